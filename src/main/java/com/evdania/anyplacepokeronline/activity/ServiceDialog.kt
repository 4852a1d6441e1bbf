/*
 * Activity that shows a single AlertDialog built from the text, title and type intent extras, with
 * a missing text or title becoming an empty string. For the invite type, a yes button reopens
 * OnlineActivity and the other button is relabelled no. Every type gets that other button, which
 * finishes the activity and clears the saved invite id.
 */
package com.evdania.anyplacepokeronline.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.evdania.anyplacepokeronline.PokerApp
import com.evdania.anyplacepokeronline.R

class ServiceDialog : Activity() {

    private var dialogType = SERVICE_DIALOG_TYPE_MESSAGE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = if (intent.hasExtra("text")) intent.getStringExtra("text") else ""
        val title = if (intent.hasExtra("title")) intent.getStringExtra("title") else ""
        var neutralCaption = "OK"
        if (intent.hasExtra("type")) {
            dialogType = intent.getIntExtra("type", SERVICE_DIALOG_TYPE_MESSAGE)
        }
        val dialog =
            AlertDialog
                .Builder(this)
                .setTitle(title)
                .setMessage(message)
        if (dialogType == SERVICE_DIALOG_TYPE_INVITE) {
            dialog.setPositiveButton(getString(R.string.YES_CAPTION))
            { _: DialogInterface?, _: Int ->
                finish()
                val tmpIntent = Intent(this,
                    OnlineActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an OnlineActivity already in the task and
                // removes the activities above it, rather than stacking a new copy.
                tmpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(tmpIntent)
            }
            neutralCaption = getString(R.string.NO_CAPTION)
        }
        dialog.setNegativeButton(neutralCaption) { _: DialogInterface?, _: Int ->
            val pokerApp = (applicationContext as PokerApp)
            finish()
            // The invite id is overwritten with an empty string in the app's shared preferences,
            // and apply writes it asynchronously.
            val editor = getSharedPreferences(pokerApp.applicationSettingsKey, Context.MODE_PRIVATE).edit()
            editor.putString("invite_id", "")
            editor.apply()
        }
        dialog.show()
    }

    companion object {
        const val SERVICE_DIALOG_TYPE_MESSAGE = 0
        const val SERVICE_DIALOG_TYPE_INVITE = 1
        const val SERVICE_DIALOG_TYPE_SLEEP = 2
    }
}
