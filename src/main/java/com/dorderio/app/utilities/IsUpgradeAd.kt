/*
 * Predicate object matching an Ad whose action is exactly "upgrade", case-sensitive.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Ad

object IsUpgradeAd : (Ad) -> Boolean {
    override fun invoke(it: Ad): Boolean =
        it.action == "upgrade"
}
