/*
 * Reports AI image availability by returning the shared hasAiImage flag.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.hasAiImage

object AiImageIsAvailable : () -> Boolean {
    override fun invoke(): Boolean = hasAiImage
}
