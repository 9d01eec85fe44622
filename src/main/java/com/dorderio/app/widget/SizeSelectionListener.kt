/*
 * Applies a size chosen in a spinner to the project. It stores the size found at the selected
 * position and shows it in the width and height fields. It then updates the project unless options
 * are still initializing.
 */
package com.dorderio.app.widget

import android.view.View
import android.widget.AdapterView
import com.dorderio.app.model.Size
import com.dorderio.core.util.localizedNumber

internal class SizeSelectionListener(private val sizes: List<Size>, private val options: VideoOptions) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val size = sizes[position]

        options.project.setSize(size)

        // A disabled dimension has its field cleared instead of showing the size's value.
        options.widthView?.text = if (options.project.widthEnabled) size.width.localizedNumber() else null
        options.heightView?.text = if (options.project.heightEnabled) size.height.localizedNumber() else null

        if (!options.initializing)
            options.project.update(work = true)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
