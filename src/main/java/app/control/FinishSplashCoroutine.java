package app.control;

import com.example.radarpro.SplashScreen;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * When run, closes the splash screen. invoke() ignores its scope argument and runs a fresh
 * copy bound to the given continuation.
 */
public final class FinishSplashCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashScreen screen;

    public FinishSplashCoroutine(SplashScreen splashScreen, Continuation continuation) {
        super(2, continuation);
        this.screen = splashScreen;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.screen.finish();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation obj) {
        return new FinishSplashCoroutine(this.screen, obj);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FinishSplashCoroutine) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
