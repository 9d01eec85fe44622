/*
 * Reports stock image availability by returning the shared hasMarketplace flag.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.hasMarketplace

object StockImagesIsAvailable : () -> Boolean {
    override fun invoke(): Boolean = hasMarketplace
}
