/*
 * Starts guest mode, going through gdprMayApply and the consent dialog only when isCautious
 * returns true.
 */
package com.dorderio.app

import com.dorderio.app.utilities.gdprMayApply
import com.dorderio.app.utilities.isCautious

class GuestModeClick(private val activity: LandingActivity) : Function0<Unit> {

    override fun invoke() {
        if (isCautious())
            activity.gdprMayApply(GuestModeDialog(activity))
        else
            activity.continueAsGuest(true)
    }
}
