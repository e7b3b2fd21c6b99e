package app.control;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.radarpro.SplashScreen;
import com.example.radarpro.json.WireGuardJson;

import jvm.DnsEntry;
import kotlin.text.StringsKt;

/**
 * One handler for several requests. In onErrorResponse, first and second are holders whose value field
 * carries a string, chosen by mode. onResponse ignores mode and always casts both to
 * SharedPreferences.
 */
public final class NetworkResponseHandler implements Response.ErrorListener, Response.Listener {
    // Selects which request this handler belongs to.
    public final int mode;
    public final Object first;
    public final Object second;
    public final SplashScreen screen;

    public NetworkResponseHandler(Object obj, Object obj2, SplashScreen splashScreen, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.screen = splashScreen;
    }

    public final void onErrorResponse(VolleyError volleyError) {
        int i = this.mode;
        if (i == 0) {
            DnsEntry panco = (DnsEntry) this.first;
            DnsEntry virasty = (DnsEntry) this.second;
            SplashScreen splashScreen = this.screen;
            volleyError.printStackTrace();
            // Mode 0: fallback DNS is marked ready only when neither value is null and neither
            // is blank. Otherwise the error is logged and nothing else happens.
            if (!(panco.value == null || StringsKt.isBlank((CharSequence) panco.value)) && !(virasty.value == null || StringsKt.isBlank((CharSequence) virasty.value))) {
                splashScreen.fallbackDnsReady = true;
            }
        } else {
            DnsEntry dns1 = (DnsEntry) this.first;
            DnsEntry dns2 = (DnsEntry) this.second;
            SplashScreen splashScreen2 = this.screen;
            volleyError.printStackTrace();
            // Any mode other than 0: the error screen is shown if either value is null or
            // blank. dnsReady is set only when both hold.
            if (dns1.value == null || StringsKt.isBlank((CharSequence) dns1.value)) {
                splashScreen2.showError();
                return;
            }
            if (dns2.value == null || StringsKt.isBlank((CharSequence) dns2.value)) {
                splashScreen2.showError();
                return;
            }
            splashScreen2.dnsReady = true;
            Log.e("DnsData", "Read From SharedPref: " + ((String) dns1.value) + " | " + ((String) dns2.value));
        }
    }

    public final void onResponse(Object obj) {
        SharedPreferences prefs = (SharedPreferences) this.first;
        SharedPreferences conf = (SharedPreferences) this.second;
        SplashScreen splashScreen = this.screen;
        String response = (String) obj;
        try {
            Log.i("GetWireGuard", "Success: " + response);
            WireGuardJson wg = (WireGuardJson) new com.google.gson.Gson().fromJson(response.toString(), WireGuardJson.class);
            int responseChangeState = wg.getChangeState();
            // Connection fields are saved before the changeState comparison, so they are updated
            // even when the result is false.
            prefs.edit().putString("publickey", wg.getPublickey()).putString("endPoint", wg.getEndpoint()).putString("dns", wg.getDns()).putString("routes", wg.getRoutes()).apply();
            // True only for a strictly larger value, with 0 when none is stored. Stored 3 and
            // response 4 gives true; response 3 gives false.
            if (responseChangeState > conf.getInt("changeState", 0)) {
                prefs.edit().putInt("changeState", responseChangeState).apply();
                splashScreen.onWireguardResult(true);
                return;
            }
            splashScreen.onWireguardResult(false);
        } catch (Exception e) {
            e.printStackTrace();
            splashScreen.showError();
        }
    }
}
