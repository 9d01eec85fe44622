/*
 * Sends a picked color to the feature channel as a long value; the safe call passes a null color
 * on as null.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import androidx.compose.ui.graphics.Color
import channel.FeatureChannel
import com.dorderio.multiplatform.feature.core.theme.toColorLong

class NorbeTixMainScreenColorPicked(
    private val featureChannel: FeatureChannel,
) : (Color?) -> Unit {

    override fun invoke(it: Color?) {
        featureChannel.setColor(it?.toColorLong())
    }
}
