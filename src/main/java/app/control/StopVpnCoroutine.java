/*
 * Coroutine body that refreshes the main activity's state, built the same way as
 * StartVpnCoroutine. invoke makes a fresh instance through create and runs invokeSuspend on it
 * directly, returning Unit whatever scope is passed in.
 */
package app.control;

import com.example.radarpro.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StopVpnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public StopVpnCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    public final Continuation create(Continuation continuation) {
        return new StopVpnCoroutine(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        StopVpnCoroutine stopVpnCoroutine = (StopVpnCoroutine) create(continuation);
        Unit unit = Unit.INSTANCE;
        stopVpnCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        // Any failure carried in the result is rethrown first, so refreshState runs only on a
        // success value.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        int marker = MainActivity.CLASS_MARKER;
        mainActivity.refreshState();
        return Unit.INSTANCE;
    }
}
