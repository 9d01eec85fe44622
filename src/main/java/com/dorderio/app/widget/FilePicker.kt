package com.dorderio.app.widget

import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.test.TestKey
import com.dorderio.app.utilities.test.fileSourcePicker
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.textExtra
import com.dorderio.wattpadcovers.R

/**
 * Picks a file of the MIME type in "text" (any by default) from the device's storage; its uri goes out as
 * "cmdFileSelected" to the screen whose hash code is the "item" argument. With "argMultiple" several files are
 * picked and their uris go out as one list.
 */
class FilePicker : OptionsDialogFragment<FilePicker.Source>() {
    override val name = "File Picker"

    enum class Source(override val titleId: Int, private val testKey: TestKey) : FragmentDescribable {
        DOCUMENTS(R.string.local_storage, fileSourcePicker.button.documents);

        override val contentDescription: String
            get() = testKey.key
    }

    private val openDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            val destination = idExtra.toInt()
            Event("cmdFileSelected", data = uri, id = destination, viewId = destination).send()
        }
        dismiss()
    }

    private val openDocuments = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) {
            val destination = idExtra.toInt()
            Event("cmdFileSelected", data = uris, id = destination, viewId = destination).send()
        }
        dismiss()
    }

    override fun getItems(): List<Source> = Source.values().toList()

    override fun onItemClick(v: View, position: Int) {
        val types = arrayOf(textExtra ?: "*/*")
        if (arguments?.getBoolean("argMultiple") == true) openDocuments.launch(types) else openDocument.launch(types)
    }
}
