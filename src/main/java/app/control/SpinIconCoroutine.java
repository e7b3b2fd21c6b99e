/*
 * Starts one linear 1000 ms rotation of the splash screen's spinIcon by 359 degrees and runs the
 * stored action when it ends. Both screen and action are kept so that each copy from create()
 * repeats the same step.
 */
package app.control;

import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.radarpro.SplashScreen;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import databinding.SplashBinding;

/**
 * One spin step. create() copies this step with a new continuation, and invoke() runs that
 * copy at once.
 */
public final class SpinIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Runnable action;
    public final SplashScreen screen;

    public SpinIconCoroutine(SplashScreen splashScreen, Runnable runnable, Continuation continuation) {
        super(2, continuation);
        this.screen = splashScreen;
        this.action = runnable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SplashBinding swap = this.screen.binding;
        ((AppCompatImageView) swap.spinIcon).animate().rotationBy(359.0f).withEndAction(this.action).setDuration(1000).setInterpolator(new LinearInterpolator()).start();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation obj) {
        return new SpinIconCoroutine(this.screen, this.action, obj);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The scope argument is unused. The step returns Unit right after starting the animation
        // and never suspends.
        return ((SpinIconCoroutine) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
