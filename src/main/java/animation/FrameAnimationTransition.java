/*
 * Plays an AnimationDrawable by animating its currentIndex property with one ObjectAnimator, from
 * first to last frame or, when reverse is set, from last to first. start, stop and reverse all
 * hand off to that animator, while canReverse returns a separate flag passed to the constructor.
 */
package animation;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimationTransition extends Transition {
    public final ObjectAnimator animator;
    public final boolean reversed;

    public FrameAnimationTransition(AnimationDrawable drawable, boolean reverse, boolean reversed2) {
        super(0);
        int initial;
        // This is the last frame index. With 5 frames it is 4, so the animation runs 0 to 4
        // forward and, after the swap below, 4 to 0 in reverse.
        int frames = drawable.getNumberOfFrames() - 1;
        if (reverse) {
            initial = frames;
        } else {
            initial = 0;
        }
        if (reverse) {
            frames = 0;
        }
        FrameInterpolator interpolator = new FrameInterpolator(drawable, reverse);
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex", new int[]{initial, frames});
        // Starting this animator cancels any other running animator on the same drawable and
        // property.
        animator.setAutoCancel(true);
        // Duration and timing come from the FrameInterpolator built for the same drawable and
        // direction.
        animator.setDuration(interpolator.totalDuration);
        animator.setInterpolator(interpolator);
        this.reversed = reversed2;
        this.animator = animator;
    }

    @Override
    public final boolean canReverse() {
        return this.reversed;
    }

    @Override
    public final void reverse() {
        this.animator.reverse();
    }

    @Override
    public final void start() {
        this.animator.start();
    }

    @Override
    public final void stop() {
        this.animator.cancel();
    }
}
