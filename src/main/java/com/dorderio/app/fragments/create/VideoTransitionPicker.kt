/*
 * Lists every VideoPart.Type that is a transition, and sends the chosen type as an event. onCreate
 * reads an optional flow argument, which selectTransition then uses. The flow decides whether the
 * host activity is closed and what value is passed to send.
 */
package com.dorderio.app.fragments.create

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.main.EditorActivity
import com.dorderio.app.fragments.editor.LockableRecyclerScreenFragment
import com.dorderio.app.model.Event
import com.dorderio.app.model.VideoPart
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.wattpadcovers.R

import kotlin.LazyThreadSafetyMode

class VideoTransitionPicker : LockableRecyclerScreenFragment<VideoPart.Type>() {
    override val screen = Screen.VIDEO_TRANSITION_PICKER

    /**
     * Stays EDITOR_VIDEO unless the fragment arguments name another flow.
     */
    private var flow = MediaPickingFlow.EDITOR_VIDEO

    override val layoutId get() = R.layout.fragment_media_source_picker

    override fun onItemClick(v: View, position: Int) {
        selectTransition(items[position])
    }

    /**
     * The list is built locally from the enum, so paging and the first network refresh are turned
     * off below.
     */
    override fun getItems() = VideoPart.Type.values().filterTo(ArrayList()) { it.isTransition() }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_transition

    override val paginated get() = false

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    inner class ViewHolder(v: View) : RecyclerScreenFragment<VideoPart.Type>.RecyclerHolder(v) {
        // The view is looked up on first use and kept, with no locking.
        private val tvName by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(R.id.tvName) }

        override fun bind(position: Int, item: VideoPart.Type) {
            (tvName as TextView).setText(item.titleId)
        }
    }

    fun selectTransition(type: VideoPart.Type) {
        val editorVideo = flow == MediaPickingFlow.EDITOR_VIDEO
        // The activity is closed unless this is the editor-video flow running inside an
        // EditorActivity that is not a ContainerActivity.
        if (!editorVideo || activity !is EditorActivity || activity is ContainerActivity)
            activity?.finish()
        // send gets 0L for the editor-video flow and 500L for any other flow.
        Event("cmdTransitionSelected", type = type, target = flow).send(if (editorVideo) 0L else 500L)
    }

    override val doInitialRefreshFromNetwork get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (argumentsInstance.containsKey("argMediaPickingFlow"))
            // valueOf throws if the stored name matches no MediaPickingFlow, and !! throws if the
            // key holds null.
            flow = MediaPickingFlow.valueOf(argumentsInstance.getString("argMediaPickingFlow")!!)
    }
}
