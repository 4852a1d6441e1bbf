// Stand-in for Google's ads service (not served here): there is no ad to fetch, so loadAd
// reports a loaded ad on the main looper and show() reports it opened.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoaded() }
    }

    fun show() {
        adListener?.onAdOpened()
    }
}
