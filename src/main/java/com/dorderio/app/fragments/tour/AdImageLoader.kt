/*
 * Loads the tour ad's image into its image view after a reported success, and doubles as a
 * two-argument callback.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.core.util.loadImage

class AdImageLoader : Function2<MoreAppsTour, Boolean, Unit> {

    companion object {
        val instance = AdImageLoader()
    }

    fun loadAdImage(tour: MoreAppsTour, success: Boolean) {
        if (success)
            // If the view is null, nothing is loaded.
            tour.ivImage?.let { iv ->
                loadImage(tour.ad.imageUrl).into(iv)
            }
    }

    override fun invoke(tour: MoreAppsTour, success: Boolean) = loadAdImage(tour, success)
}
