/*
 * Waits three seconds, then calls the splash screen's finishSplashCoroutine on the main thread.
 */
package app.control

import com.example.radarpro.SplashScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delayedStartCoroutine(splashScreen: SplashScreen) {
    delay(3000)
    withContext(Dispatchers.Main) {
        splashScreen.finishSplashCoroutine()
    }
}
