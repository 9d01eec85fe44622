package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen

import com.dorderio.wattpadcovers.R

/**
 * Account setup question of the PDF editor: the PDF tools the user needs; it ends the setup.
 */
class SetupScreenPdfTools : SetupOptionsScreen() {

    override val screen = Screen.SETUP_PDF_TOOLS

    override val propertyName = "dorderio_pdf_tools"

    override val questionId: Int
        get() = R.string.which_pdf_tools_q

    override val options: List<Pair<String, String>>
        get() = arrayOptions(R.array.setup_pdf_tools)

    override val multipleChoice: Boolean
        get() = true

    /** The last question of the PDF editor's setup: setup ends with the host. */
    override fun onAnswered(answer: List<String>) {
        activity?.finish()
    }
}
