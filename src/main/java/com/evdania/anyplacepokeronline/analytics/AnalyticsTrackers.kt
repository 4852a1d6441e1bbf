package com.evdania.anyplacepokeronline.analytics

import android.annotation.SuppressLint
import android.content.Context
import com.evdania.anyplacepokeronline.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

/**
 * Collection of [Tracker]s that can be used for different purposes.
 */
class AnalyticsTrackers private constructor(context: Context) {
    /**
     * Available tracker options.
     */
    enum class Target {
        APP
    }

    private val mTrackers = HashMap<Target, Tracker>()
    /**
     * Application context, so the static singleton does not keep an Activity alive.
     */
    private val mContext: Context = context.getApplicationContext()


    /**
     * Gets the tracker for the specified target, creating a new tracker if needed. Trackers are
     * lazily instantiated.

     * @param  target Enum value for the desired tracker.
     * *
     * @return The tracker corresponding to the specified target.
     */
    @Synchronized
    operator fun get(target: Target): Tracker? {
        // Synchronized so two callers cannot both create a tracker for the same target; each
        // tracker is created once and then reused.
        if (!mTrackers.containsKey(target)) {
            when (target) {
                AnalyticsTrackers.Target.APP -> {
                    val t = GoogleAnalytics.getInstance(mContext)
                            .newTracker(R.xml.app_tracker)
                    mTrackers.put(target, t)

                }
                else -> throw IllegalArgumentException("Unhandled analytics target " + target)
            }
        }

        return mTrackers[target]
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var sInstance: AnalyticsTrackers? = null

        @Synchronized
        fun initialize(context: Context) {
            // Initialization is allowed once; a second call throws instead of replacing trackers
            // already handed out.
            if (sInstance != null) {
                throw IllegalStateException("Extra call to initialize analytics trackers")
            }

            sInstance = AnalyticsTrackers(context)
        }

        @Synchronized
        fun getInstance(): AnalyticsTrackers {
            // Throws rather than returning null when initialize() has not run yet.
            return sInstance ?: throw IllegalStateException("Call initialize() before getInstance()")
        }
    }
}
