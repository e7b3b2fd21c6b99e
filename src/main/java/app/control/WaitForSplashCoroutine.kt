/*
 * Polls once a second until the splash screen reports loaded, prepared, checked and finished, then
 * opens MainActivity and closes the splash screen.
 */
package app.control

import android.content.Intent
import com.example.radarpro.MainActivity
import com.example.radarpro.SplashScreen
import kotlinx.coroutines.delay

suspend fun waitForSplashCoroutine(splashScreen: SplashScreen) {
    while (!(splashScreen.isLoaded && splashScreen.isPrepared && splashScreen.isChecked && splashScreen.isFinished)) {
        delay(1000)
    }
    splashScreen.startActivity(Intent(splashScreen, MainActivity::class.java))
    splashScreen.finish()
}
