package com.example.radarpro

import android.os.Looper
import org.robolectric.Shadows.shadowOf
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
