package com.dorderio.app.model

import okhttp3.CacheControl
import okhttp3.Request

/**
 * Makes requests bypass the HTTP cache and always hit the network.
 */
private object ConfigureRequest : (Request.Builder) -> Unit {
    override fun invoke(builder: Request.Builder) {
        builder.cacheControl(CacheControl.FORCE_NETWORK)
    }
}
