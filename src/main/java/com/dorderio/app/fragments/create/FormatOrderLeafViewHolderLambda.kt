package com.dorderio.app.fragments.create

import androidx.lifecycle.lifecycleScope
import com.dorderio.core.util.ioDispatcher
import kotlinx.coroutines.launch

class FormatOrderLeafViewHolderLambda(private val dragListener: FormatOrder) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // A null result means nothing was removed, so no data is changed.
        val item = dragListener.remove(position)

        if (item != null) {
            dragListener.rootItems.remove(item)

            // The order and repository updates run on ioDispatcher.
            dragListener.lifecycleScope.launch(ioDispatcher) {
                dragListener.updateCustomFormats(item)
            }
        }
    }
}
