/*
 * Passes the pair's first and second strings, then the guest flag, to fetchFormats in that order.
 */
package com.dorderio.app.model

private suspend fun FormatsRepository.formatsDeferred(formatsApi: Pair<String, String>, guest: Boolean) = fetchFormats(formatsApi.first, formatsApi.second, guest)
