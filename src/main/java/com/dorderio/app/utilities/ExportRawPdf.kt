package com.dorderio.app.utilities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.textExtra
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R

/**
 * The side sheet that exports a PDF project ("argProject") as the PDF it is: the user picks where
 * the file goes, and the screen's result (request 9000) writes it there.
 */
class ExportRawPdf : DialogScreenFragment() {

    override val layoutId: Int
        get() = R.layout.dialog_export_raw_pdf

    override fun onCreateView(savedInstanceState: Bundle?) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvDescription).text = textExtra
        view.findViewById<View>(R.id.bExport).setOnClickListener {
            val activity = toolbarActivity ?: return@setOnClickListener
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_TITLE, "${textExtra ?: getString(R.string.export)}.pdf")
                .putExtra("argProject", arguments?.getString("argProject"))
            activity.lifecycleScope.launchSafely { exportRawPdfStartActivity(activity, intent) }
            dismiss()
        }
    }
}
