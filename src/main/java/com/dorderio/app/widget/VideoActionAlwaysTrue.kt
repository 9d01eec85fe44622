/*
 * A predicate over a project and a context that accepts every pair without checking either.
 */
package com.dorderio.app.widget

import android.content.Context
import com.dorderio.app.model.VideoProject

object VideoActionAlwaysTrue : (VideoProject, Context) -> Boolean {
    override fun invoke(project: VideoProject, context: Context) = true
}
