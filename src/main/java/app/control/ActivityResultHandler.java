/*
 * Reacts to results returned by MainActivity's activity-result launchers, with the constructor's
 * mode choosing how each result is read. Modes 0 and 1 expect an ActivityResult from a consent
 * screen and, on approval, start the VPN or the DNS service and update the main screen to match.
 * Any other mode expects a Boolean grant flag and acts only when it is false. Every refusal ends
 * in a long toast rather than a retry.
 */
package app.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.radarpro.App;
import com.example.radarpro.MainActivity;
import com.example.radarpro.R;

import binding.MainBinding;
import androidx.core.content.ContextCompat;
import runtime.KotlinIntrinsics;
import androidx.core.view.ViewCompat;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final MainActivity activity;
    public final int mode;

    public ActivityResultHandler(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    /**
     * How obj is cast depends on mode, so a handler built with the wrong mode for its launcher
     * fails here with a ClassCastException.
     */
    public final void onActivityResult(Object obj) {
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = this.activity;
                ActivityResult activityResult = (ActivityResult) obj;
                int marker = MainActivity.CLASS_MARKER;
                KotlinIntrinsics.checkNotNullParameter(mainActivity, "this$0");
                // -1 is Activity.RESULT_OK. A cancelled or denied consent screen returns any other
                // code and falls through to the toast.
                if (activityResult.getResultCode() == -1) {
                    App app = App.instance;
                    // The VPN is started through the application object and a launcher shortcut is
                    // added. Only after both does the screen switch to its connected look.
                    ServiceControl.activateVpn(App.instance);
                    Context applicationContext = mainActivity.getApplicationContext();
                    KotlinIntrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    ServiceControl.addActivateShortcut(applicationContext);
                    mainActivity.updateConnectedUi();
                    return;
                }
                Toast.makeText(mainActivity, R.string.vpn_permission_msg, 1).show();
                return;
            }
            case 1: {
                MainActivity mainActivity2 = this.activity;
                ActivityResult activityResult = (ActivityResult) obj;
                int marker = MainActivity.CLASS_MARKER;
                KotlinIntrinsics.checkNotNullParameter(mainActivity2, "this$0");
                if (activityResult.getResultCode() == -1) {
                    App app = App.instance;
                    ServiceControl.activateDns(mainActivity2);
                    MainBinding binding = mainActivity2.binding;
                    // The binding is set up elsewhere on the activity, so reaching this point
                    // before that throws instead of tinting the button.
                    if (binding == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ViewCompat.setBackgroundTintList(binding.dnsButton, ColorStateList.valueOf(ContextCompat.getColor(mainActivity2, R.color.dns_connected)));
                    return;
                }
                // A DNS refusal reuses the VPN permission message.
                Toast.makeText(mainActivity2, R.string.vpn_permission_msg, 1).show();
                return;
            }
            default: {
                MainActivity mainActivity3 = this.activity;
                Boolean bool = (Boolean) obj;
                int marker = MainActivity.CLASS_MARKER;
                KotlinIntrinsics.checkNotNullParameter(mainActivity3, "this$0");
                // A granted notification permission needs no follow-up, so only a denial is
                // reported.
                if (bool.booleanValue()) {
                    return;
                }
                Toast.makeText(mainActivity3, R.string.notification_permission_msg, 1).show();
                return;
            }
        }
    }
}
