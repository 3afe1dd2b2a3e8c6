package com.torvalin.wordsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

    /**
     * Touch handler for the letter grid: a drag selects a straight line of cells, and lifting
     * checks the letters against the word list.
     */
    class Home$13 implements View.OnTouchListener {
        public final Home home;
        public boolean selecting = false;
        public int startRow = -1, startColumn = -1;
        public ArrayList<TextView> selectedViews = new ArrayList<>();
        public float touchX=0.0f, touchY=0.0f;
        public Home$13(Home home) {
            this.home = home;
        }

        /**
         * Hit-tests every child. Cells are assumed row-major, so the child's index modulo the
         * column count is its column: with 8 columns, child 19 is column 3. Edges are exclusive,
         * so a point on a border or outside every cell gives -1.
         */
        public final int columnAt(float x, float y) {
            for (int i = 0; i < home.letterGrid.getChildCount(); i++) {
                View child = home.letterGrid.getChildAt(i);
                if (x > child.getLeft() && x < child.getRight()
                        && y > child.getTop() && y < child.getBottom()) {
                    return i % home.letterGrid.getColumnCount();
                }
            }
            return -1;
        }

        /**
         * Same hit test as columnAt, but integer division gives the row, so child 19 of 8 columns
         * is row 2.
         */
        public final int rowAt(float x, float y) {
            for (int i = 0; i < home.letterGrid.getChildCount(); i++) {
                View child = home.letterGrid.getChildAt(i);
                if (x > child.getLeft() && x < child.getRight()
                        && y > child.getTop() && y < child.getBottom()) {
                    return i / home.letterGrid.getColumnCount();
                }
            }
            return -1;
        }
        @SuppressLint("SetTextI18n")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // NOTE: This assumes TextViews represent each grid cell
            int currentRow = startRow;
            // Start cell read before the switch. During a drag it is this gesture's start; on
            // ACTION_DOWN it still holds the previous gesture's start and goes unused.
            int currentColumn = startColumn;
            TextView currentSelection = (TextView) home.homeView.findViewById(R.id.currentSelection);

            // Runs on every touch event, including each move.
            home.resetHint();


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cycle to the next color
// Shuffle only the first time in this session
                    if (!home.colorsShuffled) {
                        home.colorsShuffled = true;
                        // Shuffled once, while home.colorsShuffled is false; later cycles are
                        // shuffled when the list is refilled.
                        Collections.shuffle(home.availableColors);
                    }

// Refill the availableColors once all used
                    if (home.availableColors.isEmpty()) {
                        // Once every color has been handed out, the used ones go back and are
                        // reshuffled, so no color repeats within a cycle. At least one color must
                        // be in one of the two lists, or remove(0) throws.
                        home.availableColors.addAll(home.usedColors);
                        home.usedColors.clear();
                        Collections.shuffle(home.availableColors);
                    }

// Pick the next color (random order now), but don’t repeat too soon
                    home.highlightColor = home.availableColors.remove(0);
                    home.usedColors.add(home.highlightColor);

// Activate the new color
                    home.highlightOverlay.setTempHighlightColor(home.highlightColor);
                    home.highlightOverlay.clearTempHighlight();

                    selectedViews.clear();

                    touchX = event.getX();
                    touchY = event.getY();
                    // A press outside every cell leaves startRow and startColumn at -1 and starts
                    // no selection.
                    startRow = rowAt(touchX, touchY);
                    startColumn = columnAt(touchX, touchY);
                    selecting = startRow != -1;

                    // Reset visuals
                    for (int i = 0; i < home.letterGrid.getChildCount(); i++) {
                        View child = (View) home.letterGrid.getChildAt(i);
                        // Matched cells keep their found styling; every other cell is reset.
                        if (child instanceof TextView && !home.matchedViews.contains(child)) {
                            TextView tv = (TextView) child;
                            tv.setTypeface(null, Typeface.NORMAL);
                            tv.setTextSize(18);
                        }
                    }

                    currentSelection.setVisibility(View.INVISIBLE);
                    currentSelection.setText("");
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (selecting) {
                        int endRow = rowAt(event.getX(), event.getY());
                        int endColumn = columnAt(event.getX(), event.getY());

                        // Moves off the grid or onto a border are ignored, and the last selection
                        // stays.
                        if (endRow != -1 && endColumn != -1) {
                            // Straight means the same row, the same column or an exact 45-degree
                            // diagonal. Any other move leaves the previous selection shown.
                            boolean isStraight =
                                    currentRow == endRow || currentColumn == endColumn ||
                                            (Math.abs(endRow - currentRow) == Math.abs(endColumn - currentColumn));

                            if (isStraight) {
                                // Clear previous highlights (but preserve matched and persistent ones)
                                for (TextView tv : selectedViews) {
                                    if (!home.matchedViews.contains(tv)) {
                                        tv.setTypeface(null, Typeface.NORMAL);
                                        tv.setTextSize(18);
                                    }
                                }
                                selectedViews.clear();
                                home.highlightOverlay.clearTempHighlight(); // Clear only drag-effects

                                // Build new line of views from (startRow, startColumn) to (endRow, endColumn)
                                ArrayList<TextView> tempPath = new ArrayList<>();
                                // Unit step toward the end cell. When start equals end, the
                                // same-row branch still sets dc, but the loop below stops after
                                // the first cell.
                                int dr = 0, dc = 0;
                                if (currentRow == endRow) {
                                    dc = endColumn > currentColumn ? 1 : -1;
                                } else if (currentColumn == endColumn) {
                                    dr = endRow > currentRow ? 1 : -1;
                                } else {
                                    dr = endRow > currentRow ? 1 : -1;
                                    dc = endColumn > currentColumn ? 1 : -1;
                                }

                                int r = currentRow, c = currentColumn;
                                // Ends because a straight line lands exactly on the end cell; from
                                // (1,1) to (4,4) it visits four cells.
                                while (true) {
                                    // getChildAt gives null for an index outside the grid, and
                                    // those cells are skipped.
                                    TextView tv = (TextView) home.letterGrid.getChildAt(r * home.letterGrid.getColumnCount() + c);
                                    if (tv != null) tempPath.add(tv);
                                    if (r == endRow && c == endColumn) break;
                                    r += dr;
                                    c += dc;
                                }

                                for (TextView tv : tempPath) {
                                    tv.setTypeface(null, Typeface.BOLD);
                                    tv.setTextSize(18);
                                    // A sound plays only the first time a cell joins
                                    // selectedViewSet. The sound used is the one at the cell's
                                    // position in the path, so with five sound ids the sixth cell
                                    // onward is silent.
                                    if (!home.selectedViewSet.contains(tv)) {
                                        // Only play if within available range and not muted
                                        int selectSoundIndex = selectedViews.size();
                                        if (selectSoundIndex < home.soundIds.size() && !home.muted) {
                                            home.soundPool.play(home.soundIds.get(selectSoundIndex), 0.5f, 0.5f, 1, 0, 1.0f);
                                        }
                                        home.selectedViewSet.add(tv);
                                    }
                                    // Every path cell is kept, sounded or not, so the selection
                                    // matches the drawn line.
                                    selectedViews.add(tv);

                                }

                                // Temp highlight shape only
                                home.highlightOverlay.updateTempHighlightPath(selectedViews);
                            }

                            // Update display text
                            if (!selectedViews.isEmpty()) {
                                // Letters join in drag order, so dragging a word backwards spells
                                // it reversed.
                                StringBuilder selectedWordBuilder = new StringBuilder();
                                for (TextView tv : selectedViews) {
                                    selectedWordBuilder.append(tv.getText().toString());
                                }
                                currentSelection.setVisibility(View.VISIBLE);
                                currentSelection.setText(selectedWordBuilder.toString());

                                GradientDrawable bg = new GradientDrawable();
                                bg.setColor(home.highlightColor); // ensure correct color
                                bg.setCornerRadius(64); // smooth corners
                                currentSelection.setBackground(bg);

                                home.blueBanner.setVisibility(View.GONE); // hide banner if visible
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting ends the drag. The word must appear in words exactly as spelled in
                    // drag order, and not be found already.
                    selecting = false;

                    StringBuilder wordBuilder = new StringBuilder();
                    for (TextView tv : selectedViews) {
                        wordBuilder.append(tv.getText().toString());
                    }

                    String selectedWord = wordBuilder.toString();

                    if (home.words.contains(selectedWord) && !home.foundWords.getOrDefault(selectedWord, false)) {
                        if (home.tutorialActive) {
                            home.tutorialActive = false;

                            if (home.tutorialAnimator1 != null && home.tutorialAnimator1.isRunning()) {
                                home.tutorialAnimator1.cancel();
                            }

                            if (home.tutorialAnimator2 != null && home.tutorialAnimator2.isRunning()) {
                                home.tutorialAnimator2.cancel();
                            }

                            ImageView tutorialFinger = (ImageView)  home.homeView.findViewById(R.id.tutorialFinger);
                            tutorialFinger.setVisibility(View.GONE);
                        }
                        // Compute bounds before finalizing
                        List<RectF> selectedBounds = new ArrayList<>();
                        for (TextView tv : selectedViews) {
                            float left = tv.getLeft();
                            float top = tv.getTop();
                            float right = tv.getRight();
                            float bottom = tv.getBottom();
                            selectedBounds.add(new RectF(left, top, right, bottom));
                        }

                        // Save permanent final shape
                        home.highlightOverlay.finalizeHighlightPath(selectedViews, home.highlightColor);


                        // Animate letters
                        for (TextView tv : selectedViews) {
                            // Clearing first restarts the pulse on letters that are still
                            // animating. The letter grows for 200 ms, then shrinks from 1.2 back
                            // to 1.0 starting at 200 ms, 400 ms in all.
                            tv.clearAnimation();

                            AnimationSet animSet = new AnimationSet(true);
                            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
                            animSet.setFillAfter(true);

                            Animation growAnim = new ScaleAnimation(
                                    1.0f, 1.2f, 1.0f, 1.2f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            growAnim.setDuration(200);

                            Animation shrinkAnim = new ScaleAnimation(
                                    1.2f, 1.0f, 1.2f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            shrinkAnim.setDuration(200);
                            shrinkAnim.setStartOffset(200);

                            animSet.addAnimation(growAnim);
                            animSet.addAnimation(shrinkAnim);
                            tv.startAnimation(animSet);
                        }

                        String foundWord = wordBuilder.toString();
                        home.quizActive = true;
                        home.foundWords.put(foundWord, true);

                        // Update word list view
                        String updatedWordListHtml = home.buildWordListHtml(home.wordLines);
                        // Rebuilt after foundWords is updated, so the new word shows as found.
                        home.wordListView.setText(Html.fromHtml(updatedWordListHtml));

                        // Check completion
                        boolean allFound = true;
                        // A word missing from foundWords counts as not found.
                        for (String w : home.words) {
                            if (!home.foundWords.getOrDefault(w, false)) {
                                allFound = false;
                                break;
                            }
                        }

                        if (allFound) {
                            home.prefs = home.context.getSharedPreferences("MyWordSearchPrefs", Context.MODE_PRIVATE);
                            int unlocked = home.prefs.getInt("unlockedLevel", 1);
                            int nextLevel = home.currentLevel + 1;


                            // The unlocked level only ever rises here: replaying level 2 with
                            // level 5 unlocked leaves 5.
                            if (nextLevel > unlocked) {
                                SharedPreferences.Editor editor = home.prefs.edit();
                                editor.putInt("unlockedLevel", nextLevel);
                                editor.apply();
                                home.setUserProperty("LevelsCompleted", String.valueOf(nextLevel));

                            }

                            // Completion steps run in sequence at 0.5, 1.5 and 4 seconds after the
                            // last word is found.
                            new Handler().postDelayed(new HomeUiTask(this, 1), 500);
                            new Handler().postDelayed(new HomeUiTask(this, 2), 1500);
                            new Handler().postDelayed(new HomeUiTask(this, 3), 4000);
                        }



                        TextView currentView = (TextView) currentSelection;
                        List<String> messages = Home.encouragementMessages;
                        // A random message and gradient are picked for each found word.
                        String msg = messages.get(new Random().nextInt(messages.size()));

                        // Animate banner
                        View banner = home.homeView.findViewById(R.id.blueBanner);
                        int[] fixedGradient = home.gradientColorSets.get(new Random().nextInt(home.gradientColorSets.size()));
                        GradientDrawable drawable = new GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                fixedGradient
                        );
                        banner.setBackground(drawable);
                        currentView.setText(msg);
                        home.blueBanner.setVisibility(View.VISIBLE);
                        currentView.setVisibility(View.VISIBLE);
                        // Alpha 00 makes the selection pill transparent, so the banner gradient
                        // shows through.
                        currentView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                        Home.animateView(home, currentView);
                        Home.animateView(home, home.blueBanner);

                        // Wait for 500ms
                        new Handler().postDelayed(new HomeUiTask(this, 0), 500);

                        // Added last, so these cells keep their styling through the resets of
                        // later drags.
                        home.matchedViews.addAll(selectedViews);

                    } else {
                        if (home.wrongPlayer != null && !home.muted) {
                            home.wrongPlayer.start();
                        }

                        // A miss plays the wrong sound only when a player exists and sound is not
                        // muted; the selection is handled after 500 ms.
                        new Handler().postDelayed(new HomeRevealTask(this, currentSelection, 2), 500);
                    }
                    // Keeps the view's click behavior, such as accessibility, for a touch handled
                    // here.
                    v.performClick();
                    break;
            }

            // Returning true consumes the press, so the grid keeps receiving move and up events.
            return true;

        }
    }
