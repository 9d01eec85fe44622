/*
 * Passes an art style selection, which may be null, on to the view model's art style setter.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import com.dorderio.multiplatform.feature.core.model.ArtStyle
import norbetix.NorbeTixViewModel

class NorbeTixMainScreenArtStyleSelected(
    private val viewModel: NorbeTixViewModel,
) : (ArtStyle?) -> Unit {

    override fun invoke(it: ArtStyle?) {
        viewModel.setArtStyle(it)
    }
}
