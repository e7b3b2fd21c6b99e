/*
 * Moves the backend's tunnel to state 1, records lastStatus as false in shared preferences, then
 * runs the activity's stopVpnCoroutine on the main thread. A failed backend call is printed and
 * the later steps still run. The class wraps the function as a suspend lambda taking a
 * CoroutineScope.
 */
package app.control

import com.example.radarpro.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun stopTunnelCoroutine(activity: MainActivity) {
    try {
        // state 1: tunnel down
        activity.backend.setState(activity.tunnel, 1, null)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    activity.sharedPref.edit().putBoolean("lastStatus", false).apply()
    withContext(Dispatchers.Main) {
        try {
            activity.stopVpnCoroutine()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/** The form the Java callers launch. */
class StopTunnelCoroutine(private val activity: MainActivity, continuation: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Delegates straight to the function; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = stopTunnelCoroutine(activity)
}
