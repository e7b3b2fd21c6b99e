/*
 * Drives the main screen's action button and the WireGuardVpn service's notification through a
 * full tunnel cycle. It checks the tunnel backend's state, the config built from saved settings
 * and the saved lastStatus flag. start() saves one complete set of settings around a fixed peer
 * key pair and launches the screen. Service intents the app sends are delivered to hand-built
 * services. The malformed-key test reads standard error to learn when the failed start has been
 * logged.
 */
package com.example.radarpro

import android.app.Service
import android.content.Intent
import com.example.radarpro.services.WireGuardVpn
import com.wireguard.crypto.KeyPair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The action button and the notification's stop action drive the WireGuard tunnel. */
@RunWith(RobolectricTestRunner::class)
class VpnTest : MainActivityTest() {
    /**
     * One pair per test, so its public key can be compared with the configured peer's.
     */
    private val peer = KeyPair()
    /**
     * Each call makes a fresh private key unless the caller gives one.
     */
    private fun start(privateKey: String = KeyPair().privateKey.toBase64()): MainActivity {
        prefs.edit().putString("privatekey", privateKey).putString("ip", "10.8.0.2/32").putString("dns", "10.8.0.1")
            .putString("routes", "0.0.0.0/0, ::/0").putString("endPoint", "vpn.app.example:51820")
            .putString("sharedkey", KeyPair().privateKey.toBase64()).putString("publickey", peer.publicKey.toBase64())
            .commit()
        return launch()
    }

    private fun startedVpnService(action: String): Intent = idleUntil {
        shadowOf(app).nextStartedService?.takeIf { it.action == action && it.component!!.className == WireGuardVpn::class.java.name }
    }

    @Test
    fun tapsBringTheTunnelUpWithTheSavedSettingsAndDownAgain() {
        val main = start()
        main.binding.actionButton.performClick()
        // The status is already 2 on the click, before any service start is seen, and reaches 1
        // once the backend is in state 3.
        assertEquals(2, main.connectionStatus)
        val up = startedVpnService("ACTION_ACTIVATE")
        assertEquals(3, main.backend.stateOf(main.tunnel))
        val config = main.backend.configOf(main.tunnel)
        assertEquals("10.8.0.2/32", config.`interface`.addresses.single().toString())
        assertEquals("10.8.0.1", config.`interface`.dnsServers.single().hostAddress)
        assertEquals(peer.publicKey, config.peers.single().publicKey)
        assertEquals("vpn.app.example:51820", config.peers.single().endpoint.get().toString())
        assertEquals(2, config.peers.single().allowedIps.size)
        assertEquals(1, main.connectionStatus)
        assertTrue(prefs.getBoolean("lastStatus", false))

        val service = Robolectric.buildService(WireGuardVpn::class.java, up).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("radar_channel", notification.channelId)
        assertEquals("Stop", notification.actions.single().title)

        // The second tap sets status 0 at once and returns the backend to state 1.
        main.binding.actionButton.performClick()
        assertEquals(0, main.connectionStatus)
        startedVpnService("ACTION_DEACTIVATE")
        assertEquals(1, main.backend.stateOf(main.tunnel))
        assertFalse(prefs.getBoolean("lastStatus", true))
    }

    @Test
    fun theNotificationStopActionStopsTheVpn() {
        val main = start()
        main.binding.actionButton.performClick()
        val service = Robolectric.buildService(WireGuardVpn::class.java, startedVpnService("ACTION_ACTIVATE")).create().startCommand(0, 1)
        assertTrue(WireGuardVpn.active)

        shadowOf(service.get()).lastForegroundNotification.actions.single().actionIntent.send()
        // The stop action only sends the deactivate intent, and the service handles it when it is
        // delivered here.
        service.withIntent(startedVpnService("ACTION_DEACTIVATE")).startCommand(0, 2)
        assertFalse(WireGuardVpn.active)
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        // the system's restart of a killed sticky service, which brings no intent
        assertEquals(Service.START_NOT_STICKY, (service.get() as Service).onStartCommand(null, 0, 3))
        // The backend's return to state 1 is polled since it may lag the service stop.
        idleUntil { main.takeIf { it.backend.stateOf(it.tunnel) == 1 } }
        assertEquals(0, main.connectionStatus)
        assertFalse(prefs.getBoolean("lastStatus", true))
    }

    @Test
    fun aMalformedKeyEndsInTheLoggedFailureWithLastStatusUnchanged() {
        val main = start(privateKey = "not a key")
        val err = ByteArrayOutputStream()
        val stderr = System.err
        // Autoflush makes each printed line reach the buffer at once. The original stream is
        // restored in finally even if the wait times out.
        System.setErr(PrintStream(err, true))
        try {
            main.binding.actionButton.performClick()
            idleUntil { err.toString().takeIf { it.contains("BadConfigException") } }
        } finally {
            System.setErr(stderr)
        }
        assertEquals(1, main.backend.stateOf(main.tunnel))
        // The failure must leave lastStatus unwritten, not merely false.
        assertFalse(prefs.contains("lastStatus"))
    }
}
