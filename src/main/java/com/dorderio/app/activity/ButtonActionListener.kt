package com.dorderio.app.activity

import android.view.View
import com.dorderio.wattpadcovers.R

/**
 * A button that acts as another one of its screen. [action] 24 is the PDF tour's page import, which
 * imports a PDF as its plain PDF button (bImportPdf) does.
 */
class ButtonActionListener(private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 24) v.rootView.findViewById<View>(R.id.bImportPdf)?.performClick()
    }
}
