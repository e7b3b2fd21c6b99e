/*
 * Handles failed network requests made by the splash screen. Each failure's stack trace is printed
 * before anything else happens. Kind 1 only records the failure in requestFailed and does not
 * proceed. Every other kind moves the splash screen on as if the request had finished.
 */
package app.control;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.radarpro.SplashScreen;

import runtime.KotlinIntrinsics;

public final class SplashErrorListener implements Response.ErrorListener {
    public final int kind;
    public final SplashScreen screen;

    public SplashErrorListener(SplashScreen splashScreen, int kind) {
        this.kind = kind;
        this.screen = splashScreen;
    }

    public final void onErrorResponse(VolleyError volleyError) {
        int kind = this.kind;
        SplashScreen splashScreen = this.screen;
        switch (kind) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter(splashScreen, "this$0");
                // The error is only printed; the user is shown nothing.
                volleyError.printStackTrace();
                splashScreen.proceed();
                return;
            }
            case 1: {
                KotlinIntrinsics.checkNotNullParameter(splashScreen, "this$0");
                volleyError.printStackTrace();
                splashScreen.requestFailed = true;
                return;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter(splashScreen, "this$0");
                volleyError.printStackTrace();
                splashScreen.proceed();
                return;
            }
        }
    }
}
