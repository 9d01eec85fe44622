/*
 * Picasso request modifier that resizes the image to its target view with fit and then crops it
 * with centerCrop to fill that view.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal object FitCenterCrop : (Recycler<TemplatePlaceholder>, RequestCreator) -> Unit {
    override fun invoke(
        r: Recycler<TemplatePlaceholder>,
        requestCreator: RequestCreator
    ) {
        requestCreator.fit().centerCrop()
    }
}
