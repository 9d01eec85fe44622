/*
 * Turns the toolbar's close click into a call to the view model's close handler.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import norbetix.NorbeTixViewModel

class NorbeTixMainScreenCloseMainClick(
    private val receiver: NorbeTixViewModel,
) : Function0<Unit> {

    override fun invoke() {
        receiver.onCloseMainClick()
    }
}
