/*
 * Coroutine body that switches the main screen to its connected look and then starts the VPN with
 * the activity's application context. invoke builds a fresh copy through create and runs its body
 * directly, so the work happens synchronously on the calling thread and invoke always returns
 * Unit.
 */
package app.control;

import android.content.Context;

import com.example.radarpro.App;
import com.example.radarpro.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StartServiceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public StartServiceCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    public final Continuation create(Continuation continuation) {
        return new StartServiceCoroutine(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        StartServiceCoroutine startServiceCoroutine = (StartServiceCoroutine) create(continuation);
        Unit unit = Unit.INSTANCE;
        startServiceCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before any UI change.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        int marker = MainActivity.CLASS_MARKER;
        // The screen is updated before the service starts, so a start that throws leaves the
        // screen showing connected.
        mainActivity.updateConnectedUi();
        Context context = mainActivity;
        context.getClass();
        App app = App.instance;
        ServiceControl.activateVpn(context.getApplicationContext());
        return Unit.INSTANCE;
    }
}
