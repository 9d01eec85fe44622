/*
 * Predicate object matching an Ad whose app equals App.WE_BRAND.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Ad

object IsWeBrandAd : (Ad) -> Boolean {
    override fun invoke(it: Ad): Boolean =
        it.app == App.WE_BRAND
}
