package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen

import com.dorderio.wattpadcovers.R

/**
 * The first question of the PDF editor's account setup: what the PDFs are for; the tools follow.
 */
class SetupScreenPdfUserType : SetupOptionsScreen() {

    override val screen = Screen.SETUP_PDF_USER_TYPE

    override val propertyName = "dorderio_pdf_use"

    override val questionId: Int
        get() = R.string.what_will_you_use_pdfs_for_q

    override val options: List<Pair<String, String>>
        get() = arrayOptions(R.array.setup_pdf_user_types)

    override fun onAnswered(answer: List<String>) = continueToScreen(Screen.SETUP_PDF_TOOLS)
}
