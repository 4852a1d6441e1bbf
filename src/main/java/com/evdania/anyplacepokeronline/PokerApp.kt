/*
 * Application class that installs multidex support and records the installed version code in a
 * companion field at start-up. It also exposes the shared-preferences name and a currentActivity
 * slot, which WebViewActivity sets on resume and clears on pause.
 */
package com.evdania.anyplacepokeronline

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.support.v4.content.pm.PackageInfoCompat

class PokerApp : MultiDexApplication() {

    var currentActivity : Activity? = null
    companion object {
        private const val applicationSettingsKey = "anyplacePokerOnline"
        var version:Int? = null
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        try {
            packageManager.getPackageInfo(packageName, 0).apply {
                // On API 28 and up the long version code is narrowed to Int; a lookup failure
                // leaves version null.
                Companion.version =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageInfoCompat.getLongVersionCode(this).toInt() else @Suppress(
                        "DEPRECATION"
                    ) versionCode
            }
        } catch (e: PackageManager.NameNotFoundException){}
    }
    val applicationSettingsKey:String
        get() = Companion.applicationSettingsKey
}
