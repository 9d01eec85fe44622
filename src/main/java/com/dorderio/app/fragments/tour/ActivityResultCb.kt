package com.dorderio.app.fragments.tour

import android.content.Intent
import com.dorderio.core.activity.ToolbarActivity

/**
 * The result of the design editor opened from a tour ([OpenEditor]) by an activity that is no
 * drawer: the tour is left, handing the editor's result on to whoever started it.
 */
class ActivityResultCb(private val activity: ToolbarActivity) : (Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?) {
        activity.setResult(resultCode, data)
        activity.finish()
    }
}
