/*
 * Coroutine body that only refreshes the main activity's state. invoke creates a new instance
 * bound to the given continuation and runs invokeSuspend on it at once, ignoring the scope
 * argument and returning Unit.
 */
package app.control;

import com.example.radarpro.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StartVpnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public StartVpnCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    public final Continuation create(Continuation continuation) {
        return new StartVpnCoroutine(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        StartVpnCoroutine startVpnCoroutine = (StartVpnCoroutine) create(continuation);
        Unit unit = Unit.INSTANCE;
        startVpnCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown instead of refreshing.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        int marker = MainActivity.CLASS_MARKER;
        // Runs on whichever thread invoked the coroutine, with no suspension point before
        // refreshState.
        mainActivity.refreshState();
        return Unit.INSTANCE;
    }
}
