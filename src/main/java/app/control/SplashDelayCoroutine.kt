/*
 * After 100 ms, runs the splash screen's spinIconCoroutine with the given Runnable on the main
 * thread, ignoring any exception.
 */
package app.control

import com.example.radarpro.SplashScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun splashDelayCoroutine(splashActivity: SplashScreen, spinnerThread: Runnable) {
    delay(100)
    withContext(Dispatchers.Main) {
        try {
            splashActivity.spinIconCoroutine(spinnerThread)
        } catch (e: Exception) {
            // ignored
        }
    }
}
