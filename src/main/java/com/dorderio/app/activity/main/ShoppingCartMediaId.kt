/*
 * Function object that reads a media item's id, which may be null.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media

object ShoppingCartMediaId : (Media) -> String? {
    override fun invoke(it: Media) = it.mediaId
}
