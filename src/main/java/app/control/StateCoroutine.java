/*
 * Reacts to Boolean state changes delivered through FunctionObserver, with mode choosing the
 * reaction. In mode 0 a true value stops the DNS service. A false value, when the tunnel backend
 * reports state 3, shows the disconnected screen and stops the tunnel in the background. In any
 * other mode a false value tints the DNS button black and stops DNS, while true shows the
 * disconnected screen. Every exception, including a null value failing to unbox, is printed and
 * swallowed.
 */
package app.control;

import android.content.res.ColorStateList;

import com.example.radarpro.App;
import com.example.radarpro.MainActivity;
import com.example.radarpro.R;

import kotlin.Unit;
import binding.MainBinding;
import androidx.core.content.ContextCompat;
import dispatch.AppDispatchers;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import runtime.KotlinIntrinsics;
import androidx.core.view.ViewCompat;

public final class StateCoroutine extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int mode;

    public StateCoroutine(MainActivity mainActivity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = mainActivity;
    }

    /**
     * Both arms call the same handler, which itself switches on mode, and the result is always
     * Unit.
     */
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                handleState((Boolean) obj);
                break;
            default:
                handleState((Boolean) obj);
                break;
        }
        return Unit.INSTANCE;
    }

    public final void handleState(Boolean bool) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                try {
                    if (bool.booleanValue()) {
                        App app = App.instance;
                        ServiceControl.deactivateDns(this.activity.getApplicationContext());
                        return;
                    }
                    int marker = MainActivity.CLASS_MARKER;
                    // Any other backend state leaves everything unchanged.
                    if (mainActivity.getBackend().stateOf(this.activity.getTunnel()) == 3) {
                        this.activity.updateDisconnectedUi();
                        // Stopping runs on the background dispatcher after the screen already
                        // shows disconnected.
                        KotlinIntrinsics.launch(KotlinIntrinsics.createScope(AppDispatchers.background), new StopTunnelCoroutine(this.activity, null));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    // The sense is inverted from mode 0: here false is the value that stops DNS.
                    if (!bool.booleanValue()) {
                        MainBinding binding = mainActivity.binding;
                        if (binding == null) {
                            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ViewCompat.setBackgroundTintList(binding.dnsButton, ColorStateList.valueOf(ContextCompat.getColor(mainActivity, R.color.black)));
                        App app = App.instance;
                        ServiceControl.deactivateDns(this.activity.getApplicationContext());
                        return;
                    }
                    int marker = MainActivity.CLASS_MARKER;
                    mainActivity.updateDisconnectedUi();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
