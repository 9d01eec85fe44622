/*
 * On a remove click, takes out the row at the given position and drops it from the root items. It
 * then updates the stored custom formats on the I/O dispatcher, and only when a row was actually
 * removed.
 */
package com.dorderio.app.fragments.create

import androidx.lifecycle.lifecycleScope
import com.dorderio.core.util.ioDispatcher
import kotlinx.coroutines.launch

class FormatOrderRemoveClick(private val formatOrder: FormatOrder) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val item = formatOrder.remove(position)

        if (item != null) {
            formatOrder.rootItems.remove(item)

            formatOrder.lifecycleScope.launch(ioDispatcher) {
                formatOrder.updateCustomFormats(item)
            }
        }
    }
}
