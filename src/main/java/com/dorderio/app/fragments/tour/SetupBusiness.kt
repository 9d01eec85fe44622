package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.wattpadcovers.R

/**
 * Setup page for a business account; it leads on to [SetupLead].
 */
class SetupBusiness : BaseTourDialog() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_BUSINESS

    override val layoutId: Int
        get() = R.layout.dialog_setup_business

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.next) { _, _ -> continueToDialog(DialogScreen.SETUP_LEAD) }
        db.setNegativeButton(R.string.skip, SetupBusinessClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
    }
}
