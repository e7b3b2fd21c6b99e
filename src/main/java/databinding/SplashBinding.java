/*
 * Inflates the splash layout without a parent and looks up its spinning icon and error text by id
 * once. SplashScreen sets the root as its content and reveals the error text in showError.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.radarpro.R;

/**
 * The views of the splash layout.
 */
public final class SplashBinding {
    public final View root;
    public final AppCompatImageView spinIcon;
    public final TextView errorText;

    private SplashBinding(View root) {
        this.root = root;
        spinIcon = root.findViewById(R.id.spinIcon);
        errorText = root.findViewById(R.id.errorText);
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return new SplashBinding(inflater.inflate(R.layout.splash, null, false));
    }
}
