package com.dorderio.app.fragments.tour

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.wattpadcovers.R

/**
 * Closes the account setup of a user without full access ([AccountSetupDialogBase.checkSetupState]):
 * the templates that go with the answers are unlocked. It is remembered as the dialog to show on
 * start until it has been shown.
 */
class SetupTemplatesUnlocked : BaseTourDialog() {

    override val screen = DialogScreen.SETUP_TEMPLATES_UNLOCKED

    override val layoutId: Int
        get() = R.layout.dialog_setup_templates_unlocked

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.done) { _, _ -> dismiss() }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
    }
}
