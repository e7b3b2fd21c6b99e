package app.control;

import com.example.radarpro.SplashScreen;

/**
 * When run, closes the splash screen. f() ignores its scope argument and runs a fresh copy bound
 * to the given continuation.
 */
public final class FinishSplashCoroutine extends p2.f_2 implements u2.p_2 {
    public final SplashScreen screen;

    public FinishSplashCoroutine(SplashScreen splashScreen, n2.e_2 continuation) {
        super(continuation);
        this.screen = splashScreen;
    }

    @Override
    public final Object h(Object obj) {
        this.screen.finish();
        return l2.f_2.a;
    }

    @Override
    public final n2.e_2 a(n2.e_2 obj) {
        return new FinishSplashCoroutine(this.screen, obj);
    }

    @Override
    public final Object f(Object coroutineScope, Object continuation) {
        return ((FinishSplashCoroutine) a((n2.e_2) continuation)).h(l2.f_2.a);
    }
}
