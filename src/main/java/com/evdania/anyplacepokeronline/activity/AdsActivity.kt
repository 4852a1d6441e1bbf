/*
 * Shows one interstitial ad and then finishes. The ad starts loading in onCreate and is shown as
 * soon as it loads. close() returns RESULT_OK with a close extra of 1 when loading fails, when the
 * ad opens, or when it is closed.
 */
package com.evdania.anyplacepokeronline.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evdania.anyplacepokeronline.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class AdsActivity : Activity() {

    private lateinit var mInterstitialAd : InterstitialAd
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ads)
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                mInterstitialAd.show()
            }
            override fun onAdFailedToLoad(errorCode : Int) {
                close()
            }
            override fun onAdOpened() {
                close()
            }
            override fun onAdLeftApplication() {
            }
            override fun onAdClosed() {
                close()
            }
        }
    }

    fun close() {
        // Removing the listener first means no further ad callbacks reach this activity once it is
        // finishing.
        mInterstitialAd.adListener = null
        val intent = Intent()
        intent.putExtra("close", 1)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
