package com.evdania.anyplacepokeronline.common.contact

/**
 * Interface to communicate between AsyncTask and Caller
 */
interface AsyncResponse {

    /**
     * Async task delegate method call
     */
    fun processFinish(output: String)
}
