/*
 * Closes the dialog whichever of its buttons was pressed, ignoring the button index.
 */
package app.control;

import android.content.DialogInterface;

import com.example.radarpro.MainActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialogInterface, int which) {
        int marker = MainActivity.CLASS_MARKER;
        dialogInterface.dismiss();
    }
}
