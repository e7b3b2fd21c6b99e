package app.control

import com.example.radarpro.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.net.InetAddress
import java.util.Optional

@Suppress("UNCHECKED_CAST")
suspend fun startTunnelCoroutine(
    activity: MainActivity,
    interfaceBuilder: com.google.android.material.datepicker.d_2,
    address: j2.e_2,
    privateKey: String,
    dnsServer: InetAddress,
    peerBuilder: j2.j_2,
    allowedIps: List<j2.e_2>,
    endpoint: String,
    preSharedKey: String,
    publicKey: String
) {
    // Any failure up to the backend call returns early: lastStatus is left unchanged and
    // startServiceCoroutine is not run.
    try {
        val backend = activity.backend()
        val tunnel = activity.tunnel()
        val configBuilder = androidx.appcompat.widget.z_2(7)
        (interfaceBuilder.a as MutableSet<Any?>).add(address)
        // Key parse errors of type k2.c are rethrown as j2.a_2 and reach the outer catch.
        try {
            interfaceBuilder.f = k2.d_2(k2.b_2.c(privateKey))
        } catch (e: k2.c) {
            throw j2.a_2(e)
        }
        (interfaceBuilder.b as MutableSet<Any?>).add(dnsServer)
        configBuilder.c = interfaceBuilder.a()
        peerBuilder.a.addAll(allowedIps)
        peerBuilder.b = Optional.of(j2.d_2.b(endpoint))
        try {
            peerBuilder.d = Optional.of(k2.b_2.c(preSharedKey))
        } catch (e: k2.c) {
            throw j2.a_2(e)
        }
        try {
            peerBuilder.e = k2.b_2.c(publicKey)
        } catch (e: k2.c) {
            throw j2.a_2(e)
        }
        (configBuilder.b as ArrayList<Any?>).add(j2.k_2(peerBuilder))
        if (configBuilder.c == null) {
            throw IllegalArgumentException("An [Interface] section is required")
        }
        // state 3: tunnel up
        backend.c(tunnel, 3, j2.b_2(configBuilder))
        // lastStatus is only written 800 ms after the backend call returns.
        delay(800)
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }
    try {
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
