/*
 * Maps each of the two notification stop actions to its ServiceControl call: the DNS action
 * deactivates DNS, the status-bar action deactivates the VPN, and any other action is ignored.
 */
package com.example.radarpro.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.control.ServiceControl

/** The stop buttons of the two services' notifications. */
class StatusBarBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.example.radarpro.services.StatusBarBroadcastReceiver.DNS_DEACTIVATE_CLICK_ACTION" ->
                ServiceControl.deactivateDns(context)
            "com.example.radarpro.services.StatusBarBroadcastReceiver.STATUS_BAR_BTN_DEACTIVATE_CLICK_ACTION" ->
                ServiceControl.deactivateVpn(context)
        }
    }
}
