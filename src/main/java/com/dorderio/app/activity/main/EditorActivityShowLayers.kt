package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.wattpadcovers.R

/** Opens the given layers fragment in the layers container and marks the layers action as selected. */
internal class EditorActivityShowLayers(private val layers: ScreenFragment) : (EditorActivity) -> Unit {

    override fun invoke(activity: EditorActivity) {
        with(activity) {
            // Other panels close before the layers container is shown; the top bar refreshes last,
            // after the layers-open flag is set.
            hidePanels()
            layersContainer().visibility = View.VISIBLE
            showFragment(layers, R.id.layersContainer, Transition.OPEN)
            onLayersShown()
            hideSubActions()
            selectAction(EditorActivityShowLayersFilter)
            setLayersOpen(true)
            updateTopBar()
        }
    }

}
