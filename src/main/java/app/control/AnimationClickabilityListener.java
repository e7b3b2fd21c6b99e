/*
 * Keeps the main action button from being pressed while an animation plays. The button becomes
 * unclickable when the animation starts and clickable again when it ends. Both modes behave the
 * same, and a repeat changes nothing, so a repeating animation keeps the button disabled until its
 * final end. Every callback reads the activity's binding and throws if it has not been set yet.
 */
package app.control;

import android.view.animation.Animation;

import com.example.radarpro.MainActivity;

import binding.MainBinding;
import runtime.KotlinIntrinsics;

public final class AnimationClickabilityListener implements Animation.AnimationListener {
    public final MainActivity activity;
    public final int mode;

    public AnimationClickabilityListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    /**
     * Restoring clickability here pairs with onAnimationStart clearing it. The two switch arms do
     * identical work, so mode only tells instances apart.
     */
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                MainBinding binding = this.activity.binding;
                if (binding == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.actionButton.setClickable(true);
                return;
            }
            default: {
                MainBinding binding = this.activity.binding;
                if (binding == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.actionButton.setClickable(true);
                return;
            }
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Disabling at start stops a second tap from firing the same action while the first animation
     * is still playing.
     */
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0: {
                MainBinding binding = this.activity.binding;
                if (binding == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.actionButton.setClickable(false);
                return;
            }
            default: {
                MainBinding binding = this.activity.binding;
                if (binding == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.actionButton.setClickable(false);
                return;
            }
        }
    }
}
