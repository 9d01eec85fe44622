package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.Constants
import com.dorderio.wattpadcovers.R

/**
 * The last page of the brand kit setup (placeholder designs): the contact details the templates show; setup then ends.
 */
class SetupPlaceholdersContact : BaseTourDialog() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_PLACEHOLDERS_CONTACT

    override val layoutId: Int
        get() = R.layout.dialog_setup_placeholders_contact

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.next) { _, _ -> next() }
        db.setNegativeButton(R.string.skip, SetupPlaceholdersContactClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
    }

    /** The next page of the brand kit setup; after the last one setup ends. */
    private fun next() {
        val screens = Constants.placeholderSetupScreens()
        val next = screens.getOrNull(screens.indexOf(screen) + 1)
        if (next != null)
            continueTo(next)
        else
            checkSetupState()
    }
}
