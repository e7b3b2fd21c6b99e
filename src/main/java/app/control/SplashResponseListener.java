/*
 * Handles successful splash-screen network responses whose body is JSON. Kind 0 reads two links,
 * and any other kind reads two DNS addresses. In both cases the parsed values go into the two
 * DnsEntry holders and into shared preferences, where the main screen's listeners later read them.
 * A flag on the splash screen is raised only when both holders end up non-blank, whether or not
 * parsing succeeded.
 */
package app.control;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.example.radarpro.SplashScreen;
import com.example.radarpro.json.DnsData;
import com.example.radarpro.json.Links;
import com.google.gson.Gson;

import jvm.DnsEntry;
import runtime.KotlinIntrinsics;
import kotlin.text.StringsKt;

public final class SplashResponseListener implements Response.Listener {
    public final int kind;
    /**
     * Mutable holders shared with the caller, so writes made here are visible to it after the
     * callback returns.
     */
    public final DnsEntry primary;
    public final DnsEntry secondary;
    public final SharedPreferences prefs;
    public final SplashScreen screen;

    public SplashResponseListener(DnsEntry dnsEntry, DnsEntry dnsEntry2, SharedPreferences sharedPreferences, SplashScreen splashScreen, int kind) {
        this.kind = kind;
        this.primary = dnsEntry;
        this.secondary = dnsEntry2;
        this.prefs = sharedPreferences;
        this.screen = splashScreen;
    }

    public final void onResponse(Object obj) {
        int kind = this.kind;
        DnsEntry dnsEntry = this.primary;
        DnsEntry dnsEntry2 = this.secondary;
        SharedPreferences sharedPreferences = this.prefs;
        SplashScreen splashScreen = this.screen;
        switch (kind) {
            case 0: {
                String str = (String) obj;
                KotlinIntrinsics.checkNotNullParameter(dnsEntry, "$panco");
                KotlinIntrinsics.checkNotNullParameter(dnsEntry2, "$virasty");
                KotlinIntrinsics.checkNotNullParameter(splashScreen, "this$0");
                // The full response body is logged on success.
                Log.i("LinksData", "Success: " + str);
                try {
                    // A malformed body throws from Gson, and a null result throws on the next
                    // dereference. Both land in the catch with the holders unchanged.
                    Links links = (Links) new Gson().fromJson(str.toString(), Links.class);
                    dnsEntry.value = links.getPanco();
                    dnsEntry2.value = links.getVirasty();
                    // apply writes asynchronously. A null passed to putString removes the key, so
                    // ConnectClickListener then falls back to its default link.
                    sharedPreferences.edit().putString("panco", (String) dnsEntry.value).putString("virasty", (String) dnsEntry2.value).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // flag the links as loaded only when both values are present
                    CharSequence charSequence = (CharSequence) dnsEntry.value;
                    // Because this check runs in finally, holders already filled before a failed
                    // parse still count. For example, values left from an earlier response keep
                    // linksLoaded settable even when this body fails.
                    if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                        CharSequence charSequence2 = (CharSequence) dnsEntry2.value;
                        if (charSequence2 != null && !StringsKt.isBlank(charSequence2)) {
                            splashScreen.linksLoaded = true;
                        }
                    }
                }
                return;
            }
            default: {
                String str2 = (String) obj;
                KotlinIntrinsics.checkNotNullParameter(dnsEntry, "$dns1");
                KotlinIntrinsics.checkNotNullParameter(dnsEntry2, "$dns2");
                KotlinIntrinsics.checkNotNullParameter(splashScreen, "this$0");
                Log.i("DnsData", "Success: " + str2);
                try {
                    DnsData dnsData = (DnsData) new Gson().fromJson(str2.toString(), DnsData.class);
                    dnsEntry.value = dnsData.getDns1();
                    dnsEntry2.value = dnsData.getDns2();
                    // These are the keys ConnectClickListener requires to be non-blank before
                    // starting DNS. A null removes the key, which then reads as the empty default.
                    sharedPreferences.edit().putString("dns1", (String) dnsEntry.value).putString("dns2", (String) dnsEntry2.value).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // flag the DNS data as loaded only when both addresses are present
                    CharSequence charSequence = (CharSequence) dnsEntry.value;
                    // The same rule as the links branch applies: a non-blank dns1 with a blank
                    // dns2 leaves dnsLoaded unchanged.
                    if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                        CharSequence charSequence2 = (CharSequence) dnsEntry2.value;
                        if (charSequence2 != null && !StringsKt.isBlank(charSequence2)) {
                            splashScreen.dnsLoaded = true;
                        }
                    }
                }
                return;
            }
        }
    }
}
