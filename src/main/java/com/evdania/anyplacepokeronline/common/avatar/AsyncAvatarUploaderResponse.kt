package com.evdania.anyplacepokeronline.common.avatar

/**
 * Interface to communicate between AsyncTask and Caller
 */
interface AsyncAvatarUploaderResponse {
    /**
     * Called on the main thread with the response body or an "err " message.
     */
    fun processAvatarUploadFinish(response: String)
}
