package com.example.radarpro

import android.content.Context
import android.os.Looper
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs what the main looper has due in the next 200 ms. */
fun idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
}

/** Lets the background threads and the main looper run until the value is there. */
fun <T : Any> idleUntil(value: () -> T?): T {
    repeat(200) {
        value()?.let { return it }
        Thread.sleep(25)
        idle()
    }
    throw AssertionError("timed out")
}

/** Starts the main screen, and destroys it after the test so that its observers go with it. */
abstract class MainActivityTest {
    protected val app = RuntimeEnvironment.getApplication()
    protected val prefs = app.getSharedPreferences("connection", Context.MODE_PRIVATE)
    protected lateinit var controller: ActivityController<MainActivity>

    @After
    fun destroy() {
        controller.destroy()
    }

    protected fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get()
    }
}
