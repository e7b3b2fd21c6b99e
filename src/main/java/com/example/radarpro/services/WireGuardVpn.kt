/*
 * Runs a VpnService whose session, as far as this class goes, is a foreground notification plus an
 * idle worker thread. The tunnel is reached through a GoBackend and a tunnel object from
 * ServiceFactory, which this class uses only in stopVpn. ACTION_ACTIVATE sets the companion's
 * active flag, posts the notification, remembers its builder and starts the worker.
 * ACTION_DEACTIVATE, onDestroy, onRevoke and the worker's own exit call stopVpn. stopVpn lets the
 * worker go, removes the notification once, sets the tunnel's state through the backend and
 * records lastStatus false.
 */
package com.example.radarpro.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.net.VpnService
import android.os.Build
import com.example.radarpro.MainActivity
import com.example.radarpro.R
import com.wireguard.android.backend.GoBackend
import compat.NotificationAction
import compat.NotificationBuilder
import androidx.core.content.ContextCompat
import app.control.ServiceFactory

class WireGuardVpn : VpnService(), Runnable {
    @Volatile
    private var worker: Thread? = null
    @Volatile
    private var running = false;
    /**
     * Non-null only between an activate and the next stopVpn. It marks that a foreground
     * notification is up, so notification removal and stopSelf run once per session.
     */
    private var notificationBuilder: NotificationBuilder? = null
    /**
     * Built by the factory on first use, which in this class is the first stopVpn. The cast throws
     * ClassCastException if the factory returns another type.
     */
    private val backend: GoBackend by lazy { ServiceFactory.goBackendFactory.invoke() as GoBackend }
    /**
     * Built on first use by ServiceFactory.fallbackFactory, then reused for every later stopVpn
     * call.
     */
    private val tunnel by lazy(ServiceFactory.fallbackFactory)

    fun stopVpn() {
        active = false

        try {
            if (worker != null) {
                running = false
                worker = null
            }

            if (notificationBuilder != null) {
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
                notificationManager.cancel(6);
                // The cancel alone leaves a foreground notification, and the service, in place.
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                notificationBuilder = null;
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Kept in its own try so that a failure while removing the notification still lets the
        // backend call run. The call is made on every stopVpn, with or without an active session;
        // its errors are printed.
        try {
            backend.setState(tunnel, 1, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // shared preference
        val preferences: SharedPreferences =
            this.getSharedPreferences("connection", MODE_PRIVATE)
        preferences.edit().putBoolean("lastStatus", false).apply()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart after the process was killed delivers no intent.
        if (intent?.action != null) {
            when (intent.action) {
                "ACTION_ACTIVATE" -> {
                    // Set before the notification is built, so the flag is up even if posting
                    // fails.
                    active = true;

                    val chanel_id = "radar_channel"
                    val chanel_title = "Radar Plus"

                    val notificationManager =
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    val builder: NotificationBuilder

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        val notificationChannel =
                            NotificationChannel(chanel_id, chanel_title, importance)
                        notificationManager.createNotificationChannel(notificationChannel)

                        builder =
                            NotificationBuilder(this, chanel_id);
                    } else {
                        builder =
                            NotificationBuilder(this);
                    }

                    val intentQuickDeactivate = Intent(this, StatusBarBroadcastReceiver::class.java)
                    intentQuickDeactivate.action =
                        "com.example.radarpro.services.StatusBarBroadcastReceiver.STATUS_BAR_BTN_DEACTIVATE_CLICK_ACTION"

                    // Without FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists is
                    // returned unchanged.
                    val contentIntent: PendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        Intent(this, MainActivity::class.java),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    val pendingIntentCancel = PendingIntent.getBroadcast(
                        this, 5, intentQuickDeactivate, PendingIntent.FLAG_IMMUTABLE
                    )

                    builder.notification.`when` = 0;
                    builder.contentTitle = NotificationBuilder.limitLength(getString(R.string.notice_activated));
                    builder.notification.defaults = Notification.DEFAULT_LIGHTS
                    builder.notification.flags = builder.notification.flags or Notification.FLAG_SHOW_LIGHTS
                    builder.notification.icon = R.drawable.logo_final;
                    builder.color = ContextCompat.getColor(this, R.color.RadarPrimary)
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, false)
                    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
                    builder.actions.add(NotificationAction(getString(R.string.stop),pendingIntentCancel));
                    builder.notification.tickerText =
                        NotificationBuilder.limitLength(getString(R.string.notice_activated))
                    builder.contentIntent = contentIntent

                    startForeground(6, builder.build());

                    // Remembered so that stopVpn can tell a notification is up.
                    notificationBuilder = builder;

                    // A repeated activate keeps the existing worker and only reposts the
                    // notification.
                    if (this.worker == null) {
                        this.worker = Thread(this, "RadarPlus");
                        this.running = true;
                        worker!!.start();
                    }

                    return super.onStartCommand(intent, flags, startId)
                }

                "ACTION_DEACTIVATE" -> {
                    // stopVpn clears the flag as well; clearing it here first leaves it down even
                    // if stopVpn throws before reaching its own try blocks.
                    active = false;
                    stopVpn();
                }
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * The thread only waits. When an interrupt ends it, the finally block tears the tunnel down
     * through stopVpn; when stopVpn ended it, that has already run.
     */
    override fun run() {
        try {

            // Re-checked after each one-second sleep, so stopVpn ends the loop within about a
            // second.
            while (running && worker === Thread.currentThread()) {
                // sleep
                Thread.sleep(1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // A worker that stopVpn already let go leaves a newer session alone.
            if (worker === Thread.currentThread()) stopVpn()
        }
    }

    override fun onDestroy() {
        stopVpn()
    }

    /**
     * Readable from outside the service but set only within this class.
     */
    companion object {
        var active: Boolean
            private set

        init {
            active = false;
        }
    }
}
