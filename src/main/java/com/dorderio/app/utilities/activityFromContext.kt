/*
 * Hides progress when the context yields a toolbar activity; otherwise does nothing.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.core.util.asToolbarActivity

private fun activityFromContext(context: Context) =
    context.asToolbarActivity()?.hideProgress()
