package com.dorderio.app.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.utilities.importPdf
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withId
import com.dorderio.wattpadcovers.R

/**
 * The IMPORT_PDF screen: its button picks a PDF on the device, which the import service makes a design of in the
 * folder open ([Folder.currentFolderId]).
 */
class ImportPdf : ScreenFragment() {
    override val screen: Screen
        get() = Screen.IMPORT_PDF

    override val layoutId: Int
        get() = R.layout.fragment_import_pdf

    override val title: String?
        get() = getString(R.string.import_pdf)

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
        // The picked file comes back as "cmdFileSelected" for this screen.
        view?.findViewById<View>(R.id.bImportPdf)?.setOnClickListener {
            toolbarActivity?.showDialog(DialogScreen.FILE_PICKER.create().withId(hashCode().toLong()).withArgs("text" to "application/pdf"))
        }
    }

    fun onEventMainThread(event: Event) {
        if (event.command == "cmdFileSelected" && event.destinationId == hashCode())
            activity?.importPdf(event.data as Uri, "import_screen", Folder.currentFolderId)
    }
}
