/*
 * Stateless hook that gives a Picasso image request a gray person icon to show if loading fails.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.UserNotification
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

object LoadProfileImage : (Recycler<UserNotification>, RequestCreator) -> Unit {
    override fun invoke(loadImage: Recycler<UserNotification>, it: RequestCreator) {
        it.error(R.drawable.ic_person_gray_24dp)
    }
}
