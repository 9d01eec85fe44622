package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.Format
import com.dorderio.app.network.Repository
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.serialized
import com.dorderio.core.util.toast
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

/**
 * Exports pages of [project] in the [ExportFlow] it was opened for: lists the pages to pick from
 * and downloads, shares or converts the picked ones in the chosen [Format].
 */
class ExportActivity : Hilt_ExportActivity<ProjectPage>() {

    /** What can be exported: the formats ([items]) and the pages ([options]). */
    inner class Categories {
        val items: List<Format> get() = Format.values().toList()
        val options: List<ProjectPage> get() = getItems()
    }

    /** A page row: the [image] in its [container], inside [root]. */
    inner class ViewHolder(v: View) : ActivityItemHolder(v) {
        val root: View = v
        val container: View = v.findViewById(R.id.flPageContainer)
        val image: ImageView = v.findViewById(R.id.ivPage)

        fun loadPreview(url: String, target: ImageView, onSet: Recycler<ProjectPage>.(RequestCreator) -> Unit) =
            loadImage(url, target, modification = onSet)

        override fun bind(position: Int, item: ProjectPage) {
            root.isSelected = position in selectedPages
            SizeAndLoadImage(this@ExportActivity, item, this, position, item.getUrlOfSize("/877/")).invoke(image)
        }
    }

    lateinit var formatsRepository: FormatsRepository
    lateinit var repository: Repository
    lateinit var sizeRepository: SizeRepository

    lateinit var project: Project
    val categories = Categories()
    /** The ids of the pages whose previews already exist, so they get a sized placeholder. */
    val existingIds = HashSet<Long>()
    private val selectedPages = sortedSetOf<Int>()
    private var exportFlow = ExportFlow.DOWNLOAD
    var tvTitle: TextView? = null
    var onTitleSaved: (() -> Unit)? = null

    override val layoutId: Int
        get() = R.layout.activity_export

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_export_page

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    override fun getCache(): List<ProjectPage> = project.pages

    override fun onCreateView(savedInstanceState: Bundle?) {
        project = intent.getStringExtra("argProject")?.let { Project.parseProject(it) } ?: return finish()
        exportFlow = ExportFlow.values().getOrElse(intent.getIntExtra("argExportFlow", ExportFlow.DOWNLOAD.ordinal)) { ExportFlow.DOWNLOAD }
        val index = intent.getIntExtra("index", -1)
        if (index >= 0) selectedPages += index else selectedPages += project.pages.indices
        super.onCreateView(savedInstanceState)
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle?.text = project.title
        findViewById<Spinner>(R.id.spFormat).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories.items.map { it.extension.uppercase() })
        findViewById<View>(R.id.bExport).setOnClickListener { export() }
    }

    override fun onItemClick(v: View, position: Int) {
        val index = getItemIndex(position)
        if (!selectedPages.remove(index)) selectedPages += index
        refreshAdapter()
    }

    /**
     * Starts the download of the picked pages in the picked format; when sharing, the picked pages go to the
     * export options (EXPORT_OPTIONS), which share them with the app the user picks there.
     */
    fun export() {
        if (selectedPages.isEmpty()) return toast(R.string.select_at_least_one_page)
        if (exportFlow == ExportFlow.SHARE) {
            findViewById<View>(R.id.llPages).visibility = View.GONE
            return showScreen(Screen.EXPORT_OPTIONS.create().withArgs("argProject" to project.serialized, "argExportFlow" to exportFlow.name,
                "argPages" to selectedPages.toIntArray(), "argRestrictions" to intent.getStringExtra("argRestrictions")))
        }
        val format = categories.items[findViewById<Spinner>(R.id.spFormat).selectedItemPosition.coerceAtLeast(0)]
        val intent = DownloadProjectService.createIntent(this, project, format, format.quality, false, selectedPages.toIntArray())
        if (format == Format.PDF) DownloadProjectService.applyPdfOptions(intent)
        startService(intent)
        setResult(RESULT_OK)
        finish()
    }

    fun finishRefreshing() = onRefreshFinished()

    fun loadImage(url: String, target: ImageView, imageViewInCache: ImageView?, onSet: Recycler<ProjectPage>.(RequestCreator) -> Unit, onComplete: (Boolean) -> Unit) =
        loadImage(url, target, null, imageViewInCache, this, onSet) { success -> onComplete(success) }
}
