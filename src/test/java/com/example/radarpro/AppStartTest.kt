/*
 * Points the app at an in-process ApiServer through a system property and lets the splash screen
 * fetch and save its settings. It then checks the connection preferences and the next screen the
 * splash starts. Tests without a server set the property to an address where nothing answers,
 * covering both the error and the saved-settings fallback. The graphics mode renders real pixels
 * so screenshot() can write the screens out.
 */
package com.example.radarpro

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import apiserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start as a phone runs it: SplashScreen against the API stand-in, into MainActivity.
 * Also the README's start command, which leaves a PNG of each screen in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @After
    fun clearApi() {
        // System properties are JVM-wide, so each test's address is removed before the next test
        // runs.
        System.clearProperty("radarpro.api")
    }

    @Test
    fun splashLoadsTheSettingsAndOpensTheMainScreen() {
        val server = ApiServer.start(0)
        // Set before the splash is built so its first request already goes to this server.
        System.setProperty("radarpro.api", ApiServer.url(server))
        try {
            val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
            // A nonzero rotation means the spinner has started turning, so the screenshot shows it
            // mid-spin.
            idleUntil { splash.binding.spinIcon.takeIf { it.rotation != 0f } }
            screenshot(splash, "splash")
            // The next screen starts only once the background fetch is done, so threads and looper
            // are run until a start is recorded.
            val next = idleUntil { shadowOf(splash).nextStartedActivity }
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            assertTrue(splash.isFinishing)

            // These values are the server's answer as the app saved it in the same preferences
            // file.
            val prefs = prefs()
            assertEquals("https://panco.app.example/radar", prefs.getString("panco", null))
            assertEquals("198.51.100.53", prefs.getString("dns2", null))
            assertEquals("vpn.app.example:51820", prefs.getString("endPoint", null))
            assertEquals(1, prefs.getInt("changeState", 0))
            assertEquals("10.8.0.2/32", prefs.getString("ip", null))
            assertEquals(44, prefs.getString("privatekey", "")!!.length)
            assertTrue(prefs.getBoolean("updateAvailable", false))

            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            idle()
            screenshot(main, "main")
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun splashShowsTheErrorWhenTheServerIsDownAndNothingIsSaved() {
        System.setProperty("radarpro.api", "http://127.0.0.1:1/")
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // The failed fetch shows the error text and starts no next screen.
        idleUntil { splash.binding.errorText.takeIf { it.visibility == View.VISIBLE } }
        assertTrue(shadowOf(splash).nextStartedActivity == null)
        // After four seconds of looper time the splash closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        idleUntil { splash.takeIf { it.isFinishing } }
    }

    @Test
    fun aServerDownFallsBackOnTheSavedSettings() {
        System.setProperty("radarpro.api", "http://127.0.0.1:1/")
        // With addresses already saved, a failed fetch still leads to the main screen and the
        // error stays hidden.
        prefs().edit().putString("panco", "https://panco.app.example/radar").putString("virasty", "https://virasty.app.example/radar")
            .putString("dns1", "203.0.113.53").putString("dns2", "198.51.100.53").commit()
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val next = idleUntil { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(View.GONE, splash.binding.errorText.visibility)
    }

    @Test
    fun anUnchangedPeerKeepsTheSavedIdentity() {
        val server = ApiServer.start(0)
        System.setProperty("radarpro.api", ApiServer.url(server))
        // With changeState already 1, the saved ip outlasts a successful fetch rather than being
        // replaced.
        prefs().edit().putInt("changeState", 1).putString("ip", "10.8.0.9/32").commit()
        try {
            val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
            idleUntil { shadowOf(splash).nextStartedActivity }
            assertEquals("10.8.0.9/32", prefs().getString("ip", null))
        } finally {
            server.stop(0)
        }
    }

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("connection", Context.MODE_PRIVATE)

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The bitmap takes the decor view's current size, so the view must already be laid out, as
        // setup does.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        FileOutputStream("target/screens/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
