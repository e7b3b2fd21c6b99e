/*
 * Runs a VpnService whose tunnel only carries an address and the two DNS servers stored in the
 * "connection" preferences. ACTION_ACTIVATE_DNS posts a foreground notification with a stop
 * action, sets the companion's active flag and starts one worker thread that runs run(). The
 * worker establishes the interface, records lastStatusDNS true and then sleeps while it is still
 * the current worker and running is set. ACTION_DEACTIVATE_DNS, onDestroy, onRevoke and the
 * worker's own exit all go through stopVpn. stopVpn closes the descriptor, lets the worker go,
 * removes the notification, stops the service and records lastStatusDNS false. worker and running
 * are volatile because the main thread writes them while the worker reads them.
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
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.widget.Toast
import com.example.radarpro.MainActivity
import com.example.radarpro.R
import compat.NotificationAction
import compat.NotificationBuilder
import androidx.core.content.ContextCompat
import java.net.InetAddress
import android.text.TextUtils

class DnsService : VpnService(), Runnable {
    /**
     * run compares itself with this thread both to keep looping and to decide, on exit, whether it
     * still owns the session and must call stopVpn.
     */
    @Volatile
    private var worker: Thread? = null
    private var primaryDns: InetAddress? = null
    private var secondaryDns: InetAddress? = null
    /**
     * The descriptor from establish; closing it in stopVpn ends the VPN interface.
     */
    private var tunnelFd: ParcelFileDescriptor? = null

    @Volatile
    private var running = false

    fun stopVpn() {
        // Cleared before any step that can throw, so the flag drops even if a later step fails.
        active = false

        try {
            // Null-safe and then nulled, so a second stopVpn call, for example from onDestroy
            // after a deactivate, finds nothing left to close.
            tunnelFd?.close()
            tunnelFd = null

            if (worker != null) {
                running = false
                worker = null
            }

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Same id that startForeground used below. While the service is in the foreground only
            // stopForeground removes that notification; stopSelf then ends the service.
            notificationManager.cancel(6)
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()

            val prefs: SharedPreferences =
                this.getSharedPreferences("connection", MODE_PRIVATE)
            // Counterpart of the true value that run writes once the interface is up.
            prefs.edit().putBoolean("lastStatusDNS", false).apply()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart after the process was killed delivers no intent.
        if (intent?.action != null) {
            when (intent.action) {
                "ACTION_ACTIVATE_DNS" -> {

                    val chanel_id = "radar_channel"
                    val chanel_title = "Radar Plus"

                    val notificationManager =
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    val builder: NotificationBuilder

                    // From Android O a notification needs a channel; creating a channel with an id
                    // that already exists does not add a second one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        val notificationChannel =
                            NotificationChannel(chanel_id, chanel_title, importance)
                        notificationManager.createNotificationChannel(notificationChannel)
                        builder = NotificationBuilder(this, chanel_id)
                    } else {
                        builder = NotificationBuilder(this)
                    }

                    val intentQuickDeactivate = Intent(this, StatusBarBroadcastReceiver::class.java)
                    intentQuickDeactivate.action =
                        "com.example.radarpro.services.StatusBarBroadcastReceiver.DNS_DEACTIVATE_CLICK_ACTION"

                    // FLAG_IMMUTABLE is required for PendingIntents on recent Android releases.
                    // Tapping the notification opens MainActivity.
                    val contentIntent: PendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        Intent(this, MainActivity::class.java),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    );
                    val pendingIntentCancel = PendingIntent.getBroadcast(
                        this,
                        5,
                        intentQuickDeactivate,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    builder.notification.`when` = 0
                    builder.contentTitle = NotificationBuilder.limitLength(resources.getString(R.string.notice_activated_dns))
                    builder.notification.defaults = Notification.DEFAULT_LIGHTS
                    builder.notification.flags = builder.notification.flags or Notification.FLAG_SHOW_LIGHTS
                    builder.notification.icon = R.drawable.logo_final
                    builder.color = ContextCompat.getColor(this, R.color.RadarPrimary)
                    // Auto-cancel off and ongoing on keep the notification in place when it is
                    // tapped or swiped.
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, false)
                    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
                    builder.actions.add(NotificationAction("stop", pendingIntentCancel))
                    builder.notification.tickerText =
                        NotificationBuilder.limitLength(resources.getString(R.string.notice_activated_dns))
                    builder.contentIntent = (contentIntent)

                    // Id 6 is the id that stopVpn cancels and removes.
                    startForeground(6, builder.build())

                    active = true

                    // A repeated activate reposts the notification but keeps the running worker
                    // instead of starting a second one.
                    if (worker == null) {
                        worker = Thread(this, "RadarPlusDNS")
                        running = true
                        worker!!.start()
                    }

                    // The base Service returns START_STICKY, so only an activate asks to be
                    // restarted; every other intent ends in START_NOT_STICKY.
                    return super.onStartCommand(intent, flags, startId)
                }

                "ACTION_DEACTIVATE_DNS" -> {
                    stopVpn()
                }
            }
        }

        return START_NOT_STICKY
    }

    override fun run() {
        try {
            // Create a new interface using the builder.
            val builder = Builder().setSession("RadarPlusDNS")

            for (prefix in arrayOf("10.0.0", "192.0.2", "198.51.100", "203.0.113", "192.168.50")) {
                try {
                    builder.addAddress(prefix + ".1", 24)
                    break
                } catch (e: IllegalArgumentException) {
                    continue
                }
            }

            val prefs: SharedPreferences = getSharedPreferences("connection", MODE_PRIVATE)

            // A missing key yields the empty default, so either value missing or empty ends the
            // session before anything is established.
            val dnsPrimary = prefs.getString("dns1", "")
            val dnsSecondary = prefs.getString("dns2", "")

            if (dnsPrimary == null || TextUtils.isEmpty(dnsPrimary) || dnsSecondary == null || TextUtils.isEmpty(
                    dnsSecondary
                )
            ) {
                // Toasts need a looper, which this worker thread does not have.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(
                        this,
                        R.string.dns_config_msg,
                        Toast.LENGTH_LONG
                    ).show()
                }

                // This call lets the worker go, so the finally block below does not repeat it.
                stopVpn()

                return
            }

            // A literal address is parsed without a lookup, while a host name is resolved on this
            // worker thread. A name that cannot be resolved throws into the catch below, and the
            // finally block then stops the VPN.
            this.primaryDns = InetAddress.getByName(dnsPrimary)
            this.secondaryDns = InetAddress.getByName(dnsSecondary)

            Log.i(
                "RadarPlusDnsService",
                ("DNS VPN service is listening on Primary: ${dnsPrimary},${primaryDns?.hostAddress}" + " Secondary: ${dnsSecondary},${secondaryDns?.hostAddress}")
            )

            if (this.primaryDns != null && this.secondaryDns != null) {
                builder.addDnsServer(this.primaryDns!!)
                builder.addDnsServer(this.secondaryDns!!)

                tunnelFd = builder.establish()
                // Null when the app is not prepared or its VPN right was revoked; the finally
                // block below then ends the session.
                if (tunnelFd == null) return

                Log.i("RadarPlusDnsService", "DNS VPN service is started")

                prefs.edit().putBoolean("lastStatusDNS", true).apply()

                // Keeps the thread, and with it the session, alive until stopVpn clears `running` or
                // a later activate replaces this worker.
                while (running && worker === Thread.currentThread()) {
                    Thread.sleep(1000)
                }

                return
            }

            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    this,
                    R.string.dns_make_msg,
                    Toast.LENGTH_LONG
                ).show()
            }

            stopVpn()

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
     * Called by the system when the VPN permission is taken away; the session is then torn down
     * like any other stop.
     */
    override fun onRevoke() {
        stopVpn()
    }

    companion object {
        /**
         * Readable from outside the service but set only here, by activate and stopVpn.
         */
        var active: Boolean
            private set

        init {
            active = false;
        }
    }
}
