// Stand-in for Google's ads service (not served here): it only lets AdsActivity run.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, applicationCode: String) {
    }
}
