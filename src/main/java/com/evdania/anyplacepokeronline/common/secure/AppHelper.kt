/*
 * Gives the application version held by PokerApp; reading it throws RuntimeException while that
 * version is null.
 */
package com.evdania.anyplacepokeronline.common.secure

import com.evdania.anyplacepokeronline.PokerApp

object AppHelper {
    /**
     * Application version as reported by [PokerApp]
     */
    val appVersion: Int
        get() {

            PokerApp.version?.let {
                return it
            }
            throw RuntimeException("Could not get package name==")
        }

}
