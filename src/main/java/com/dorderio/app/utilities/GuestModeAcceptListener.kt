/*
 * Runs when the guest-mode dialog is accepted. When cautious, it first checks the consent boxes.
 * It then marks the shared flag, stores preference flags, grants user consent, logs an analytics
 * event and runs the caller's action last.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface
import android.widget.CompoundButton
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

class GuestModeAcceptListener(
        private val cautious: Boolean,
        private val cbTerms: CompoundButton,
        private val cbPrivacy: CompoundButton,
        private val thisEnterGuestMode: ToolbarActivity,
        private val accepted: Ref.BooleanRef,
        private val cbConfirmedAllRights: CompoundButton?,
        private val forImmediateAction: Boolean,
        private val andDo: () -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // In cautious mode both terms and privacy must be ticked; otherwise a toast is shown and
        // nothing is saved or run.
        if (cautious && (!cbTerms.isChecked || !cbPrivacy.isChecked)) {
            thisEnterGuestMode.toast(R.string.terms_must_be_accepted_to_proceed)
            return
        }

        // Written through the shared ref so whoever created it can read that the dialog was
        // accepted.
        accepted.element = true

        if (isPdfEditor) {
            getPreferences().putBoolean("prefsKeyAcceptedPdfTerms", true)
            // With no rights checkbox this is stored as false.
            getPreferences().putBoolean("prefsKeyHasAllFuturePdfFontsRights", cbConfirmedAllRights?.isChecked ?: false)
        }

        getDefaultPrefs().putBoolean("offline_mode", true)

        if (!forImmediateAction)
            getPreferences().putBoolean("prefsKeyNew", true)

        thisEnterGuestMode.provideUserConsent(true)

        Analytics.track("Continue as guest")

        // Runs only after every flag and the consent have been saved.
        andDo()
    }
}
