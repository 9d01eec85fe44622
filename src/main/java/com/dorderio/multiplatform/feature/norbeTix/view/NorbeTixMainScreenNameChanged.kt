/*
 * Forwards each edited name string unchanged to the view model's name setter.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import norbetix.NorbeTixViewModel

class NorbeTixMainScreenNameChanged(
    private val viewModel: NorbeTixViewModel,
) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.setName(it)
    }
}
