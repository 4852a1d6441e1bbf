/*
 * Checks the order AnalyticsTrackers needs: getInstance before initialize throws
 * IllegalStateException. After initialize with the application, the APP target returns the same
 * tracker on each lookup, and a second initialize throws. All steps share one test because each
 * depends on the state the previous one left.
 */
package com.evdania.anyplacepokeronline.analytics

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackersTest {
    @Test
    fun initializesOnceAndReusesAppTracker() {
        assertThrows(IllegalStateException::class.java) { AnalyticsTrackers.getInstance() }
        AnalyticsTrackers.initialize(RuntimeEnvironment.getApplication())
        val trackers = AnalyticsTrackers.getInstance()
        val tracker = trackers[AnalyticsTrackers.Target.APP]
        assertNotNull(tracker)
        assertSame(tracker, trackers[AnalyticsTrackers.Target.APP])
        assertThrows(IllegalStateException::class.java) { AnalyticsTrackers.initialize(RuntimeEnvironment.getApplication()) }
    }
}
