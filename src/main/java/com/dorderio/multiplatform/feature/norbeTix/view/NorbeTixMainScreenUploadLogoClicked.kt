/*
 * Turns an upload logo click into a call to the feature channel's upload logo handler.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import channel.FeatureChannel

class NorbeTixMainScreenUploadLogoClicked(
    private val receiver: FeatureChannel,
) : Function0<Unit> {

    override fun invoke() {
        receiver.onUploadLogoClicked()
    }
}
