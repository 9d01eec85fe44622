/*
 * Maps a project to a label by applying hideUrl to its encodedId.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hideUrl

internal object HiddenUrlLabel : (Project) -> CharSequence {
    override fun invoke(it: Project): CharSequence = it.encodedId.hideUrl
}
