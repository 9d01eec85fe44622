/*
 * Sets up a Picasso request for a team row picture: a gray person placeholder while loading,
 * scaled to fill the target view, with 20 dp rounded corners.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem
import com.dorderio.app.utilities.CornerRadiusTransform
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

internal object TeamViewHolderBindImage
{
    infix fun Recycler<ListItem>.configureImage(it: RequestCreator)
    {
        it.placeholder(R.drawable.ic_person_gray_24dp)
        it.fit().centerCrop().transform(CornerRadiusTransform(20.dpToPx))
    }
}
