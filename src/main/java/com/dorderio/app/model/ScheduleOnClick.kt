/*
 * Opens the SCHEDULE tab through RedirectTarget.TAB and passes the click's context along.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.utilities.RedirectTarget

object ScheduleOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        RedirectTarget.TAB.redirect(context, "SCHEDULE")
    }
}
