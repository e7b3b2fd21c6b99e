package app.control;

import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.radarpro.SplashScreen;
import databinding.SplashBinding;

/**
 * One spin step. a() copies this step with a new continuation, and f() runs that copy at once.
 */
public final class SpinIconCoroutine extends p2.f_2 implements u2.p_2 {
    public final Runnable action;
    public final SplashScreen screen;

    public SpinIconCoroutine(SplashScreen splashScreen, Runnable runnable, n2.e_2 continuation) {
        super(continuation);
        this.screen = splashScreen;
        this.action = runnable;
    }

    @Override
    public final Object h(Object obj) {
        // Rotates the icon 359 degrees at constant speed over 1000 ms, then runs action. The
        // action may start the next step.
        SplashBinding swap = this.screen.binding;
        ((AppCompatImageView) swap.spinIcon).animate().rotationBy(359.0f).withEndAction(this.action).setDuration(1000).setInterpolator(new LinearInterpolator()).start();
        return l2.f_2.a;
    }

    @Override
    public final n2.e_2 a(n2.e_2 obj) {
        return new SpinIconCoroutine(this.screen, this.action, obj);
    }

    @Override
    public final Object f(Object coroutineScope, Object continuation) {
        return ((SpinIconCoroutine) a((n2.e_2) continuation)).h(l2.f_2.a);
    }
}
