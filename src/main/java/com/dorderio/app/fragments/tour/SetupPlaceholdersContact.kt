package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import com.dorderio.app.DialogScreen
import com.dorderio.wattpadcovers.R

/**
 * The last page of the brand kit setup (placeholder designs): the contact details the templates show; setup then ends.
 */
class SetupPlaceholdersContact : SetupPlaceholdersPage() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_PLACEHOLDERS_CONTACT

    override val layoutId: Int
        get() = R.layout.dialog_setup_placeholders_contact

    override val skipListener = SetupPlaceholdersContactClickListener()
}
