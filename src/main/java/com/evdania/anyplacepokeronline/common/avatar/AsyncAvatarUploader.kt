/*
 * Posts avatar image bytes to the server's upload endpoint off the main thread, then passes the
 * reply text to the optional delegate. doInBackground builds the URL from the API path and device
 * id and sends the bytes as one multipart form part. Its result then reaches onPostExecute.
 */
package com.evdania.anyplacepokeronline.common.avatar

import android.os.AsyncTask
import java.io.IOException
import java.util.Random
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class AsyncAvatarUploader(private val APIPath: String? = null, private val UDID: String? = null, val delegate: AsyncAvatarUploaderResponse? = null) : AsyncTask<ByteArray, Void, String>() {

    override fun doInBackground(vararg avatars: ByteArray): String {
        try {
            // Only the first array passed to execute is sent.
            val bytes = avatars[0]

            val URL = APIPath + "/userdata/upload_avatar/?udid=" + UDID +
                    "&ImageOrientation=0&rnd=" + Random().nextInt()

            val postBodyImage = RequestBody.create(MediaType.parse("image/*"), bytes)

            val postBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("Image", "avatar.jpg", postBodyImage)
                    .build()

            val request = Request.Builder()
                    .url(URL)
                    .post(postBody)
                    .build()

            val client = OkHttpClient()
            val call = client.newCall(request)
            val response = call.execute()
            return response.body()?.string() ?: throw Exception("Error send avatar to server")
        } catch (ex: IOException) {
            // Network failures come back as text starting with "err ", so the delegate has to
            // check for that prefix.
            return "err " + ex.message
        }

    }

    override fun onPostExecute(result: String) {
        delegate?.processAvatarUploadFinish(result)
    }
}
