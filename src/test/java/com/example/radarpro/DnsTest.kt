/*
 * Drives the main screen's DNS button and the DnsService it starts, with the VpnService.Builder
 * shadow below in place of the device's interface. Robolectric only records service starts, so
 * each test passes the recorded intents to a service it builds itself. Consent, starting the
 * WireGuard VPN and the notification's stop action are each checked by the activate or deactivate
 * intent they produce.
 */
package com.example.radarpro

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.control.ServiceControl
import com.example.radarpro.services.DnsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.io.File
import java.net.InetAddress

/** The DNS button runs the DNS-only VPN, which the WireGuard VPN excludes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DnsTest.VpnInterface::class])
class DnsTest : MainActivityTest() {
    /** The phone's VPN interface, which the JVM lacks: it keeps the DNS servers it is given. */
    @Implements(VpnService.Builder::class)
    class VpnInterface {
        /**
         * Robolectric fills this with the builder being shadowed, which each method hands back for
         * chaining.
         */
        @RealObject
        lateinit var builder: VpnService.Builder

        @Implementation
        fun addAddress(address: String, prefixLength: Int) = builder

        @Implementation
        fun addDnsServer(address: InetAddress): VpnService.Builder {
            // The list sits in the companion, shared by every builder and outliving the service,
            // so tests can read it afterwards.
            dnsServers.add(address.hostAddress!!)
            return builder
        }

        @Implementation
        fun establish(): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_ONLY)

        companion object {
            val dnsServers = mutableListOf<String>()
        }
    }

    /** Starts the main screen with the addresses saved and, unless a consent screen is given, consent given. */
    private fun start(dns2: String = "198.51.100.53", consent: Intent? = null): MainActivity {
        // A null result from VpnService.prepare means consent already exists. An intent is the
        // screen the app must open first.
        ShadowVpnService.setPrepareResult(consent)
        // The list is static, so it is emptied for each test.
        VpnInterface.dnsServers.clear()
        prefs.edit().putString("dns1", "203.0.113.53").putString("dns2", dns2).commit()
        val main = launch()
        // Starts made while launching are dropped, so the waits below see only those the test
        // causes.
        shadowOf(app).clearStartedServices()
        return main
    }

    private fun startedDnsService(action: String): Intent = idleUntil {
        // Nonmatching starts are taken off the queue and lost, so the wait skips other services'
        // intents.
        shadowOf(app).nextStartedService?.takeIf { it.action == action && it.component!!.className == DnsService::class.java.name }
    }

    private fun tint(main: MainActivity) = ViewCompat.getBackgroundTintList(main.binding.dnsButton)!!.defaultColor

    @Test
    fun theButtonTurnsDnsOnWithBothAddressesAndOffAgain() {
        val main = start()
        main.binding.dnsButton.performClick()
        assertEquals(ContextCompat.getColor(app, R.color.dns_connected), tint(main))
        // The app's activate intent is delivered to a service built here, which then counts as
        // active.
        val service = Robolectric.buildService(DnsService::class.java, startedDnsService("ACTION_ACTIVATE_DNS")).create().startCommand(0, 1)
        assertTrue(DnsService.active)
        // The saved status may land after startCommand returns, so it is polled.
        idleUntil { prefs.getBoolean("lastStatusDNS", false).takeIf { it } }
        assertEquals(listOf("203.0.113.53", "198.51.100.53"), VpnInterface.dnsServers)

        main.binding.dnsButton.performClick()
        assertEquals(ContextCompat.getColor(app, R.color.black), tint(main))
        // The deactivate intent goes to the same instance, which leaves the foreground and clears
        // the saved status.
        service.withIntent(startedDnsService("ACTION_DEACTIVATE_DNS")).startCommand(0, 2)
        assertFalse(DnsService.active)
        assertFalse(prefs.getBoolean("lastStatusDNS", true))
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        // the system's restart of a killed sticky service, which brings no intent
        assertEquals(Service.START_NOT_STICKY, (service.get() as Service).onStartCommand(null, 0, 3))
    }

    @Test
    fun withoutConsentTheConsentAnswerStartsDns() {
        val consent = Intent("android.net.vpn.CONSENT")
        val main = start(consent = consent)
        main.binding.dnsButton.performClick()
        // While consent is needed, the click starts nothing and asks for the consent screen's
        // result instead.
        assertTrue(shadowOf(app).nextStartedService == null)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(consent.action, asked.intent.action)

        // Only an OK answer to that request starts DNS.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null)
        startedDnsService("ACTION_ACTIVATE_DNS")
        assertEquals(ContextCompat.getColor(app, R.color.dns_connected), tint(main))
    }

    @Test
    fun turningTheVpnOnStopsDnsAndTheStopActionStopsIt() {
        val main = start()
        main.binding.dnsButton.performClick()
        val service = Robolectric.buildService(DnsService::class.java, startedDnsService("ACTION_ACTIVATE_DNS")).create().startCommand(0, 1)

        // Starting the VPN turns the DNS button off and sends the running DNS service its
        // deactivate intent.
        ServiceControl.activateVpn(main)
        assertEquals(ContextCompat.getColor(app, R.color.black), tint(main))
        service.withIntent(startedDnsService("ACTION_DEACTIVATE_DNS")).startCommand(0, 2)
        assertFalse(DnsService.active)
        ServiceControl.deactivateVpn(main)

        main.binding.dnsButton.performClick()
        service.withIntent(startedDnsService("ACTION_ACTIVATE_DNS")).startCommand(0, 3)
        // The notification's single action yields the same deactivate intent as the button.
        shadowOf(service.get()).lastForegroundNotification.actions.single().actionIntent.send()
        service.withIntent(startedDnsService("ACTION_DEACTIVATE_DNS")).startCommand(0, 4)
        assertFalse(DnsService.active)
    }

    @Test
    fun blankAddressesShowTheMessageAndStartNothing() {
        // A blank second address counts as missing, so the click only shows the message.
        val main = start(dns2 = " ")
        main.binding.dnsButton.performClick()
        assertEquals(app.getString(R.string.dns_config_msg), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)
    }
}
