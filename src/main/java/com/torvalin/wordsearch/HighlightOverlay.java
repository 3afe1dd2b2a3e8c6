/*
 * Draws highlight strokes over a grid of letter views: a temporary stroke follows the current
 * selection, and finalized strokes stay with their own colors. finalPaths and finalColors are
 * parallel lists appended together, and onDraw paints them in order with the temporary stroke
 * last, on top. Points are each letter's center from its layout bounds, so they match the letters
 * only when the overlay shares the letters' parent's coordinate space.
 */
package com.torvalin.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HighlightOverlay extends View {
    public final Paint tempPaint = new Paint();
    public final Paint finalPaint = new Paint();
    public Path tempPath = new Path();
    public final ArrayList<Path> finalPaths = new ArrayList<>();
    public final ArrayList<Integer> finalColors = new ArrayList<>();

    public HighlightOverlay(Context context) {
        super(context);
        initPaints();
    }

    public HighlightOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        tempPaint.setColor(0x80FFEB3B); // semi-transparent yellow
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setStrokeWidth(120f);
        tempPaint.setStrokeCap(Paint.Cap.ROUND);

        // Both paints use the same 120-pixel round-capped stroke; only the color differs from
        // stroke to stroke.
        finalPaint.setStyle(Paint.Style.STROKE);
        finalPaint.setStrokeWidth(120f);
        finalPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void updateTempHighlightPath(List<TextView> letterTextViews) {
        tempPath.reset();
        if (letterTextViews.isEmpty()) {
            invalidate();
            return; // nothing to draw
        }

        TextView startLetter = letterTextViews.get(0);
        tempPath.moveTo(centerX(startLetter), centerY(startLetter));

        // The loop starts again at index 0, which adds a zero-length segment at the start; the
        // line then joins each letter center in list order.
        for (TextView letter : letterTextViews) {
            tempPath.lineTo(centerX(letter), centerY(letter));
        }

        invalidate();
    }

    public void clearAllHighlights() {
        finalPaths.clear();
        finalColors.clear();
        clearTempHighlight();
    }

    /**
     * There is no invalidate here, so the new color appears on the next redraw.
     */
    public void setTempHighlightColor(int color) {
        tempPaint.setColor(color);
    }

    public void clearTempHighlight() {
        tempPath.reset();
        invalidate();
    }

    public void finalizeHighlightPath(List<TextView> letterTextViews, int color) {
        Path path = new Path();
        // An empty list leaves both the temporary stroke and the stored strokes unchanged.
        if (letterTextViews.isEmpty()) return;

        TextView startLetter = letterTextViews.get(0);
        path.moveTo(centerX(startLetter), centerY(startLetter));
        for (TextView letter : letterTextViews) {
            path.lineTo(centerX(letter), centerY(letter));
        }
        finalPaths.add(path);
        finalColors.add(color);
        tempPath.reset();
        invalidate();
    }
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < finalPaths.size(); i++) {
            finalPaint.setColor(finalColors.get(i));
            canvas.drawPath(finalPaths.get(i), finalPaint);
        }
        canvas.drawPath(tempPath, tempPaint);
    }
    public final float centerX(View v) { return (v.getLeft() + v.getRight()) / 2f; }
    public final float centerY(View v) { return (v.getTop() + v.getBottom()) / 2f; }
}
