package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

/**
 * Asks the user to validate the e-mail address of the account: it names the address and opens the
 * mail app; the other buttons close the dialog.
 */
class SetupEmailValidation : BaseTourDialog() {

    companion object {
        /** "Open mail app": the app is opened by the dialog, the listener only closes it. */
        @JvmStatic
        fun onFirstDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** "Later". */
        @JvmStatic
        fun onSecondDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** "Done". */
        @JvmStatic
        fun onThirdDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_EMAIL_VALIDATION

    override val layoutId: Int
        get() = R.layout.dialog_setup_email_validation

    private val tvMessage by LazyViewBinder<TextView>(this, R.id.tvMessage)

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.open_mail_app) { dialog, which ->
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .let { intent -> if (intent.resolveActivity(requireContext().packageManager) != null) startActivity(intent) }
            SetupEmailValidationFirstClickListener().onClick(dialog, which)
        }
        db.setNegativeButton(R.string.later, SetupEmailValidationSecondClickListener())
        db.setNeutralButton(R.string.done, SetupEmailValidationThirdClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
        tvMessage.text = getFormattedString(R.string.we_sent_a_validation_link_to_s, getPreferences().getString("user_email"))
    }
}
