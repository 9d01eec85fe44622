/*
 * Runs after sign-in: removes the stored PDF fonts rights preference when SignIn lacks those
 * rights but an annotator exists, then notifies the presenter.
 */
package com.dorderio.app

import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.core.base.remove

class PdfFontsRightsCallback(private val signIn: SignIn) : () -> Unit {

    override fun invoke() {
        if (!signIn.hasAllFuturePdfFontsRights() && hasAnnotator()) {
            getPreferences().remove("prefsKeyHasAllFuturePdfFontsRights")
        }
        signIn.getPresenter().onSignedIn(signIn.activity)
    }
}
