/*
 * Handles a tap on a level button. Levels up to 50 are selected on the shared Level, which then
 * increments its GameStartCTA property. Any higher level shows a coming-soon dialog instead.
 */
package app.levelselect;

import android.app.AlertDialog;
import android.view.View;

import com.torvalin.wordsearch.Level;

public final class LevelButtonListener implements View.OnClickListener {
   public final Level level;
   public final int levelNumber;

   @Override
   public final void onClick(View view) {
      // The bound is inclusive, so level 50 is selected and level 51 opens the dialog.
      if(levelNumber <= 50) {
          level.selectLevel(levelNumber);
          level.incrementProperty("GameStartCTA");
          return;
      }
      // The dialog is built on the Level's host context rather than on the clicked view's context.
      AlertDialog.Builder builder = new AlertDialog.Builder(level.hostContext);
      builder.setTitle("Coming Soon!");
      builder.setMessage("More levels coming soon.");
      builder.setPositiveButton("OK", DismissDialogListener.DISMISS_LEVEL);
      builder.show();
   }

    public LevelButtonListener(Level level, int levelNumber) {
        this.level = level;
        this.levelNumber = levelNumber;
    }
}
