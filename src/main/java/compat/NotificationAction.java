package compat;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

/**
 * A notification button with a title and no icon.
 */
public final class NotificationAction extends NotificationCompat.Action {
    public NotificationAction(CharSequence title, PendingIntent intent) {
        super(0, title, intent);
    }
}
