/*
 * Tests ServiceDialog built from title, text and type extras, after an invite_id of "42" is stored
 * in the app's settings. For an invite, the positive button brings OnlineActivity to the top,
 * finishes the dialog and keeps the invite. For a message, only an "OK" button shows, and pressing
 * it finishes the dialog and clears invite_id to an empty string.
 */
package com.evdania.anyplacepokeronline.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.evdania.anyplacepokeronline.PokerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ServiceDialogTest {
    private val app get() = RuntimeEnvironment.getApplication() as PokerApp
    private val settings get() = app.getSharedPreferences(app.applicationSettingsKey, Context.MODE_PRIVATE)

    private fun show(type: Int): ServiceDialog {
        // apply() updates the in-memory preferences at once, so the dialog sees "42" without
        // waiting for the disk write.
        settings.edit().putString("invite_id", "42").apply()
        val intent = Intent(app, ServiceDialog::class.java)
            .putExtra("title", "Invite").putExtra("text", "Join my table?").putExtra("type", type)
        return Robolectric.buildActivity(ServiceDialog::class.java, intent).setup().get()
    }

    private fun click(button: Int): AlertDialog {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun inviteYesBringsBackGameScreen() {
        val activity = show(ServiceDialog.SERVICE_DIALOG_TYPE_INVITE)
        // The invite dialog's negative button is expected to read "No".
        assertEquals("No", click(AlertDialog.BUTTON_POSITIVE).getButton(AlertDialog.BUTTON_NEGATIVE).text)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OnlineActivity::class.java.name, started.component!!.className)
        val flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        // Masking checks only these three flags, so any other flags on the intent do not matter.
        assertEquals(flags, started.flags and flags)
        assertTrue(activity.isFinishing)
        assertEquals("42", settings.getString("invite_id", null))
    }

    @Test
    fun messageOkClearsInvite() {
        val activity = show(ServiceDialog.SERVICE_DIALOG_TYPE_MESSAGE)
        val dialog = click(AlertDialog.BUTTON_NEGATIVE)
        // In a message dialog, the single "OK" button is the negative one, and the positive button
        // is hidden.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).visibility)
        assertTrue(activity.isFinishing)
        assertEquals("", settings.getString("invite_id", null))
    }
}
