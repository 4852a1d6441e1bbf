/*
 * Drives OnlineActivity under Robolectric. setUp resets FileProvider's cache, runs async tasks
 * inline, grants the phone-state permission and only then calls setup(), so every test starts from
 * a resumed activity. The tests cover the page load, the current-activity tracking in PokerApp,
 * JavaScript wrapping, link handling and the avatar flow. In that flow, pickAvatar follows the
 * upload link and answers the picker with a content URI to a file it writes. A MockWebServer then
 * either receives the upload and answers "ok", or, with no server listening, the test expects an
 * "err " dialog.
 */
package com.evdania.anyplacepokeronline.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.content.FileProvider
import com.evdania.anyplacepokeronline.PokerApp
import com.evdania.anyplacepokeronline.R
import com.evdania.anyplacepokeronline.common.secure.Encoder
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class OnlineActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as PokerApp
    private val serverUrl get() = app.getString(R.string.server_url)
    /**
     * JUnit makes a new test instance per test, so each test gets its own controller and activity.
     */
    private val controller = Robolectric.buildActivity(OnlineActivity::class.java)
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        // FileProvider keeps its roots in a static map, while each test has its own files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The upload runs on the test's thread; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // AppPartsTest shows Encoder.getMyUUID throws SecurityException without this permission,
        // and both the upload and the expected request path call it.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        controller.setup()
    }

    @Test
    fun showsGamePageWithJavaScriptAndTracksResume() {
        assertEquals(serverUrl, shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled)
        // After setup's resume step, the activity is expected to be registered as the app's
        // current activity.
        assertEquals(activity, app.currentActivity)
        assertFalse(activity.paused)
    }

    @Test
    fun pauseClearsCurrentActivity() {
        controller.pause()
        assertNull(app.currentActivity)
        assertTrue(activity.paused)
    }

    @Test
    fun evaluateJavascriptRunsCodeInImmediateFunction() {
        activity.evaluateJavascript("game.start();")
        // The JavaScript is evaluated only after the main looper runs, so it is idled before
        // reading lastEvaluatedJavascript.
        shadowOf(Looper.getMainLooper()).idle()
        // The code is wrapped in an immediately invoked function: "game.start();" becomes
        // "(function(){game.start();})()".
        assertEquals("(function(){game.start();})()", shadowOf(activity.webView).lastEvaluatedJavascript)
    }

    @Test
    fun otherLinksAreNotFollowed() {
        // True means the WebView does not navigate itself; a lobby URL lacks
        // "/userdata/upload_avatar/", so no picker may be started.
        assertTrue(shadowOf(activity.webView).webViewClient.shouldOverrideUrlLoading(activity.webView, "$serverUrl/lobby/"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Follows the page's avatar link and hands the picker's result, a file of the app, back to the activity. */
    private fun pickAvatar(bytes: ByteArray) {
        val webView = activity.webView
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$serverUrl/userdata/upload_avatar/"))
        // Taking the started-for-result entry keeps its intent, which receiveResult needs in order
        // to match the request code.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("image/*", picker.intent.type)
        val file = File(app.filesDir, "avatar.jpg").apply { writeBytes(bytes) }
        // The authority must match the app's provider, so OnlineActivity can read the bytes back
        // through contentResolver as it would for a real picker.
        val uri = FileProvider.getUriForFile(app, "com.evdania.anyplacepokeronline.provider", file)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Runs the posted upload result, so callers can assert on reloads or dialogs right after
        // this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedAvatarIsUploadedAndPageReloads() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("ok"))
        // The uploader posts to server_url, so the mock must listen on that URL's port.
        server.start(java.net.URI(serverUrl).port)
        try {
            pickAvatar(byteArrayOf(1, 2, 3))
            val request = server.takeRequest()
            // Only the prefix is checked because the rnd value changes with each request.
            assertTrue(request.path!!.startsWith(
                "/userdata/upload_avatar/?udid=${Encoder.getMyUUID(app)}&ImageOrientation=0&rnd="))
            val body = request.body.readUtf8()
            assertTrue(body.contains("name=\"Image\"; filename=\"avatar.jpg\""))
            assertTrue(body.contains("\u0001\u0002\u0003"))
            // "ok" has no "err " prefix, so the activity reloads exactly once.
            assertEquals(1, shadowOf(activity.webView).reloadInvocations)
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            server.shutdown()
        }
    }

    @Test
    fun failedUploadShowsErrorDialog() {
        // With no server on that port, the upload is expected to answer with "err " text.
        pickAvatar(byteArrayOf(1))
        val dialog = shadowOf(activity).nextStartedActivity
        assertEquals(ServiceDialog::class.java.name, dialog.component!!.className)
        assertTrue(dialog.getStringExtra("text")!!.startsWith("err "))
        assertEquals(0, shadowOf(activity.webView).reloadInvocations)
    }
}
