// Stand-in for Google's analytics SDK (not served here): hands out trackers that send nothing.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {
    fun newTracker(configResId: Int) = Tracker()

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = GoogleAnalytics()
    }
}
