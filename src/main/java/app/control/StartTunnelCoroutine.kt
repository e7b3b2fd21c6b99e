/*
 * Builds a one-peer WireGuard config from the given builders and strings, moves the tunnel to
 * state 3 with it, and on success records lastStatus as true and runs the activity's
 * startServiceCoroutine on the main thread. Any failure while building the config or setting the
 * state is printed and ends the call early, so neither the flag nor the service step happens. The
 * class wraps the function as a suspend lambda for launching.
 */
package app.control

import com.example.radarpro.MainActivity
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyFormatException
import com.wireguard.crypto.KeyPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.net.InetAddress
import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
suspend fun startTunnelCoroutine(
    activity: MainActivity,
    interfaceBuilder: Interface.Builder,
    address: InetNetwork?,
    privateKey: String,
    dnsServer: InetAddress?,
    peerBuilder: Peer.Builder,
    allowedIps: List<InetNetwork>,
    endpoint: String,
    preSharedKey: String,
    publicKey: String
) {
    try {
        val backend = activity.backend
        val tunnel = activity.tunnel
        val configBuilder = Config.Builder()
        // The passed builders are filled in place, so the caller's builders keep these values
        // afterwards.
        interfaceBuilder.addAddress(address)
        // Key parse errors are rethrown as BadConfigException and reach the outer catch.
        try {
            interfaceBuilder.setKeyPair(KeyPair(Key.fromBase64(privateKey)))
        } catch (e: KeyFormatException) {
            // The section and location tags name which key was malformed in the printed trace.
            throw BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.PRIVATE_KEY, e)
        }
        interfaceBuilder.addDnsServer(dnsServer)
        configBuilder.setInterface(interfaceBuilder.build())
        peerBuilder.addAllowedIps(allowedIps)
        // An endpoint string that cannot be parsed also throws here and takes the same early
        // return.
        peerBuilder.setEndpoint(InetEndpoint.parse(endpoint))
        try {
            peerBuilder.setPreSharedKey(Key.fromBase64(preSharedKey))
        } catch (e: KeyFormatException) {
            throw BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PRE_SHARED_KEY, e)
        }
        try {
            peerBuilder.setPublicKey(Key.fromBase64(publicKey))
        } catch (e: KeyFormatException) {
            throw BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PUBLIC_KEY, e)
        }
        configBuilder.addPeer(peerBuilder.build())
        // state 3: tunnel up
        backend.setState(tunnel, 3, configBuilder.build())
        delay(800)
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }
    try {
        // This point is reached only when setState returned normally. A failure here or in the
        // main-thread step is printed, not rethrown.
        activity.sharedPref.edit().putBoolean("lastStatus", true).apply()

        withContext(Dispatchers.Main) {
            try {
                activity.startServiceCoroutine()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** The form the Java callers launch. */
class StartTunnelCoroutine(
    private val activity: MainActivity,
    private val interfaceBuilder: Interface.Builder,
    private val address: InetNetwork?,
    private val privateKey: String,
    private val dnsServer: InetAddress?,
    private val peerBuilder: Peer.Builder,
    private val allowedIps: List<InetNetwork>,
    private val endpoint: String,
    private val preSharedKey: String,
    private val publicKey: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the stored arguments through unchanged; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) = startTunnelCoroutine(
        activity, interfaceBuilder, address, privateKey, dnsServer, peerBuilder, allowedIps, endpoint, preSharedKey, publicKey
    )
}
