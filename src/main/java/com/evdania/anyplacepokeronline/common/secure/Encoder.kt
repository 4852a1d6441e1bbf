/*
 * Turns strings into lowercase hex MD5 digests and builds a device identifier UUID from telephony
 * ids and ANDROID_ID. Both are stateless helpers, and getMyUUID needs READ_PHONE_STATE granted
 * first.
 */
package com.evdania.anyplacepokeronline.common.secure

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object Encoder {


    /**
     * Calculate MD5 from string
     * @param s - Source string
     * @return MD5-hash of string
     */
    fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking maps the signed byte into 0..255, so byte -1 gives "ff" instead of the
                // hex of a negative int.
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                // Single-digit values are zero-padded, e.g. 10 becomes "0a", so each byte yields
                // two characters and the digest 32.
                while (h.length < 2)
                    h = "0" + h
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Unique device id
     */
    fun getMyUUID(baseContext: Context): String {

        val tm = baseContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        if (ActivityCompat.checkSelfPermission(baseContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("Not have rights")
        }
        // Concatenation turns a null id into the text "null", so hashCode below always gets a
        // string.
        val tmDevice = "" + tm.deviceId
        val tmSerial = "" + tm.simSerialNumber
        val androidId = "" + Settings.Secure.getString(baseContext.contentResolver,
                Settings.Secure.ANDROID_ID)

        // ANDROID_ID's hash fills the high 64 bits; the device id hash goes in the low half's top
        // 32 bits, and the masked serial hash fills the bottom 32 without overwriting them.
        val deviceUuid = UUID(androidId.hashCode().toLong(), tmDevice.hashCode().toLong() shl 32 or (tmSerial.hashCode().toLong() and 0xffffffffL))
        return deviceUuid.toString()
    }


}
