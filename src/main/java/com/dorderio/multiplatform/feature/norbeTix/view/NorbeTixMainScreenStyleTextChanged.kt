/*
 * Forwards each edited style text string unchanged to the view model's style text setter.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import norbetix.NorbeTixViewModel

class NorbeTixMainScreenStyleTextChanged(
    private val viewModel: NorbeTixViewModel,
) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.setStyleText(it)
    }
}
