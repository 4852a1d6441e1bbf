/*
 * Gate screen that checks a fixed permission list and either opens OnlineActivity at once or
 * explains the need in a dialog. Accepting the dialog runs a Dexter multi-permission request, and
 * OnlineActivity starts when every permission is granted. A permanently denied permission, or
 * cancelling the dialog, reveals the textViewPermissin message instead. getPermissionsToRequest
 * sits in the companion and needs only a Context.
 */
package com.evdania.anyplacepokeronline.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.evdania.anyplacepokeronline.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class PermissionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions)
        // An empty list means every entry in necessaryPermissions is already granted, so the
        // dialog is skipped.
        if (getPermissionsToRequest(this).isEmpty()) {
            startActivity(Intent(this, OnlineActivity::class.java))
        } else {
            showPermissionsDialog()
        }
    }

    private fun showPermissionsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.permissions_text)
        builder.setPositiveButton("Ok") { dialog, _ ->
            dialog.cancel()
            askForPermissions()
        }
        // Declining leaves the user on this screen with the hint text visible, and nothing is
        // requested.
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.cancel()
            val textView : View = findViewById(R.id.textViewPermissin)
            textView.visibility = View.VISIBLE
        }
        builder.show()
    }

    private fun askForPermissions() {
        // This request list is written out separately from necessaryPermissions, so editing one
        // does not change the other.
        Dexter.withActivity(this)
            .withPermissions(
                    "android.permission.INTERNET",
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.VIBRATE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.READ_CONTACTS",
                    "android.permission.WAKE_LOCK",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.GET_TASKS")
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report : MultiplePermissionsReport) {
                    // Both checks run independently: a full grant navigates away and a permanent
                    // denial shows the hint. A partial denial that is not permanent does neither,
                    // so the screen stays as it is.
                    if (report.areAllPermissionsGranted())
                        startActivity(Intent(this@PermissionsActivity, OnlineActivity::class.java))
                    if (report.isAnyPermissionPermanentlyDenied) {
                        val textView : TextView = findViewById(R.id.textViewPermissin)
                        textView.visibility = View.VISIBLE
                    }
                }

                // Continuing the token lets Dexter go on to the system prompt without showing a
                // custom rationale.
                override fun onPermissionRationaleShouldBeShown(
                    permissions : List<PermissionRequest>, token : PermissionToken
                ) = token.continuePermissionRequest()
            }).onSameThread().check()
    }

    companion object {
        private val necessaryPermissions = arrayOf(
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.VIBRATE", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_CONTACTS",
            "android.permission.WAKE_LOCK",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.GET_TASKS"
        )

        /**
         * Returns the entries of necessaryPermissions whose self-check is not PERMISSION_GRANTED,
         * in array order. For example, if only READ_CONTACTS is denied, the result is a
         * one-element list holding it; an empty list means nothing is missing.
         */
        fun getPermissionsToRequest(context : Context): ArrayList<String> {
            val permissionsToRequest = ArrayList<String>()
            for (permission in necessaryPermissions) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionsToRequest.add(permission)
            }
            return permissionsToRequest
        }
    }
}
