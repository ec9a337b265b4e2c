/*
 * Computes scroll positions over time for two kinds of motion. startScroll moves a fixed distance
 * in a fixed time, eased by an interpolator. fling starts from a velocity and slows along a spline
 * table. After starting either one, the caller calls computeScrollOffset repeatedly and reads
 * getCurrX and getCurrY. Each position is derived from the time elapsed since the start rather
 * than accumulated, so the calls need not be evenly spaced. Fling end points and every fling
 * position are clamped to the min and max bounds given to fling. A static block builds the spline
 * tables once, shared by all instances.
 */
package com.calleria.liketalk.videochat;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    /**
     * Milliseconds used by the four-argument startScroll.
     */
    private static final int DEFAULT_DURATION = 250;
    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 18;
    private static final float START_TENSION = 0.35F;
    private static final float MIDDLE_TENSION = 0.5F;
    private static final float END_TENSION = 1.0F;
    private static final float P1 = 0.175F;
    private static final float P2 = 0.35000002F;
    private static final int NB_SAMPLES = 100;
    /**
     * ln(0.78) / ln(0.9), about -0.2485 / -0.1054 ≈ 2.358. It shapes both fling distance and fling
     * duration.
     */
    private static float DECELERATION_RATE;
    private static final float[] SPLINE_POSITION;
    private static final float[] SPLINE_TIME;

    // Precomputes the spline position and time tables by bisection.
    static {
        // For each sample alpha = i/100, the loops bisect for the curve parameter whose value lies
        // within 1e-5 of alpha. The matching value from the companion curve is stored in the
        // table.
        DECELERATION_RATE = (float) (Math.log(0.78D) / Math.log(0.9D));
        SPLINE_POSITION = new float[NB_SAMPLES + 1];
        SPLINE_TIME = new float[NB_SAMPLES + 1];
        float xMin = 0.0F;
        // xMin and yMin are not reset between samples. alpha only grows and both curves rise on
        // [0,1], so the previous lower bound still brackets the next root and shortens the search.
        float yMin = 0.0F;
        int i = 0;
        outer:
        while (i < NB_SAMPLES) {
            float alpha = (float) i / NB_SAMPLES;
            float xMax = 1.0F;
            while (true) {
                float x = (xMax - xMin) / 2.0F + xMin;
                float oneMinusX = 1.0F - x;
                float coefX = x * 3.0F * oneMinusX;
                float cubeX = x * x * x;
                float tx = (oneMinusX * P1 + x * P2) * coefX + cubeX;
                if (Math.abs(tx - alpha) < 1.0E-5D) {
                    SPLINE_POSITION[i] = coefX * (oneMinusX * MIDDLE_TENSION + x) + cubeX;
                    float yMax = 1.0F;
                    while (true) {
                        float y = (yMax - yMin) / 2.0F + yMin;
                        float oneMinusY = 1.0F - y;
                        float coefY = y * 3.0F * oneMinusY;
                        float cubeY = y * y * y;
                        float dy = (oneMinusY * MIDDLE_TENSION + y) * coefY + cubeY;
                        if (Math.abs(dy - alpha) < 1.0E-5D) {
                            SPLINE_TIME[i] = coefY * (oneMinusY * P1 + y * P2) + cubeY;
                            i++;
                            continue outer;
                        }
                        if (dy > alpha) {
                            yMax = y;
                            continue;
                        }
                        yMin = y;
                    }
                }
                if (tx > alpha) {
                    xMax = x;
                    continue;
                }
                xMin = x;
            }
        }
        // The last entries are pinned to exactly 1, so a fling's table always ends at full
        // distance.
        SPLINE_TIME[NB_SAMPLES] = 1.0F;
        SPLINE_POSITION[NB_SAMPLES] = 1.0F;
    }

    private final Interpolator interpolator;
    /**
     * Display density times 160 gives dots per inch, which toPhysical uses to turn friction into
     * pixel units.
     */
    private final float pixelsPerInch;
    /**
     * Whole fling length in pixels, used to scale the per-step velocity.
     */
    private int flingDistance;
    private int currX;
    private int currY;
    private float physicalCoeff;
    private float deltaX;
    private float deltaY;
    private float initialVelocity;
    private int duration;
    /**
     * Lets scroll mode multiply elapsed time by this value instead of dividing by duration on each
     * step.
     */
    private float durationReciprocal;
    private int finalX;
    private int finalY;
    private boolean finished;
    /**
     * When true, a new fling in the same direction adds the velocity of the fling still running.
     */
    private boolean flywheel;
    private float friction;
    private int maxX;
    private int maxY;
    private int minX;
    private int minY;
    private int mode;
    private float deceleration;
    private long startTime;
    private int startX;
    private int startY;
    private float velocity;

    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        // Flywheel is on by default when the app targets Honeycomb (API 11) or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        // friction feeds the spline formulas, and deceleration, derived from the same default,
        // feeds getCurrVelocity outside fling mode.
        this.friction = ViewConfiguration.getScrollFriction();
        this.finished = true;
        if (interpolator == null) {
            this.interpolator = new FlingScroller.ViscousInterpolator();
        } else {
            this.interpolator = interpolator;
        }

        this.pixelsPerInch = context.getResources().getDisplayMetrics().density * 160.0F;
        this.deceleration = this.toPhysical(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
        this.physicalCoeff = this.toPhysical(0.84F);
    }

    private float toPhysical(float friction) {
        return this.pixelsPerInch * 386.0878F * friction;
    }

    private double getSplineDeceleration(float velocity) {
        // Both spline helpers take this log. For speed 0 it is -Infinity, so their exp terms
        // become 0.
        return Math.log(0.35F * Math.abs(velocity) / (this.friction * this.physicalCoeff));
    }

    private double getSplineFlingDistance(float velocity) {
        double decelMinusOne = DECELERATION_RATE - 1.0D;
        double deceleration = getSplineDeceleration(velocity);
        // Distance is friction·physicalCoeff·exp(rate/(rate−1)·l), where l is the log from
        // getSplineDeceleration; with rate ≈ 2.358 the exponent factor is about 1.74.
        return this.friction * this.physicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * deceleration);
    }

    private int getSplineFlingDuration(float velocity) {
        double deceleration = getSplineDeceleration(velocity);
        // Duration in milliseconds is 1000·exp(l/(rate−1)), so faster flings last longer but grow
        // slower than their distance.
        return (int) (1.0D * 1000.0D * Math.exp(deceleration / (DECELERATION_RATE - 1.0D)));
    }

    /**
     * Jumps straight to the target, so the next computeScrollOffset returns false.
     */
    public void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    /**
     * Returns false only when the motion had already finished. Otherwise it updates currX and
     * currY and returns true, including on the call that ends the motion, so the final position is
     * reported once.
     */
    public boolean computeScrollOffset() {
        float position;
        if (this.finished) {
            return false;
        } else {
            int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
            if (elapsed < this.duration) {
                switch (this.mode) {
                    case SCROLL_MODE:
                        position = this.interpolator.getInterpolation((float) elapsed * this.durationReciprocal);
                        this.currX = this.startX + Math.round(this.deltaX * position);
                        this.currY = this.startY + Math.round(position * this.deltaY);
                        break;
                    case FLING_MODE:
                        // Example: elapsed 125 ms of 500 gives progress 0.25 and index 25, so
                        // position starts from SPLINE_POSITION[25] and moves along the slope
                        // toward entry 26.
                        float progress = (float) elapsed / (float) this.duration;
                        int index = (int) (NB_SAMPLES * progress);
                        position = 1.0F;
                        float velocityCoef = 0.0F;
                        // Index 100 is reached only at the very end of the table, so position
                        // stays 1 and velocity stays 0.
                        if (index < NB_SAMPLES) {
                            float tInf = (float) index / NB_SAMPLES;
                            float tSup = (float) (index + 1) / NB_SAMPLES;
                            float dInf = SPLINE_POSITION[index];
                            velocityCoef = (SPLINE_POSITION[index + 1] - dInf) / (tSup - tInf);
                            position = dInf + (progress - tInf) * velocityCoef;
                        }

                        // velocityCoef is the slope of the table per unit of progress. Scaling by
                        // distance over duration in milliseconds, times 1000, gives pixels per
                        // second.
                        this.velocity = velocityCoef * this.flingDistance / this.duration * 1000.0F;
                        this.currX = this.startX + Math.round(position * (float) (this.finalX - this.startX));
                        this.currX = Math.min(this.currX, this.maxX);
                        this.currX = Math.max(this.currX, this.minX);
                        this.currY = this.startY + Math.round(position * (float) (this.finalY - this.startY));
                        this.currY = Math.min(this.currY, this.maxY);
                        this.currY = Math.max(this.currY, this.minY);
                        // Because positions are clamped, a fling that hits its bound can end
                        // before its duration runs out.
                        if (this.currX == this.finalX && this.currY == this.finalY) {
                            this.finished = true;
                        }
                }
            } else {
                // Once time is up, both modes snap exactly to the target, which absorbs any
                // rounding.
                this.currX = this.finalX;
                this.currY = this.finalY;
                this.finished = true;
            }

            return true;
        }
    }

    public void extendDuration(int extend) {
        // Duration is measured from startTime, so the motion now ends extend ms from the present.
        // For example, 100 ms elapsed plus an extend of 200 gives a duration of 300.
        this.duration = this.timePassed() + extend;
        this.durationReciprocal = 1.0F / (float) this.duration;
        this.finished = false;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Adds the still running fling's velocity when continuing in the same direction.
        if (this.flywheel && !this.finished) {
            float oldVelocity = this.getCurrVelocity();
            float dx = (float) (this.finalX - this.startX);
            float dy = (float) (this.finalY - this.startY);
            float hyp = (float) Math.hypot(dx, dy);
            float oldVelocityX = dx / hyp * oldVelocity;
            float oldVelocityY = dy / hyp * oldVelocity;
            // The old velocity is added only when the sign matches on both axes; a zero component
            // matches only another zero.
            if (Math.signum((float) velocityX) == Math.signum(oldVelocityX)
                    && Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                velocityX = (int) (velocityX + oldVelocityX);
                velocityY = (int) (velocityY + oldVelocityY);
            }
        }

        this.mode = FLING_MODE;
        this.finished = false;
        float speed = (float) Math.hypot(velocityX, velocityY);
        this.initialVelocity = speed;
        this.duration = this.getSplineFlingDuration(speed);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        float ratioX;
        float ratioY;
        // With zero speed the ratios fall back to 1 to avoid dividing by zero. Duration and
        // distance are then 0, so the first computeScrollOffset snaps to the start point, clamped
        // to the bounds.
        if (speed == 0.0F) {
            ratioX = 1.0F;
        } else {
            ratioX = (float) velocityX / speed;
        }

        if (speed != 0.0F) {
            ratioY = (float) velocityY / speed;
        } else {
            ratioY = 1.0F;
        }

        double totalDistance = this.getSplineFlingDistance(speed);
        // speed comes from hypot and is never negative, so flingDistance is the total distance truncated
        // toward zero.
        this.flingDistance = (int) (Math.signum(speed) * totalDistance);
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The target uses the unrounded double distance split by the velocity ratios, then each
        // axis is clamped to its bounds.
        this.finalX = startX + (int) Math.round(ratioX * totalDistance);
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = startY + (int) Math.round(totalDistance * ratioY);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    /**
     * Unlike abortAnimation, this only changes the flag and leaves the current position where it
     * is.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * In fling mode this returns the velocity from the last computeScrollOffset. Otherwise it is
     * estimated linearly from the start velocity and the elapsed time.
     */
    public float getCurrVelocity() {
        if (this.mode == FLING_MODE) {
            return this.velocity;
        } else {
            return this.initialVelocity - this.deceleration * this.timePassed() / 2000.0F;
        }
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getFinalX() {
        return this.finalX;
    }

    public final int getFinalY() {
        return this.finalY;
    }

    public final int getStartX() {
        return this.startX;
    }

    public final int getStartY() {
        return this.startY;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * True only while running with both velocity signs matching the direction toward the target;
     * an axis with no travel needs zero velocity.
     */
    public boolean isScrollingInDirection(float xVelocity, float yVelocity) {
        return !this.finished
                && Math.signum(xVelocity) == Math.signum((float)(this.finalX - this.startX))
                && Math.signum(yVelocity) == Math.signum((float)(this.finalY - this.startY));
    }

    /**
     * deltaX drives scroll mode, while fling mode reads finalX directly; either way the motion is
     * marked as running again.
     */
    public void setFinalX(int newX) {
        this.finalX = newX;
        this.deltaX = (float)(this.finalX - this.startX);
        this.finished = false;
    }

    public void setFinalY(int newY) {
        this.finalY = newY;
        this.deltaY = (float)(this.finalY - this.startY);
        this.finished = false;
    }

    /**
     * Changes both the spline friction and deceleration, so it affects flings started afterwards.
     */
    public final void setFriction(float friction) {
        this.deceleration = this.toPhysical(friction);
        this.friction = friction;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        this.startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    /**
     * The target is not clamped here. A duration of 0 makes the first computeScrollOffset snap to
     * the end, because elapsed is never below 0.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = SCROLL_MODE;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float)dx;
        this.deltaY = (float)dy;
        this.durationReciprocal = 1.0F / (float)this.duration;
    }

    /**
     * Counted from the last start and not stopped when the motion finishes.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }

    /**
     * Default easing for startScroll: a steep exponential start that levels off toward 1.
     */
    static class ViscousInterpolator implements Interpolator {
        private static final float VISCOUS_SCALE = 8.0F;
        /**
         * NORMALIZE_FACTOR must be initialised before OFFSET, which uses it. Together they make
         * input 1 map to exactly 1 despite float rounding.
         */
        private static final float NORMALIZE_FACTOR = 1.0F / viscousFluid(1.0F);
        private static final float OFFSET = 1.0F - NORMALIZE_FACTOR * viscousFluid(1.0F);

        @Override
        public float getInterpolation(float input) {
            float interpolated = NORMALIZE_FACTOR * viscousFluid(input);
            // Zero input stays 0, and only positive results get the offset.
            if (interpolated > 0.0F) {
                return interpolated + OFFSET;
            }
            return interpolated;
        }

        private static float viscousFluid(float x) {
            x *= VISCOUS_SCALE;
            // The input is scaled by 8, so this branch covers inputs below 0.125 and the other
            // covers the rest of the range.
            if (x < 1.0F) {
                return x - (1.0F - (float)Math.exp(-x));
            }
            return ((1.0F - (float)Math.exp(1.0F - x)) * 0.63212055F + 0.36787945F);
        }
    }
}
