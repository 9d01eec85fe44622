package com.dorderio.app.fragments.editor

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Event
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.onLaidOut
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out of animations: the one tapped (the first stands for none) is given to the selected elements,
 * or to the page when none is selected, through the editor's design bridge.
 */
class PullOutAnimations : RecyclerScreenFragment<String>() {

    companion object {
        /** The close button: the pull-out is hidden. */
        @JvmStatic
        fun onAnimationsClick(view: View) = Event("cmdHidePullOutPicker").post()
    }

    override val screen = Screen.PULL_OUT_ANIMATIONS

    val animationNames: List<String> by lazy(LazyThreadSafetyMode.NONE) { resources.getStringArray(R.array.animation_names).toList() }

    /** The selected elements of the editor, null when none is selected. */
    val editorElements: List<EditorElement>?
        get() = (activity as? DesignEditorActivity)?.elements?.takeIf { it.isNotEmpty() }

    private var chosenAnimation: String? = null

    var selectedAnimation: String?
        get() = chosenAnimation
        set(value) {
            chosenAnimation = value
            val editor = activity as? DesignEditorActivity
            editorElements?.forEach { it.animation = value ?: animationNames[0]; editor?.sendElementToWebView(it) }
        }

    /** The height last sent to the editor as "cmdSetPullOutPickerHeight". */
    var pickerHeight = 0

    override fun getItemLayoutId(viewType: Int) = android.R.layout.simple_list_item_single_choice

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<String> = AnimationViewHolder(v)

    override fun refreshFromNetwork() {
        chosenAnimation = editorElements?.map { it.animation }?.distinct()?.singleOrNull()
        setItems(animationNames)
        (view as? ViewGroup)?.let { root -> root.onLaidOut(this) { PickerHeightListener(this@PullOutAnimations)(root) } }
    }

    override fun onItemClick(v: View, position: Int) = AnimationSelectionHandler(this)(position)

    /** Shows anew the row of [animation], the first row for none. */
    fun notifyItemChanged(animation: String?) {
        val index = if (animation == null) 0 else animationNames.indexOf(animation)
        if (index >= 0) adapter?.notifyItemChanged(toAdapterPosition(index))
    }

    private inner class AnimationViewHolder(v: View) : RecyclerHolder(v) {
        override fun bind(position: Int, item: String) {
            val row = itemView as CheckedTextView
            row.text = item.replaceFirstChar { it.uppercase() }
            row.isChecked = (selectedAnimation ?: animationNames[0]) == item
        }
    }
}
