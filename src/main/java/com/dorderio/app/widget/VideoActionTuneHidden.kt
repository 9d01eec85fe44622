/*
 * A predicate that rejects every project and context, whatever their state.
 */
package com.dorderio.app.widget

import android.content.Context
import com.dorderio.app.model.VideoProject

object VideoActionTuneHidden : (VideoProject, Context) -> Boolean {
    override fun invoke(project: VideoProject, context: Context) = false
}
