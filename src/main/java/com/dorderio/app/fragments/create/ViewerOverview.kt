/*
 * Shows a project's pages as a strip of thumbnails with one page marked as current. onCreate reads
 * the project and start index, and each ViewHolder sizes its image from the page dimensions. It
 * then loads either a locally rendered PDF page or a remote image, and both paths share one lambda
 * that sets request policies and sizing. Selection changes go out as cmdPageSelected events tagged
 * with this fragment's hashCode, so the fragment ignores its own echo. Incoming events replace
 * project, refresh items or add to failedGenerationPageIds, which binding reads to decide error
 * icons and pings.
 */
package com.dorderio.app.fragments.create

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.RenderSize
import com.dorderio.app.utilities.fitRenderSize
import com.dorderio.app.utilities.getFittedSize
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.app.utilities.loadPdfPage
import com.dorderio.app.utilities.showPdfTools
import com.dorderio.app.utilities.test.viewer
import com.dorderio.core.base.Pager
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.getDimenPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.SelectionHighlight
import com.dorderio.core.base.recycler.ViewRecycledListener
import com.dorderio.core.base.setOnApplyWindowInsets
import com.dorderio.core.base.systemWindowInsetStart
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.bind
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.launchInScope
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.loadWithPadding
import com.dorderio.core.util.loadInto
import com.dorderio.core.util.resize
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class ViewerOverview : RecyclerScreenFragment<ProjectPage>() {
    private lateinit var project: Project
    private var currentPosition = 0
    override val screen = Screen.VIEWER_OVERVIEW
    /**
     * Backed by a ConcurrentHashMap, so load callbacks and event handlers can add to or read it
     * concurrently.
     */
    private val failedGenerationPageIds: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap<Long, Boolean>())

    override fun getItems(): List<ProjectPage> = project.pages

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    override fun onCreateView(state: Bundle?) {
        // An open document is requested only for a raw PDF with an annotator whose document is
        // missing or closed. hashCode tags the request so that only the reply carrying the same
        // value replaces project.
        if (project.isRawPdf && hasAnnotator() && project.pdfDocument.let { it == null || it.isClosed }) {
            Event("cmdRequestOpenedPdf", project = project, index = hashCode()).post()
        }

        super.onCreateView(state)
        viewer.pageList.set(recyclerView)

        // Clears failure marks left from an earlier view, so every page gets a fresh load attempt
        // and ping.
        failedGenerationPageIds.clear()
        recyclerView.setOnApplyWindowInsets {
            // -1 is MATCH_PARENT. In portrait the list fills the width at a fixed height. In
            // landscape it is the overview size plus the start inset wide: for size 100 and inset
            // 24, width is 124 and start padding 24, leaving 100 for thumbnails.
            layoutParams.width = if (!isLandscape) -1 else getDimenPx(R.dimen.viewer_overview_size) + it.systemWindowInsetStart
            layoutParams.height = if (isLandscape) -1 else getDimenPx(R.dimen.viewer_overview_size)
            setPaddingRelative(it.systemWindowInsetStart, paddingTop, paddingEnd, paddingBottom)
        }

        recyclerView.addItemDecoration(SelectionHighlight(this, 64))
        if (listenForUnbind)
            recyclerView.setRecyclerListener(ViewRecycledListener<ProjectPage>())
    }

    override fun refreshLayoutManager() {
        super.refreshLayoutManager()

        // Only portrait switches to horizontal scrolling; landscape keeps the orientation super
        // set. The cast requires super to install a LinearLayoutManager.
        if (!isLandscape)
            (layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
    }

    override val doInitialRefreshFromNetwork get() = false

    override val isMainScreen get() = true

    val listenForUnbind = true

    override val emptyViewTextId = 0

    override val showEmptyView = false

    /**
     * Compared as a data index, while scrolling converts with toAdapterPosition.
     */
    override fun isItemSelected(position: Int) = position == currentPosition

    val scrollPosition get() = toAdapterPosition(currentPosition)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = argumentsInstance
        // A missing argProject yields an empty Project. project must be set here before getItems
        // is first called.
        project = data.getString("argProject")?.let { Project.parseProject(it) } ?: Project()
        // A saved index wins over the argument so recreation keeps the selection. containsKey is
        // checked because getInt would otherwise return 0; the argument index also defaults to 0.
        currentPosition = savedInstanceState?.takeIf { it.containsKey("index") }?.getInt("index") ?: data.getInt("index", 0)
    }

    override val layoutId = R.layout.fragment_viewer_overview

    override fun getItemLayoutId(viewType: Int) = R.layout.item_page_viewer

    /**
     * Placeholder pages get view type -3 and all others 0, yet both use the same item layout.
     */
    override fun getItemViewType(position: Int) = if (project.isPlaceholderPage(position)) -3 else 0

    override fun onItemClick(v: View, position: Int) {
        selectPage(position)
    }

    override fun onItemLongClick(v: View, position: Int) {
        // The page is selected first; PDF tools appear only when the activity is a Pager.
        selectPage(position)

        (activity as? Pager)?.showPdfTools()
    }

    fun onDataInvalidated() {
    }

    override fun setItems(items: Collection<ProjectPage>?) {
        super.setItems(items)

        // After new items arrive, the list scrolls back to the selected page.
        lifecycleScope.launchInScope { recyclerView.scrollToPosition(scrollPosition) }
    }

    inner class ViewHolder(v: View) : RecyclerScreenFragment<ProjectPage>.RecyclerHolder(v) {
        /**
         * Margins are read once and subtracted as padding on the list's cross axis.
         */
        private val lpItemView = v.layoutParams as ViewGroup.MarginLayoutParams

        private val ivPage: ImageView by bind<ImageView>(R.id.ivPage)

        override fun bind(position: Int, item: ProjectPage) {
            run {
                // Landscape margins reduce the available width and portrait margins the height: in
                // portrait, top 8 plus bottom 8 gives verticalPadding 16.
                val horizontalPadding = if (isLandscape)
                    lpItemView.leftMargin + lpItemView.rightMargin
                else
                    0
                val verticalPadding = if (!isLandscape)
                    lpItemView.topMargin + lpItemView.bottomMargin
                else
                    0

                val fittedSize = this@ViewerOverview.getFittedSize(Size(item.width, item.height), horizontalPadding = horizontalPadding, verticalPadding = verticalPadding)
                // Without a positive fitted size, the cross axis uses -1 (MATCH_PARENT) and the
                // scroll axis -2 (WRAP_CONTENT).
                ivPage.layoutParams.width = if (fittedSize.width > 0) fittedSize.width.toInt() else if (isLandscape) -1 else -2
                ivPage.layoutParams.height = if (fittedSize.height > 0) fittedSize.height.toInt() else if (isLandscape) -2 else -1
                ivPage.requestLayout()

                // Shared by both load paths, it receives the request and whether to draw an error
                // icon. With a positive fitted size the image is resized and centred; otherwise
                // loadWithPadding sizes it using the same paddings.
                val modification: Recycler<ProjectPage>.(RequestCreator, Boolean) -> Unit = { requestCreator, drawErrorIcon ->
                    with (project) {
                        if (wasCreatedWithoutOpening)
                            // These requests are kept out of Picasso's disk and memory caches.
                            requestCreator.networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE)

                        printProduct?.applyTo(requestCreator, position, isThumb = true)
                    }

                    if (fittedSize.width > 0 && fittedSize.height > 0)
                        requestCreator.resize(fittedSize.width, fittedSize.height).centerInside().loadInto(
                            this.contextActivity.fitRenderSize(fittedSize, this.contextActivity.darkBackgroundColor),
                            drawErrorIcon
                        )
                    else
                        requestCreator.loadWithPadding(this, horizontalPadding = horizontalPadding, verticalPadding = verticalPadding)
                }

                // Raw PDFs are rendered locally at small size. isCurrentImage lets the loader
                // check that this holder still shows this position.
                if (project.isRawPdf) {
                    (recycler as? ViewerOverview)?.let { overview ->
                        overview.activity?.loadPdfPage(
                            project = overview.project,
                            index = position,
                            thumb = ivPage,
                            size = RenderSize.SMALL,
                            reuseCache = true,
                            lifecycleScope = this@ViewerOverview.lifecycleScope,
                            isCurrentImage = { position == boundPosition },
                            importFailsafe = { requestCreator, drawErrorIcon ->
                                (recycler as? ViewerOverview)?.let {
                                    // The fallback request is applied only while the fragment
                                    // still has a view.
                                    if (it.hasActiveView)
                                        modification(it, requestCreator, drawErrorIcon)
                                }
                            }
                        )
                    }
                } else
                    loadImage(item.getUrlOfSize("/344/"), ivPage, caller = this@ViewHolder, modification = {
                        modification(this, it, (this as ViewerOverview).failedGenerationPageIds.contains(item.id))
                    }) { success ->
                        logVerbose("onPageLoadFailed: ${item.getUrlOfSize("/877/")}")

                        (recycler as? ViewerOverview)?.let { recycler ->
                            if (!success && boundPosition == position && !recycler.failedGenerationPageIds.contains(item.id)) recycler.activity?.let {
                                // The ping runs only on a failed load, while the holder still
                                // shows this position and the page isn't already marked failed. It
                                // passes position + 1, matching the value onRecycled cancels.
                                recycler.project.pingProjectPageOrFirst(it, position + 1, item, "/344/")
                            }
                        }
                    }
            }
        }

        override fun onRecycled(position: Int, item: ProjectPage?) {
            // Cancels the pending ping for this page; a null item returns without cancelling.
            project.cancelPing(position + 1, item ?: return, "/344/")
        }
    }

    private fun selectPage(index: Int = currentPosition) {
        // Reselecting the current page or passing an index out of range does nothing, which also
        // stops echoed events from looping.
        if (index != currentPosition && index in items.indices) {
            logInfo("Viewer onPageSelect: $index")
            currentPosition = index
            recyclerView.scrollToPosition(toAdapterPosition(index))
            // Rebinds items so both the old and new selection are redrawn through isItemSelected.
            refreshAdapter()
            // extra carries hashCode so this instance skips its own broadcast.
            Event("cmdPageSelected", index = index, extra = hashCode()).post()
        }
    }

    fun onEventMainThread(event: Event) {
        when (event.name) {
            "cmdPageSelected" -> {
                // Selections from other instances are mirrored here.
                if (event.extra != hashCode())
                    selectPage(event.index)
            }
            "cmdGotOpenedPdf" -> {
                // Only the reply to this instance's request is accepted; matching uses Project
                // equality.
                if (event.project == project && event.index == hashCode())
                    project = event.project as Project
            }
            "cmdUpdateProjectPage" -> {
                if (event.project == project) {
                    project = event.project as Project
                    updateItem(event.index)
                }
            }
            "cmdOnTheFlyJpegIsNowThere" -> {
                // Pages are matched by project encodedId, then page id. A false flag marks the
                // page failed, so later binds draw the error icon and skip pinging.
                if (event.encodedId == project.encodedId) items.firstOrNull { it.id == event.pageId }?.let { pp ->
                    if (event.flag == false)
                        failedGenerationPageIds.add(pp.id)

                    updateItem(pp)
                }
            }
            "cmdUpdateProject" -> {
                if (event.project == project) {
                    project = event.project as Project
                    // Arguments are rewritten so a recreated fragment parses the latest project in
                    // onCreate.
                    arguments?.putString("argProject", project.toJson())

                    // An extra of true updates the project without refreshing the list.
                    if (event.extra != true)
                        refresh()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Read back in onCreate ahead of the argument index.
        outState.putInt("index", currentPosition)
    }
}
