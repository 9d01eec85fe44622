package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import com.dorderio.app.DialogScreen
import com.dorderio.wattpadcovers.R

/**
 * The first page of the brand kit setup (placeholder designs): the company whose brand the templates are filled with; the colours, fonts and logos follow.
 */
class SetupPlaceholdersCompany : SetupPlaceholdersPage() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_PLACEHOLDERS_COMPANY

    override val layoutId: Int
        get() = R.layout.dialog_setup_placeholders_company

    override val skipListener = SetupPlaceholdersCompanyClickListener()
}
