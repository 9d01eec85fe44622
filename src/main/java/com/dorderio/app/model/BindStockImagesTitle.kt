/*
 * Binds the stock images title as a plural count when stock images exist, and otherwise from the
 * given id.
 */
package com.dorderio.app.model

import android.widget.TextView
import com.dorderio.app.utilities.hasStockImages
import com.dorderio.app.utilities.stockImagesInMillions
import com.dorderio.core.base.getPluralString
import com.dorderio.core.util.setTextResource
import com.dorderio.wattpadcovers.R

object BindStockImagesTitle : (TextView, Int) -> Unit {
    override fun invoke(textView: TextView, id: Int) {
        if (hasStockImages)
            // A count of 0 or less is clamped to 1.
            textView.text = getPluralString(R.plurals.p_use_d_million_stock_images, Math.max(1, stockImagesInMillions()))
        else
            textView.setTextResource(id)
    }
}
