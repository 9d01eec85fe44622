package com.dorderio.app.fragments.create

class FormatOrderRootViewHolderLambda(private val dragListener: FormatOrder) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Tapping the selected root deselects it. Tapping any other root selects it.
        if (dragListener.selectedPosition != it) {
            dragListener.selectPosition(it)
        } else {
            dragListener.deselectPosition(it)
        }
    }
}
