package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.wattpadcovers.R

/**
 * Setup page after [SetupBusiness] that offers the team a contact; it leads on to the formats.
 */
class SetupLead : BaseTourDialog() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_LEAD

    override val layoutId: Int
        get() = R.layout.dialog_setup_lead

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.next) { _, _ -> continueToDialog(DialogScreen.SETUP_FORMATS) }
        db.setNegativeButton(R.string.skip, SetupLeadClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
    }
}
