/*
 * Tests the launcher PermissionsActivity: it shows a dialog asking for permissions, and Cancel
 * reveals a notice. When every permission is already granted, it opens OnlineActivity directly. Ok
 * hands the request to Dexter; answerDexter builds the resulting DexterActivity by hand and feeds
 * it a grant or deny result for each permission. resetDexter clears Dexter's static instance
 * before each test, so no request state carries over between tests.
 */
package com.evdania.anyplacepokeronline.activity

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.evdania.anyplacepokeronline.PokerApp
import com.evdania.anyplacepokeronline.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.DexterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PermissionsActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetDexter() {
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(): PermissionsActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Resolving the launch intent also checks that the manifest makes PermissionsActivity the
        // launcher entry.
        assertEquals(PermissionsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PermissionsActivity::class.java, intent).setup().get()
    }

    private fun click(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Idling runs the work that the button click posts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun notice(activity: PermissionsActivity) =
        activity.findViewById<View>(R.id.textViewPermissin).visibility

    @Test
    fun launcherAsksForPermissionsAndCancelShowsNotice() {
        val activity = launch()
        assertTrue(activity.application is PokerApp)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.need_permissions), shadowOf(dialog).title)
        assertEquals(View.GONE, notice(activity))
        click(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(View.VISIBLE, notice(activity))
        // Cancel must not start any activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun allGrantedOpensOnlineActivity() {
        // Every permission the activity would ask for is granted before launch, so no dialog
        // answer is needed.
        shadowOf(app).grantPermissions(*PermissionsActivity.getPermissionsToRequest(app).toTypedArray())
        launch()
        assertEquals(OnlineActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** Clicks Ok and answers Dexter's request in its DexterActivity with [result] for each permission. */
    private fun answerDexter(result: Int): PermissionsActivity {
        val activity = launch()
        click(AlertDialog.BUTTON_POSITIVE)
        // Dexter starts its DexterActivity through the application, so the intent is read from the
        // app's shadow.
        val dexterIntent = shadowOf(app).nextStartedActivity
        assertEquals(DexterActivity::class.java.name, dexterIntent.component!!.className)
        // Robolectric does not launch started activities, so DexterActivity is built from the
        // captured intent.
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, dexterIntent).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE"))
        // Clears the DexterActivity entry, so callers see only what the answer starts.
        shadowOf(app).clearNextStartedActivities()
        // The shadow grant keeps later permission checks consistent with the result reported
        // below.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*request.requestedPermissions)
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun okGrantedThroughDexterOpensOnlineActivity() {
        val activity = answerDexter(PackageManager.PERMISSION_GRANTED)
        assertEquals(OnlineActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, notice(activity))
    }

    @Test
    fun okPermanentlyDeniedShowsNotice() {
        // Every permission is answered with PERMISSION_DENIED; the test expects the notice and no
        // next activity.
        val activity = answerDexter(PackageManager.PERMISSION_DENIED)
        assertEquals(View.VISIBLE, notice(activity))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
