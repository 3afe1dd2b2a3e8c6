/*
 * Draws a one-second burst of 50 small white diamonds. startAnimation spawns particles at random
 * points once the view has a size, waiting for a layout pass if needed, then records the start
 * time and invalidates. Each onDraw moves every particle by its velocity, fades the alpha in step
 * with elapsed time, and invalidates again until 1000 ms have passed. Movement is applied per
 * frame rather than per millisecond, so the distance covered depends on the frame rate.
 */
package com.torvalin.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Random;

public class ParticleView extends View {
    public final Paint paint = new Paint();
    public final ArrayList<Particle> particles = new ArrayList<>();
    public final Random random = new Random();
    public boolean animating = false;
    public long startTime;

    public ParticleView(Context context) {
        super(context);
        initPaint();
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint.setStyle(Paint.Style.FILL);
        // The alpha of 63 only holds until onDraw, which sets the alpha again on every frame.
        paint.setColor(Color.argb(63, 255, 255, 255)); // Semi-transparent white
    }

    public final void spawnParticles() {
        if (getWidth() <= 0 || getHeight() <= 0)
            return; // nextInt needs a positive bound
        // A new call replaces any burst still running instead of adding to it.
        particles.clear();
        int w = getWidth(), h = getHeight();
        for (int i = 0; i < 50; i++) {
            float px = random.nextInt(w), py = random.nextInt(h);
            // For example, with w = 1000 a particle at px = 300 gets a velocity in (-10, 0], and
            // one at px = 700 gets a velocity in [0, 10).
            float vx = px < w / 2 ? -10 * random.nextFloat() : 10 * random.nextFloat(); // Particles move away from the horizontal center
            // Canvas y grows downward, so a negative velocity moves particles up the screen.
            float vy = -10 * random.nextFloat(); // Particles shoot up in y axis
            particles.add(new Particle(px, py, vx, vy));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating)
            return;

        long elapsed = System.currentTimeMillis() - startTime;
        // This frame draws nothing, so the particles disappear. They stay in the list until the
        // next spawn.
        if (elapsed > 1000) {
            animating = false;
            return;
        }

        float progress = elapsed / 1000f; //Time-based animation
        for (Particle p : particles) {
            // Fades linearly. For example, 250 ms gives a progress of 0.25 and an alpha of 191;
            // near 1000 ms the alpha approaches 0.
            paint.setAlpha((int) (255 * (1 - progress)));
            p.posX += p.velocityX;
            p.posY += p.velocityY;

            canvas.save();
            // Rotating 45 degrees about the particle's center turns the 10 by 10 square into a
            // diamond. save/restore keeps the rotation from affecting the next particle.
            canvas.rotate(45, p.posX, p.posY);
            canvas.drawRect(p.posX - 5, p.posY - 5, p.posX + 5, p.posY + 5, paint); // Particles are diamonds
            canvas.restore();
        }

        invalidate(); //  Redraw ASAP
    }

    public void startAnimation() {
        // Without a size yet, wait for the first layout pass before spawning particles

        if (getWidth() > 0 && getHeight() > 0) {
            spawnParticles();
            animating = true;
            startTime = System.currentTimeMillis();
            invalidate();
        } else {

            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener fires only once, not on every later layout
                    // pass.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    spawnParticles();
                    animating = true;
                    startTime = System.currentTimeMillis();
                    invalidate();
                }
            });
        }
    }

    /**
     * Mutable, because onDraw moves each particle in place every frame.
     */
    public static class Particle {
        public float posX, posY;
        public float velocityX, velocityY;

        public Particle(float x, float y, float vx, float vy) {
            posX = x;
            posY = y;
            velocityX = vx;
            velocityY = vy;
        }
    }
}
