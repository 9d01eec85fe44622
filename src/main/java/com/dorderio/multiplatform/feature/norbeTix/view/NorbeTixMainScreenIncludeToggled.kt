/*
 * Passes the include toggle's new boolean value straight to the view model's setInclude.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import norbetix.NorbeTixViewModel

class NorbeTixMainScreenIncludeToggled(
    private val viewModel: NorbeTixViewModel,
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        viewModel.setInclude(it)
    }
}
