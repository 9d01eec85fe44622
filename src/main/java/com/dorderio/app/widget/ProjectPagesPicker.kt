/*
 * Shows a project's pages, parsed from the argument, in a three-column grid without a network
 * refresh. Outside the schedule flow each tap toggles the page's id in `selectedPages` and redraws
 * that cell. OK sends the picked pages as indexes in page order, and cancelling the dialog sends a
 * cancel event with the project's link. In the schedule flow there are no buttons: a tap opens
 * `SchedulePostActivity` for that page and closes the dialog. The selection is saved with the
 * instance state and restored in `onCreate`, so it survives recreation.
 */
package com.dorderio.app.widget

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.dorderio.app.activity.main.SchedulePostActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.serialized
import com.dorderio.wattpadcovers.R

/**
 * Picks pages of a project ("argProject"): the picked page indexes go out as "cmdPagesSelected" with the
 * project's link, a cancel as "cmdPagesSelectionCancelled". In the schedule flow ("argScheduleFlow") the page
 * tapped is scheduled at once.
 */
class ProjectPagesPicker : RecyclerDialogFragment<ProjectPage>() {
    override val name = "Project Pages Picker"

    override val layoutId: Int
        get() = R.layout.dialog_options_grid

    override val dialogTitleId: Int
        get() = R.string.pages

    /**
     * The grid is filled from the parsed project alone.
     */
    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    override val spanCount: Int
        get() = 3

    lateinit var project: Project

    /** The ids of the picked pages. */
    val selectedPages = LinkedHashSet<Long>()

    val hostActivity: Activity?
        get() = activity

    /**
     * A missing argument reads as false, which is the picking flow.
     */
    private val scheduleFlow: Boolean
        get() = arguments?.getBoolean("argScheduleFlow") == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        project = Project.parseProject(requireArguments().getString("argProject")!!)!!
        // This only restores ids written in `onSaveInstanceState`; on first creation there is no
        // saved state, so the set starts empty.
        savedInstanceState?.getLongArray("argSelectedPages")?.let { selectedPages += it.toList() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLongArray("argSelectedPages", selectedPages.toLongArray())
    }

    override fun getItems(): List<ProjectPage> = project.pages

    override fun getItemLayoutId(viewType: Int) = R.layout.item_project_page

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    override fun setupButtons(db: AlertDialog.Builder) {
        // The schedule flow gets no buttons, since its tap ends the dialog.
        if (scheduleFlow) return
        // Ids are turned into page indexes in page order, not tap order, and ids no longer among
        // the pages are dropped. For example, page ids [7, 3, 9] with {9, 7} picked give [0, 2].
        db.setPositiveButton(android.R.string.ok) { _, _ ->
            val pages = project.pages.indices.filter { project.pages[it].id in selectedPages }.toIntArray()
            Event("cmdPagesSelected", project.linkUrl, data = pages).send()
        }
        db.setNegativeButton(android.R.string.cancel, ProjectPagesClickListener())
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This covers back presses and touches outside, so the opener hears of every cancellation,
        // not just the button.
        Event("cmdPagesSelectionCancelled", project.linkUrl).send()
    }

    override fun onItemClick(v: View, position: Int) {
        val page = items[position]
        if (scheduleFlow) {
            // `position` is the page's index, because the items are `project.pages` themselves.
            activity?.let { newIntent(it, SchedulePostActivity::class.java, arrayOf("argProject" to project.serialized, "index" to position)) }
                ?.let { startActivity(it) }
            dismiss()
            return
        }
        // `remove` returns false when the id was absent, in which case it is added: one tap
        // selects, the next clears.
        if (!selectedPages.remove(page.id)) selectedPages += page.id
        adapter?.notifyItemChanged(toAdapterPosition(position))
    }

    inner class ViewHolder(v: View) : ItemViewHolder(v) {
        /**
         * The item layout's root must be a `CardView`, or this cast throws.
         */
        val cardView = v as CardView
        val publicCardView: CardView get() = cardView
        val imageView: ImageView = v.findViewById(R.id.ivImage)
        val defaultCardColor: ColorStateList = cardView.cardBackgroundColor

        /** The position that this holder shows now, -1 before it is bound. */
        fun bindingPosition(): Int = boundPosition ?: -1

        override fun bind(position: Int, item: ProjectPage) {
            ViewHolderBind(this, this@ProjectPagesPicker, position, item)()
        }
    }

    companion object {
        /** The cancel button: the dialog is cancelled, which tells the opener. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.cancel()
    }
}
