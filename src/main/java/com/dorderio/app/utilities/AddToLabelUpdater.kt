/*
 * Records the chosen brand-kit context on the payment and relabels its context view to say whether
 * assets go to workspace or personal assets.
 */
package com.dorderio.app.utilities

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

class AddToLabelUpdater(private val payment: LicensePayment) : (BrandKitContext) -> Unit {
    override fun invoke(it: BrandKitContext) {
        payment.brandKitContext = it
        // Only an explicit true selects the workspace string, so a null isWorkspace falls back to
        // my_assets.
        payment.rBContext?.text = getFormattedString(R.string.add_to_s, getString2(if (it.isWorkspace == true) R.string.workspace_assets else R.string.my_assets))
    }
}
