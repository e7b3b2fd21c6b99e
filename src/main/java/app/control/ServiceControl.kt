/*
 * Starts and stops the app's DNS and WireGuard services, opens URLs and publishes a launcher
 * shortcut, with every method static for Java callers. Each activate or deactivate call first sets
 * the matching App status flag and then sends the service an action intent, so the flag has
 * already changed when the service handles the intent. Deactivation delivers its action through
 * startService and then asks for the service to stop.
 */
package app.control

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.example.radarpro.App
import com.example.radarpro.MainActivity
import com.example.radarpro.R
import com.example.radarpro.services.DnsService
import com.example.radarpro.services.WireGuardVpn
import java.util.Collections

object ServiceControl {
    @JvmStatic
    fun openUrl(url: String) {
        try {
            val context = App.appContext!!
            // The application context is not an activity, so startActivity needs the new-task
            // flag. A null appContext or a launch with no handler for the URL ends in the catch
            // and only prints the trace.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun activateDns(activity: MainActivity) {
        App.dnsService.setStatus(true)
        // From O on, a background start must be a foreground-service start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(
                activity,
                Intent(activity, DnsService::class.java).setAction("ACTION_ACTIVATE_DNS")
            )
        } else
            activity.startService(
                Intent(
                    activity,
                    DnsService::class.java
                ).setAction("ACTION_ACTIVATE_DNS")
            )

    }

    @JvmStatic
    fun activateVpn(context: Context) {
        App.vpn.setStatus(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, WireGuardVpn::class.java).setAction("ACTION_ACTIVATE")
            )
        } else
            context.startService(
                Intent(
                    context,
                    WireGuardVpn::class.java
                ).setAction("ACTION_ACTIVATE")
            )

    }

    @JvmStatic
    fun deactivateDns(context: Context?) {
        App.dnsService.setStatus(false)
        // With a null context the flag is still set false, but no intent is sent and no stop is
        // requested.
        context?.startService(
            Intent(
                context,
                DnsService::class.java
            ).setAction("ACTION_DEACTIVATE_DNS")
        )
        context?.stopService(Intent(context, DnsService::class.java))
    }

    @JvmStatic
    fun deactivateVpn(context: Context) {
        App.vpn.setStatus(false)
        context.startService(
            Intent(
                context,
                WireGuardVpn::class.java
            ).setAction("ACTION_DEACTIVATE")
        )
        context.stopService(Intent(context, WireGuardVpn::class.java))
    }

    /**
     * Shortcut APIs exist only from API 25 on, so callers must check the version before calling.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    @JvmStatic
    fun addActivateShortcut(context: Context) {
        // The label reflects WireGuardVpn.active at the moment of the call, and this code does not
        // update it when that state later changes.
        val text =
            if (WireGuardVpn.active) context.getString(R.string.button_text_deactivate) else context.getString(
                R.string.button_text_activate
            )
        // Because the id is fixed, a later call replaces the earlier dynamic shortcut instead of
        // adding a second one.
        val qsIntent = ShortcutInfo.Builder(context, "shortcut_activate")
            .setLongLabel(text)
            .setShortLabel(text)
            .setIcon(Icon.createWithResource(context, R.drawable.logo_final))
            .setIntent(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW))
            .build()
        val sIManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
        sIManager.addDynamicShortcuts(Collections.singletonList(qsIntent))
    }
}
