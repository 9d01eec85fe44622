package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.activity.main.EditorActivity
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out of the design's history: undoes or redoes the last change of the editor that shows it, and
 * offers the version of the page that the design editor kept on the device.
 */
class PullOutHistory : ScreenFragment() {

    override val screen = Screen.PULL_OUT_HISTORY

    override val layoutId: Int get() = R.layout.fragment_pull_out_history

    override fun onCreateView(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.bUndo).setOnClickListener { (activity as? EditorActivity)?.undo() }
        requireView().findViewById<View>(R.id.bRedo).setOnClickListener { (activity as? EditorActivity)?.redo() }
        requireView().findViewById<View>(R.id.bRestore).setOnClickListener { (activity as? DesignEditorActivity)?.offerStoredVersion() }
    }
}
