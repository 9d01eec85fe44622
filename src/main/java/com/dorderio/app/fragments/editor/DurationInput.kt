/*
 * Validates text typed as a video part's duration: a parsed integer is stored on the part,
 * reported to the list and applied to the project, and the result is an error resource or null.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import com.dorderio.core.util.parseIntOrNull
import com.dorderio.wattpadcovers.R

class DurationInput(
    private val part: VideoPart,
    private val parts: VideoParts
) : (String) -> Int? {
    override fun invoke(it: String) =
        it.parseIntOrNull()?.also { newValue ->
            part.duration = newValue.toLong()
            parts.onDurationChanged(part)
            part.applyChanges(parts.project)
        }.let { newValue ->
            if (newValue == null) {
                return@let R.string.must_not_be_empty
            }
            // Null tells the caller the input was accepted.
            null
        }
}
