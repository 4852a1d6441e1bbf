/*
 * Checks small app parts: a FileProvider content URI can be read back through the content
 * resolver, and md5 gives lowercase hex. Encoder.getMyUUID fails without READ_PHONE_STATE and is
 * stable once it is granted. It also puts the device id's hash in the upper half of the least
 * significant bits. AppHelper.appVersion reads the manifest version code and throws once
 * PokerApp.version is null.
 */
package com.evdania.anyplacepokeronline.common

import android.support.v4.content.FileProvider
import android.telephony.TelephonyManager
import com.evdania.anyplacepokeronline.PokerApp
import com.evdania.anyplacepokeronline.common.secure.AppHelper
import com.evdania.anyplacepokeronline.common.secure.Encoder
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppPartsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun fileProviderGivesReadableContentUri() {
        // FileProvider keeps its roots in a static map, while each test has its own files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val file = File(app.filesDir, "note.txt").apply { writeText("hello") }
        val uri = FileProvider.getUriForFile(app, "com.evdania.anyplacepokeronline.provider", file)
        assertEquals("content", uri.scheme)
        assertEquals("hello", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun md5IsPaddedHex() {
        // The expected value is the 32-character lowercase hex MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Encoder.md5("abc"))
    }

    @Test
    fun deviceIdNeedsPhoneStateAndIsStable() {
        assertThrows(SecurityException::class.java) { Encoder.getMyUUID(app) }
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        assertEquals(Encoder.getMyUUID(app), Encoder.getMyUUID(app))
        // A SIM serial whose hash code is negative keeps the device hash in the upper half.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply { setDeviceId("1"); setSimSerialNumber("polygenelubricants") }
        // "1".hashCode() is 49, so shifting the least significant bits right by 32 must leave
        // exactly 49.
        assertEquals("1".hashCode().toLong(), UUID.fromString(Encoder.getMyUUID(app)).leastSignificantBits shr 32)
    }

    @Test
    fun appVersionIsManifestVersionCode() {
        assertEquals(1, AppHelper.appVersion)
        PokerApp.version = null
        // With PokerApp.version cleared, appVersion throws instead of returning a value.
        assertThrows(RuntimeException::class.java) { AppHelper.appVersion }
    }
}
