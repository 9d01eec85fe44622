package com.dorderio.app.fragments.tour

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.wattpadcovers.R

/**
 * Confirms that the e-mail address asked for by [SetupEmailValidation] is validated; the setup then
 * goes on where it ends ([AccountSetupDialogBase.checkSetupState]).
 */
class SetupEmailValidated : BaseTourDialog() {

    override val screen = DialogScreen.SETUP_EMAIL_VALIDATED

    override val layoutId: Int
        get() = R.layout.dialog_setup_email_validated

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.action_continue) { _, _ -> checkSetupState() }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
    }
}
