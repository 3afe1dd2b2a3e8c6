package com.torvalin.wordsearch;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.levelselect.ScaleButtonRunnable;

/**
 * The kind decides the work. Kinds 0 and 1 show a button and its image and scale the button to
 * 1.2x over 100 ms, then pass 1 or 0 to ScaleButtonRunnable. Any other kind treats target as
 * Home.GridTouchListener and clears the current selection.
 */
public final class HomeRevealTask implements Runnable {
	public final int kind;
	public final View view;
	public final Object target;

	public HomeRevealTask(Object target, View view, int kind) {
		this.kind = kind;
		this.target = target;
		this.view = view;
	}

	@Override
	public final void run() {
		switch (this.kind) {
            case 0:
                final Button btn0 = (Button)this.target;
                final ImageView img0 = (ImageView)this.view;
                btn0.setVisibility(View.VISIBLE);
                img0.setVisibility(View.VISIBLE);
                btn0.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(100)
                        .withEndAction(new ScaleButtonRunnable(btn0, 1))
                        .start();
                break;
            case 1:
                final Button btn1 = (Button)this.target;
                final ImageView img1 = (ImageView)this.view;
                btn1.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                btn1.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(100)
                        .withEndAction(new ScaleButtonRunnable(btn1, 0))
                        .start();
                break;
            default:
                final Home.GridTouchListener gridListener = (Home.GridTouchListener)this.target;
                final TextView cueTextView = (TextView)this.view;
                // Cells held in matchedViews keep their style. Every other selected cell goes back
                // to normal typeface at 18sp. After that the list, the temporary highlight and the
                // cue text are cleared.
                for (final TextView selectedCell : gridListener.selectedViews) {
                    if (!gridListener.home.matchedViews.contains(selectedCell)) {
                        selectedCell.setTypeface(null, Typeface.NORMAL);
                        selectedCell.setTextSize(18.0f);
                    }
                }
                gridListener.selectedViews.clear();
                gridListener.home.highlightOverlay.clearTempHighlight();
                cueTextView.setVisibility(View.INVISIBLE);
                cueTextView.setText("");
                break;
        }
	}
}
