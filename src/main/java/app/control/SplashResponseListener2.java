/*
 * Handles Volley string responses for two splash-screen requests, chosen by mode. Each response is
 * parsed with Gson, its values are written to prefs with apply(), and a flag on the SplashScreen
 * records the outcome. The two constructors take the same arguments in swapped order, and that
 * order alone sets the mode.
 */
package app.control;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.example.radarpro.SplashScreen;
import com.example.radarpro.json.RadarJson;
import com.example.radarpro.json.UniqueWireguard;

public final class SplashResponseListener2 implements Response.Listener {
    // 0: update check response, 1: WireGuard address response.
    public final int mode;
    public final SharedPreferences prefs;
    public final SplashScreen screen;

    public SplashResponseListener2(SharedPreferences sharedPreferences, SplashScreen splashScreen) {
        this.mode = 1;
        this.prefs = sharedPreferences;
        this.screen = splashScreen;
    }

    public SplashResponseListener2(SplashScreen splashScreen, SharedPreferences sharedPreferences) {
        this.mode = 0;
        this.screen = splashScreen;
        this.prefs = sharedPreferences;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        switch (this.mode) {
            case 0:
                SplashScreen splashScreen = this.screen;
                SharedPreferences prefs = this.prefs;
                String response = (String) obj;
                try {
                    Log.i("DataFromUrl", "Success: " + response);
                    RadarJson gson = (RadarJson) new com.google.gson.Gson().fromJson(response.toString(), RadarJson.class);
                    int remoteVersion = gson.getVersion();
                    // When an update is needed, forceUpdate and downloadUrl are stored along with
                    // the flag. Otherwise only updateAvailable is rewritten, so older forceUpdate
                    // and downloadUrl values stay in prefs.
                    if (SplashScreen.isUpdateNeeded(remoteVersion)) {
                        prefs.edit().putBoolean("updateAvailable", true).putBoolean("forceUpdate", gson.getForce()).putString("downloadUrl", gson.getUrl()).apply();
                    } else {
                        prefs.edit().putBoolean("updateAvailable", false).apply();
                    }
                } catch (Exception e) {
                    // A parse failure is only logged here, and updateAvailable keeps whatever
                    // value it had before.
                    e.printStackTrace();
                } finally {
                    // This runs after success and failure alike, so updateChecked becomes true
                    // even for a malformed response.
                    splashScreen.updateChecked = true;
                }
                return;
            default:
                SharedPreferences prefs2 = this.prefs;
                SplashScreen splashScreen2 = this.screen;
                String response2 = (String) obj;
                try {
                    Log.i("GetIp", "Success");
                    UniqueWireguard user = (UniqueWireguard) new com.google.gson.Gson().fromJson(response2.toString(), UniqueWireguard.class);
                    // The IP, preshared key and private key are stored under ip, sharedkey and
                    // privatekey. ipReceived is set only after this line succeeds.
                    prefs2.edit().putString("ip", user.getIp()).putString("sharedkey", user.getPsk()).putString("privatekey", user.getPrivate_key()).apply();
                    splashScreen2.ipReceived = true;
                    return;
                } catch (Exception e2) {
                    // Unlike mode 0, a failure here shows the error screen and leaves ipReceived
                    // false.
                    e2.printStackTrace();
                    splashScreen2.showError();
                    return;
                }
        }
    }
}
