package app.control;

import com.example.radarpro.MainActivity;

import base.Unit;
import coroutines.Continuation;
import dispatch.CoroutineScope;
import functions.Function2;
import results.ResultUtilsKt;
import suspending.SuspendLambda;

/**
 * Background job whose only effect is refreshing the activity's state.
 */
public final class StartVpnCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;

    public StartVpnCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    public final Continuation create(Continuation continuation) {
        return new StartVpnCoroutine(this.activity, continuation);
    }

    /**
     * Runs a fresh copy once, straight through, and always returns Unit, because the body never
     * suspends.
     */
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        StartVpnCoroutine startVpnCoroutine = (StartVpnCoroutine) create(continuation);
        Unit unit = Unit.INSTANCE;
        startVpnCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before the activity is touched.
        ResultUtilsKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        int marker = MainActivity.CLASS_MARKER;
        mainActivity.refreshState();
        return Unit.INSTANCE;
    }
}
