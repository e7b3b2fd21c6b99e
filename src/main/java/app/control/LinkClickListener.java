/*
 * Opens one of two fixed web pages on tap: mode 0 opens the contact page, and any other mode opens
 * the home page.
 */
package app.control;

import android.view.View;

import com.example.radarpro.App;
import com.example.radarpro.MainActivity;

public final class LinkClickListener implements View.OnClickListener {
    public final int mode;

    public LinkClickListener(int mode) {
        this.mode = mode;
    }

    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int marker = MainActivity.CLASS_MARKER;
                App app = App.instance;
                // Unlike ConnectClickListener, these addresses are fixed in code and do not come
                // from preferences.
                ServiceControl.openUrl("https://app.example/contact-us");
                return;
            }
            default: {
                int marker = MainActivity.CLASS_MARKER;
                App app = App.instance;
                ServiceControl.openUrl("https://app.example");
                return;
            }
        }
    }
}
