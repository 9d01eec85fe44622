/*
 * Builds and shows the dialog that asks a guest to accept the terms and the privacy policy. It
 * inflates the layout, sets both boxes, fills the two labels with HTML text whose links open in
 * WebContainerActivity, and lets each row toggle its box. ConfigureAlert hands the same box
 * instances to AcceptTermsListener, which checks them when Continue is pressed.
 */
package com.dorderio.app

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.test.register
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.SelectableLinkMovementMethod
import com.dorderio.core.util.alertCompatCustom
import com.dorderio.core.util.fromHtml
import com.dorderio.core.util.inflateLayout
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R

class GuestModeDialog(private val activity: LandingActivity) : Function1<Boolean, Unit> {

    override fun invoke(gdprMayApply: Boolean) {
        val view = activity.inflateLayout(R.layout.dialog_guest_mode)

        val cbTerms = view.findViewById<CompoundButton>(R.id.cbTerms)
        val cbPrivacy = view.findViewById<CompoundButton>(R.id.cbPrivacy)
        val tvTerms = view.findViewById<TextView>(R.id.tvTerms)
        val tvPrivacy = view.findViewById<TextView>(R.id.tvPrivacy)

        // The boxes start checked only when GDPR may not apply. For example, gdprMayApply = true
        // leaves both unchecked, so the user must tick them.
        val valueApplied = !gdprMayApply
        // Expose the check boxes to UI tests
        register.checkBox.terms.set(cbTerms)
        register.checkBox.privacy.set(cbPrivacy)
        cbTerms.isChecked = valueApplied
        cbPrivacy.isChecked = valueApplied

        tvTerms.text = getFormattedString(R.string.i_accept_the_s_terms_of_service, Constants.termsProvider()).fromHtml()

        tvPrivacy.text = getFormattedString(R.string.i_understand_the_s1_privacy_policy_its_super_simple_s1_check_it_out, Constants.privacyProvider()).fromHtml()

        SelectableLinkMovementMethod.applyTo(activity, tvTerms, false, TermsLinkHandler(tvTerms))
        SelectableLinkMovementMethod.applyTo(activity, tvPrivacy, false, PrivacyLinkHandler(tvPrivacy))

        // Tapping anywhere on the row, not just the box, flips its checked state.
        view.findViewById<View>(R.id.llTerms).setOnClickListener { cbTerms.isChecked = !cbTerms.isChecked }
        view.findViewById<View>(R.id.llPrivacy).setOnClickListener { cbPrivacy.isChecked = !cbPrivacy.isChecked }

        // The dialog is titled with the continue-as-guest string.
        activity.alertCompatCustom(R.string.continue_as_guest, view, setAlertBuilderButtons = ConfigureAlert(cbTerms, cbPrivacy, activity)).showDialog()
    }
}
