/*
 * Keeps a plain Notification, a title, a colour and a content intent as public fields for callers
 * to fill, and copies them into NotificationCompat's builder only when build() runs. setFlag edits
 * the held notification's flags.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * NotificationCompat's builder with a notification whose fields and flags, and the title, colour
 * and content intent, are set directly; build() applies them.
 */
public final class NotificationBuilder extends NotificationCompat.Builder {
    public final Notification notification = new Notification();
    /**
     * This field aliases the builder's own mActions list, so actions added here appear in the
     * built notification.
     */
    public final ArrayList<NotificationCompat.Action> actions = mActions;
    public CharSequence contentTitle;
    public int color;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context) {
        super(context);
    }

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence limitLength(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    @Override
    public Notification build() {
        setWhen(notification.when);
        setDefaults(notification.defaults);
        setSmallIcon(notification.icon);
        setTicker(notification.tickerText);
        setContentTitle(contentTitle);
        setColor(color);
        setContentIntent(contentIntent);
        Notification built = super.build();
        // The OR keeps the flags the builder set and adds the held ones. A flag cleared with
        // setFlag is not removed if the builder set it.
        built.flags |= notification.flags;
        return built;
    }
}
