/*
 * Checks the main screen's link buttons, its update dialog and its notification permission request
 * through the intents, dialogs and toasts Robolectric records. start() launches the screen and
 * drops the activities launched on the way, so opened() sees only the view intent a click
 * produces.
 */
package com.example.radarpro

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The link buttons, the update dialog and the notification permission. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : MainActivityTest() {
    private fun start(): MainActivity {
        val main = launch()
        shadowOf(app).clearNextStartedActivities()
        return main
    }

    private fun opened(): String? {
        // The looper is run first so that any start posted by the click has happened.
        idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.dataString
    }

    @Test
    fun theLinkButtonsOpenTheirAddresses() {
        prefs.edit().putString("panco", "https://panco.app.example/radar").commit()
        val main = start()
        main.binding.pancoButton.performClick()
        assertEquals("https://panco.app.example/radar", opened())
        main.binding.virastyButton.performClick()
        // Only the first button's address was saved, so this one opens its fixed site.
        assertEquals("https://app.example", opened())
        main.binding.contactButton.performClick()
        assertEquals("https://app.example/contact-us", opened())
        main.binding.homeButton.performClick()
        assertEquals("https://app.example", opened())
    }

    @Test
    fun theUpdateDialogDownloadsOrIsDismissed() {
        prefs.edit().putBoolean("updateAvailable", true).putString("downloadUrl", "https://app.example/radar-2.apk").commit()
        start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("https://app.example/radar-2.apk", opened())

        // The first screen is destroyed so the second launch shows a fresh dialog. The @After hook
        // then destroys the second screen.
        controller.destroy()
        start()
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        // Dismissing closes the dialog and opens nothing.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(second.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aForcedUpdateCannotBeDismissed() {
        // With forceUpdate the dialog has no dismiss button and ignores back.
        prefs.edit().putBoolean("updateAvailable", true).putBoolean("forceUpdate", true).commit()
        start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aRefusedNotificationPermissionShowsTheMessage() {
        val main = start()
        // Launching alone asks for POST_NOTIFICATIONS, and only that.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // The denial is fed straight to the screen's result callback, which answers with a toast.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.notification_permission_msg), ShadowToast.getTextOfLatestToast())
    }
}
