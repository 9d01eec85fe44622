/*
 * Shows a list of file paths in a dialog and opens whichever one is tapped. The path list arrives
 * as a serialized object in the fragment arguments and is read in onCreate, so it is ready before
 * the base class asks for items. Each row shows only the file name, while the click handler opens
 * the full path, matching rows to paths by position. The dialog title comes from textExtra, and no
 * network refresh runs when the dialog first shows.
 */
package com.dorderio.app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.openFile
import com.dorderio.app.utilities.test.openDownloadedFile
import com.dorderio.app.utilities.test.popup
import com.dorderio.core.base.dpToPx
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.core.util.getObject
import com.dorderio.core.util.setListSpacing
import com.dorderio.core.util.textExtra
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.LazyThreadSafetyMode

class FileOpener : RecyclerDialogFragment<String>() {

    /**
     * Set only in onCreate; reading it earlier (for example through getItems) throws because it is
     * lateinit.
     */
    private lateinit var paths: List<String>

    override val layoutId: Int
        get() = R.layout.fragment_static_list

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_simple

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Deserializes the arguments entry "item" as a list of strings; the !! makes a missing or
        // null entry fail right away in onCreate instead of when the list is drawn.
        paths = requireArguments().getObject("item", object : TypeToken<List<String>>() {})!!
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        recyclerView.setListSpacing(8.dpToPx)
    }

    override fun onDialogCreated(d: AlertDialog) {
        popup.button.ok.set(d.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    override fun setupButtons(db: AlertDialog.Builder) {
        // The positive button only dismisses the dialog
        db.setPositiveButton(android.R.string.ok, FileOpenerClickListener())
    }

    /**
     * Returns the same list built in onCreate, so positions seen by onItemClick match the paths in
     * the order given.
     */
    override fun getItems(): List<String> = paths

    override fun createViewHolder(v: View, viewType: Int): RecyclerDialogFragment<String>.ItemViewHolder = ViewHolder(v)

    override val dialogTitle: String?
        get() = textExtra

    override val name = "File Opener"

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    override fun onItemClick(v: View, position: Int) {
        // Opens the full stored path for the tapped row; if the fragment is no longer attached,
        // activity is null and nothing happens.
        activity?.openFile(File(items[position]))
    }

    private inner class ViewHolder(v: View) : ItemViewHolder(v) {
        /**
         * Looks up the view once per holder, on first bind, with no synchronization.
         */
        private val tvText: TextView by lazy(LazyThreadSafetyMode.NONE) {
            itemView.findViewById<TextView>(android.R.id.text1)
        }

        override fun bind(position: Int, item: String) {
            // Shows only the last path segment, e.g. "/storage/covers/a.png" is shown as "a.png".
            val name = File(item).name
            openDownloadedFile.button.set(itemView)
            tvText.text = name
        }
    }

    companion object {
        /** The positive button: the dialog closes. */
        @JvmStatic
        fun onPositiveButtonClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
