/*
 * An options dialog with a single source. Picking it opens the Google font picker through the
 * hosting ToolbarActivity, hands over a copy of this dialog's arguments and then closes the
 * dialog.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.test.TestKey
import com.dorderio.app.utilities.test.fontPicker
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.wattpadcovers.R

/** Where a brand kit font ("argBrandKitContext") may come from; the picker of the source taken gets the same arguments. */
class FontSources : OptionsDialogFragment<FontSources.Source>() {
    override val name = "Font Sources"

    enum class Source(override val titleId: Int, private val testKey: TestKey) : FragmentDescribable {
        GOOGLE_FONTS(R.string.google_fonts, fontPicker.button.addGoogleFont);

        override val contentDescription: String
            get() = testKey.key
    }

    override fun getItems(): List<Source> = Source.values().toList()

    override fun onItemClick(v: View, position: Int) {
        when (items[position]) {
            // Bundle(arguments) gives the new picker its own copy, which carries
            // argBrandKitContext. If the activity is not a ToolbarActivity, nothing opens, but the
            // dialog is still dismissed.
            Source.GOOGLE_FONTS -> (activity as? ToolbarActivity)?.showDialogScreen(
                DialogScreen.GOOGLE_FONT_PICKER.create().apply { arguments = this@FontSources.arguments?.let(::Bundle) }
            )
        }
        dismiss()
    }
}
