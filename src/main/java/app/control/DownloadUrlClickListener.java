/*
 * Dialog button handler that opens the download address kept in the activity's shared preferences.
 * It uses a built-in default when no address was saved.
 */
package app.control;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.example.radarpro.App;
import com.example.radarpro.MainActivity;

import runtime.KotlinIntrinsics;

public final class DownloadUrlClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DownloadUrlClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        int marker = MainActivity.CLASS_MARKER;
        KotlinIntrinsics.checkNotNullParameter(mainActivity, "this$0");
        // The preferences field is initialised elsewhere on the activity. A click before that
        // throws rather than opening even the default address.
        SharedPreferences sharedPreferences = mainActivity.sharedPref;
        if (sharedPreferences == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("sharedPref");
            throw null;
        }
        String string = sharedPreferences.getString("downloadUrl", "https://app.example/download");
        App app = App.instance;
        ServiceControl.openUrl(string);
    }
}
