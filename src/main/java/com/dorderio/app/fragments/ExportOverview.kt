package com.dorderio.app.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.doOnApplyWindowInsets
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus

/**
 * The strip of page thumbnails beside the export options: the pages of the project handed in under
 * "argProject". Raw PDF pages are rendered on the device, other pages load their preview image.
 */
class ExportOverview : RecyclerScreenFragment<ProjectPage>() {

    override val screen = Screen.EXPORT_OVERVIEW

    lateinit var project: Project

    /** Pages whose preview was generated meanwhile: their thumbnail is fitted to the view's size. */
    val thumbnailIds: MutableSet<Long> = HashSet()

    /** Pages whose preview failed to generate: they are not pinged again. */
    val thumbnailIdsOf: MutableSet<Long> = HashSet()

    val hostActivity get() = activity

    override val doInitialRefreshFromNetwork get() = false

    override fun getItems(): List<ProjectPage> = project.pages

    override fun getItemLayoutId(viewType: Int) = R.layout.item_export_page

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        project = arguments?.getString("argProject")?.let { Project.parseProject(it) } ?: Project()
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        (recyclerView.layoutManager as? LinearLayoutManager)?.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.doOnApplyWindowInsets { ExportOverviewInsetsPadder.insetsPadder.applyWindowInsets(this, it) }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun onEventMainThread(event: Event) {
        if (event.command == "cmdOnTheFlyJpegIsNowThere" && event.encodedId == project.encodedId) {
            val index = items.indexOfFirst { it.id == event.pageId }
            if (index < 0) return
            if (event.flag == false) thumbnailIdsOf += items[index].id else thumbnailIds += items[index].id
            updateItem(index)
        }
    }

    inner class ViewHolder(v: View) : RecyclerScreenFragment<ProjectPage>.ViewHolder(v) {
        private val ivPage: ImageView = v.findViewById(R.id.ivPage)

        override fun bind(position: Int, item: ProjectPage) =
            ExportOverviewThumbnailBinder(this@ExportOverview, position, this, item).bindThumbnail(ivPage)
    }
}
