package animation;

import android.graphics.drawable.Animatable;

import c3.u_2;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class AnimatableAdapter extends u_2 {
    public final Animatable drawable;
    // 0: plain Animatable, otherwise the drawable is a d_2.
    public final int mode;

    /**
     * For non-zero mode the drawable is cast to d_2 without a check. The constructor accepts any
     * Animatable, so a mismatch fails here and in O().
     */
    @Override
    public final void N() {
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
    public final void O() {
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
