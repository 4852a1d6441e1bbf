/*
 * Checks with Robolectric that AdsActivity, once setup() has run its create, start and resume
 * steps, finishes by itself with RESULT_OK and a "close" extra of 1.
 */
package com.evdania.anyplacepokeronline.activity

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsActivityTest {
    @Test
    fun finishesWithCloseOnceAdIsShown() {
        val activity = Robolectric.buildActivity(AdsActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of 0 makes this fail when the extra is missing.
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra("close", 0))
    }
}
