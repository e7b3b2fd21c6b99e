/*
 * Handles taps on three kinds of main-screen button, chosen by mode. Modes 0 and 1 open a link
 * stored in shared preferences, falling back to a built-in address when the key is absent. Any
 * other mode toggles the DNS service. A running service is stopped and its button tinted black.
 * Otherwise both stored DNS addresses must be non-blank, and VPN consent is requested when the
 * system still needs it. Only when no request was launched is the service started and the button
 * tinted as connected.
 */
package app.control;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.VpnService;
import android.view.View;
import android.widget.Toast;

import com.example.radarpro.App;
import com.example.radarpro.MainActivity;
import com.example.radarpro.R;
import com.example.radarpro.services.DnsService;

import kotlin.Unit;
import androidx.core.content.ContextCompat;
import runtime.KotlinIntrinsics;
import kotlin.text.StringsKt;
import androidx.core.view.ViewCompat;

public final class ConnectClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public ConnectClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        int mode = this.mode;
        // unit stays null unless the consent launcher fires, and the later null check uses that to
        // tell the two paths apart.
        Unit unit = null;
        switch (mode) {
            case 0: {
                MainActivity mainActivity = this.activity;
                int marker = MainActivity.CLASS_MARKER;
                KotlinIntrinsics.checkNotNullParameter(mainActivity, "this$0");
                App app = App.instance;
                SharedPreferences sharedPreferences = mainActivity.sharedPref;
                if (sharedPreferences == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("sharedPref");
                    throw null;
                }
                // The value SplashResponseListener saves under this key takes priority. The
                // default is used only when nothing was stored.
                ServiceControl.openUrl(sharedPreferences.getString("panco", "https://app.example"));
                return;
            }
            case 1: {
                MainActivity mainActivity2 = this.activity;
                int marker = MainActivity.CLASS_MARKER;
                KotlinIntrinsics.checkNotNullParameter(mainActivity2, "this$0");
                App app = App.instance;
                SharedPreferences sharedPreferences2 = mainActivity2.sharedPref;
                if (sharedPreferences2 == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("sharedPref");
                    throw null;
                }
                ServiceControl.openUrl(sharedPreferences2.getString("virasty", "https://app.example"));
                return;
            }
            default: {
                MainActivity mainActivity3 = this.activity;
                int marker = MainActivity.CLASS_MARKER;
                KotlinIntrinsics.checkNotNullParameter(mainActivity3, "this$0");
                // Stopping takes precedence, so a tap while the service is active never looks at
                // the stored addresses.
                if (DnsService.Companion.getActive()) {
                    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(mainActivity3, R.color.black)));
                    App app = App.instance;
                    ServiceControl.deactivateDns(mainActivity3);
                    return;
                }
                SharedPreferences sharedPreferences3 = mainActivity3.sharedPref;
                if (sharedPreferences3 == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("sharedPref");
                    throw null;
                }
                String string = sharedPreferences3.getString("dns1", "");
                SharedPreferences sharedPreferences4 = mainActivity3.sharedPref;
                if (sharedPreferences4 == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("sharedPref");
                    throw null;
                }
                String string2 = sharedPreferences4.getString("dns2", "");
                boolean notBlank = false;
                // Null and whitespace-only values both count as blank. For example, a filled-in
                // dns1 with a dns2 of two spaces gives secondBlank true and ends in the toast.
                boolean firstBlank = string == null || StringsKt.isBlank(string);
                boolean secondBlank = (string2 == null || StringsKt.isBlank(string2)) ? true : notBlank;
                // both DNS addresses are needed before the service can start
                if (firstBlank || secondBlank) {
                    Toast.makeText(mainActivity3, R.string.dns_config_msg, 1).show();
                    return;
                }
                // VpnService.prepare returns null when the app already holds consent, and
                // otherwise an Intent for the system dialog.
                Intent prepare = VpnService.prepare(mainActivity3);
                if (prepare != null) {
                    // The service is not started on this path; it waits for the launcher's result.
                    // ActivityResultHandler's mode 1 shows the matching follow-up: it starts DNS
                    // and applies the same tint on approval.
                    mainActivity3.dnsPermissionLauncher.launch(prepare);
                    unit = Unit.INSTANCE;
                }
                // unit is still null here only when consent was already held, so the service can
                // start at once.
                if (unit == null) {
                    App app = App.instance;
                    ServiceControl.activateDns(mainActivity3);
                    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(mainActivity3, R.color.dns_connected)));
                    return;
                }
                return;
            }
        }
    }
}
