package animation;

import android.graphics.drawable.Animatable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class AnimatableAdapter extends Transition {
    public final Animatable drawable;
    // 0: plain Animatable, otherwise the drawable is an AnimatedVectorDrawableCompat.
    public final int mode;

    /**
     * For non-zero mode the drawable is cast to AnimatedVectorDrawableCompat without a check. The constructor accepts any
     * Animatable, so a mismatch fails here and in stop().
     */
    @Override
    public final void start() {
        switch (this.mode) {
            case 0:
                this.drawable.start();
                return;
            default:
                ((AnimatedVectorDrawableCompat) this.drawable).start();
                return;
        }
    }

    @Override
    public final void stop() {
        switch (this.mode) {
            case 0:
                this.drawable.stop();
                return;
            default:
                ((AnimatedVectorDrawableCompat) this.drawable).stop();
                return;
        }
    }

    public AnimatableAdapter(Animatable animatable, int i) {
        super(0);
        this.mode = i;
        this.drawable = animatable;
    }
}
