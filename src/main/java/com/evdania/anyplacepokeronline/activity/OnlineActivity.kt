package com.evdania.anyplacepokeronline.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.evdania.anyplacepokeronline.R
import com.evdania.anyplacepokeronline.common.avatar.AsyncAvatarUploader
import com.evdania.anyplacepokeronline.common.avatar.AsyncAvatarUploaderResponse
import com.evdania.anyplacepokeronline.common.secure.Encoder

/**
 * The game screen: the game page of server_url. A link to the avatar upload path opens the image
 * picker, and the picked image is uploaded to the same server.
 */
class OnlineActivity : WebViewActivity(), AsyncAvatarUploaderResponse {

    override val TAG: String = "OnlineActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView.loadUrl(getString(R.string.server_url))
    }

    override fun shouldOverrideUrlLoad(view: WebView, url: String): Boolean {
        if (!url.contains(AVATAR_UPLOAD_PATH)) return super.shouldOverrideUrlLoad(view, url)
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR_REQUEST)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != PICK_AVATAR_REQUEST || resultCode != RESULT_OK || uri == null) return
        val avatar = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        AsyncAvatarUploader(getString(R.string.server_url), Encoder.getMyUUID(this), this).execute(avatar)
    }

    /**
     * An "err " response is shown in a message dialog; any other reloads the page with the new avatar.
     */
    override fun processAvatarUploadFinish(response: String) {
        if (!response.startsWith("err ")) return webView.reload()
        startActivity(Intent(this, ServiceDialog::class.java)
            .putExtra("title", "Avatar upload")
            .putExtra("text", response))
    }

    companion object {
        private const val AVATAR_UPLOAD_PATH = "/userdata/upload_avatar/"
        private const val PICK_AVATAR_REQUEST = 1
    }
}
