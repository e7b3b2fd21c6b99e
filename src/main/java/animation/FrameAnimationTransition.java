package animation;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

import c3.u_2;
import animation.d_2;

public final class FrameAnimationTransition extends u_2 {
    public final ObjectAnimator animator;
    public final boolean reversed;

    public FrameAnimationTransition(AnimationDrawable drawable, boolean reverse, boolean reversed2) {
        super(0);
        int initial;
        // Index of the last frame. With 5 frames it animates 0 to 4, or 4 to 0 when reverse is
        // set.
        int frames = drawable.getNumberOfFrames() - 1;
        if (reverse) {
            initial = frames;
        } else {
            initial = 0;
        }
        if (reverse) {
            frames = 0;
        }
        d_2 interpolator = new d_2(drawable, reverse);
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex", new int[]{initial, frames});
        animator.setAutoCancel(true);
        // Duration and timing come from the d_2 interpolator built for the same drawable and
        // direction.
        animator.setDuration(interpolator.c);
        animator.setInterpolator(interpolator);
        this.reversed = reversed2;
        this.animator = animator;
    }

    /**
     * Reports reversed2 as given, independent of the reverse direction used for the frame range.
     */
    @Override
    public final boolean b() {
        return this.reversed;
    }

    @Override
    public final void L() {
        this.animator.reverse();
    }

    @Override
    public final void N() {
        this.animator.start();
    }

    @Override
    public final void O() {
        this.animator.cancel();
    }
}
