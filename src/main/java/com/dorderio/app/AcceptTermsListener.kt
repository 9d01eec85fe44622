/*
 * Handles the Continue button of the guest-mode dialog: it enters the app only when both the terms
 * and privacy boxes are checked and canProceed returns true, and shows a toast if either box is
 * unchecked.
 */
package com.dorderio.app

import android.content.DialogInterface
import android.widget.CompoundButton
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

class AcceptTermsListener(private val cbTerms: CompoundButton, private val cbPrivacy: CompoundButton, private val activity: LandingActivity) :
    Function1<DialogInterface, Unit> {

    override fun invoke(it: DialogInterface) {
        if (cbTerms.isChecked && cbPrivacy.isChecked) {
            // When canProceed is false, nothing happens and no toast is shown.
            if (activity.canProceed()) {
                if (isPdfEditor) {
                    getPreferences().putBoolean("prefsKeyAcceptedPdfTerms", true)
                    // If fontsRightsCheckBox returns null, this stores false.
                    getPreferences().putBoolean("prefsKeyHasAllFuturePdfFontsRights", (activity.fontsRightsCheckBox()?.isChecked == true))
                }

                activity.enterApp(true)
            }
        } else {
            activity.toast(R.string.terms_must_be_accepted_to_proceed)
        }
    }
}
