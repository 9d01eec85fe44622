package com.dorderio.app.utilities

import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpPicture
import com.pixplicity.sharp.SvgParseException

/** The drawn SVG, or null when the source is no readable SVG. */
fun Sharp.parsePictureOrNull(): SharpPicture? = try {
    sharpPicture
} catch (e: SvgParseException) {
    null
}
