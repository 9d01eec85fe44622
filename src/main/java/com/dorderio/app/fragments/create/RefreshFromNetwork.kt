/*
 * Yields a suspend callback that calls refresh with the voluntary flag, the response's success
 * flag and true.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.Ad
import com.dorderio.app.network.model.ApiResponse

fun Create.RefreshFromNetwork(voluntaryRefresh: Boolean, response: ApiResponse): suspend (List<Ad>?) -> Unit = { document: List<Ad>? ->
    refresh(voluntaryRefresh, response.success, true)
}
