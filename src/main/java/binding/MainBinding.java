/*
 * Inflates activity_main and looks up the status text and six buttons once by id, so the activity
 * reaches each view through a final field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.radarpro.R;

/**
 * The views of activity_main.
 */
public final class MainBinding {
    public final View root;
    public final TextView statusText;
    public final Button actionButton;
    public final Button dnsButton;
    public final Button pancoButton;
    public final Button virastyButton;
    public final Button contactButton;
    public final Button homeButton;

    private MainBinding(View root) {
        this.root = root;
        statusText = root.findViewById(R.id.statusText);
        actionButton = root.findViewById(R.id.actionButton);
        dnsButton = root.findViewById(R.id.dnsButton);
        pancoButton = root.findViewById(R.id.pancoButton);
        virastyButton = root.findViewById(R.id.virastyButton);
        contactButton = root.findViewById(R.id.contactButton);
        homeButton = root.findViewById(R.id.homeButton);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // The root is inflated with no parent and is not attached, so the caller must attach it,
        // as MainActivity does with setContentView.
        return new MainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
