/*
 * Forwards each edited prompt string unchanged to the view model's prompt setter.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import norbetix.NorbeTixViewModel

class NorbeTixMainScreenPromptChanged(
    private val viewModel: NorbeTixViewModel,
) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.setPrompt(it)
    }
}
