package com.dorderio.app.activity.main

import android.content.Intent
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.AppConfig
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.fragments.PaginatedRecyclerScreenFragment
import com.dorderio.app.model.Ad
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Folder
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.model.VideoProject
import com.dorderio.app.model.cacheProject
import com.dorderio.app.model.paginationFor
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.OurAdList
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.videoEditorIntent
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.tryExport
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.getList
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.wattpadcovers.R
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toast
import com.dorderio.core.util.startServiceCompat
import com.dorderio.core.util.typeToken
import com.dorderio.core.util.withArguments
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The base of the project (design) lists: what is done with a project picked from the list or
 * from its options, whichever list shows it, and the app's own ads placed among its items where
 * [showAds]. Loading the list is left to the subclasses.
 */
abstract class Projects : PaginatedRecyclerScreenFragment<ProjectItem>(), ActionMode.Callback, OurAdList<ProjectItem> {

    /** Where analytics say a project was opened from. */
    open val via: String
        get() = defaultVia

    val defaultVia: String
        get() = "projects"

    fun analyticsVia(): String = via

    fun viaSource(): String = via

    fun provideScreenLauncher(): ScreenLauncher = screen ?: Screen.USER_PROJECTS

    open val screenLauncher: ScreenLauncher
        get() = provideScreenLauncher()

    override fun toolbarActivity(): ToolbarActivity? = activity as? ToolbarActivity

    /** The project whose options are open; the option picked there applies to it. */
    private var optionsTarget: ProjectItem? = null

    /** A project waiting for a storage permission or an export, with the format asked for. */
    var pendingProject: Project? = null
    var pendingExportFormat: ExportFormat? = null
    private var pendingPermissionRequest = false

    fun targetProject(): ProjectItem? = optionsTarget

    fun dialogText(): String? = (optionsTarget as? Project)?.title

    @JvmName("putPendingProject")
    fun setPendingProject(project: Project?) {
        pendingProject = project
    }

    fun setPendingFormat(format: ExportFormat?) {
        pendingExportFormat = format
    }

    fun setPendingPermissionRequest(request: Boolean) {
        pendingPermissionRequest = request
    }

    /** Exports go to the app's own export screen. */
    fun exportTarget(): Class<*> = ExportActivity::class.java

    fun showProjectOptions(project: Project, restrictions: JSONObject?) {
        setProgressVisibility(View.GONE)
        optionsTarget = project
        toolbarActivity()?.showDialogScreen(
            DialogScreen.PROJECT_OPTIONS.create().withArguments(
                "argProject" to project.toJson(),
                "argRestrictions" to restrictions?.toString(),
                "argEventId" to hashCode()
            )
        )
    }

    /** The user's restrictions on [item] are known: its options open with them. */
    fun applyUserRestrictions(item: ProjectItem, restrictions: JSONObject?) {
        (item as? Project)?.let { showProjectOptions(it, restrictions) }
    }

    /** Runs [step] on [project]; a project whose file is missing is reported instead. */
    fun prepareProject(project: Project, step: (Project) -> Unit) {
        if (project.rawPdf && !java.io.File(project.path).exists())
            context.showError()
        else
            step(project)
    }

    fun startExportFlow(project: Project, flow: ExportFlow) {
        activity?.newIntent<ExportActivity>("argProject" to project.toJson(), "argExportFlow" to flow.ordinal)
            ?.let { startActivity(it) }
    }

    fun openProject(project: Project) = OpenProjectWithStoragePermission(this).invoke(project)

    fun openProject(item: ProjectItem) {
        (item as? Project)?.let { openProject(it) }
    }

    /** Opens [item] for editing, as a tap on it in the import flow does. */
    fun editProject(item: ProjectItem) = openProject(item)

    fun viewProject(project: Project) = ViewerOpener(this).invoke(project)

    fun teamUp(project: Project) {
        activity?.newIntent<TeamActivity>("argProject" to project.toJson())?.let { startActivity(it) }
    }

    /** Storage access was granted for [project]: the pending export runs, or the project opens. */
    fun continueWithStorageAccess(project: Project) {
        val format = pendingExportFormat
        pendingProject = null
        pendingPermissionRequest = false
        if (format != null)
            tryExport(this, project, format, exportTarget())
        else
            OpenProjectInEditor(this).invoke(project)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val project = pendingProject
        if (requestCode == 9001 && pendingPermissionRequest && project != null && grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED })
            continueWithStorageAccess(project)
    }

    /**
     * The options dialog that this list opened (its event carries the list's hash code) answers with the action picked
     * for the target project; "cmdOpenFolder" opens a folder; "cmdUpdateProject" brings a changed project in.
     */
    override fun onEventMainThread(event: Event) {
        if (event.command == "cmdExecuteAction" && event.intValue == hashCode() && optionsTarget != null)
            lifecycleScope.launch { ExecuteProjectAction(event, this@Projects)() }
        else if (event.name == "cmdOpenFolder" && isAdded) {
            currentFolderId = event.folderId ?: 0L
            refreshItems(force = true)
        } else if (event.command == "cmdUpdateProject" && event.project is Project) {
            // A project changed elsewhere (renamed in its options, say) takes the place of its listed copy.
            val project = event.project as Project
            if (optionsTarget == project) optionsTarget = project
            items.indexOf(project).takeIf { it >= 0 }?.let { setItem(it, project) }
        } else if (event.command == "cmdRefreshProjects" || event.command == "cmdUpdateProjects" && event.subType != hashCode()) {
            // The designs changed elsewhere (an accepted share, a design moved from another list): they are fetched anew.
            if (isAdded) refreshItems(force = true)
        } else
            super<OurAdList>.onEventMainThread(event)
    }

    // region LIST

    /** Whether video projects are listed. */
    open val showVideos: Boolean
        get() = false

    /** Whether the PDFs opened from the device are listed. */
    open val showRawPdfs: Boolean
        get() = true

    /** Whether the add button shows; not while projects are being picked. */
    open val showFab: Boolean
        get() = actionMode == null

    /** Whether ads stand among the projects. */
    override val showAds: Boolean
        get() = false

    override val ProjectItem.adPosition: Int
        get() = adPos ?: -1

    override val ProjectItem.ad: Ad?
        get() = ourAd

    override var lastAdIndex = -1

    /** A search's results show no ads. */
    override val isFiltered: Boolean
        get() = searchQuery.isNotEmpty()

    override fun replaceWithAd(adPosition: Int, ad: Ad): ProjectItem = Project().apply { adPos = adPosition; ourAd = ad }

    /** Ads stand among the items set. */
    override fun setItems(items: Collection<ProjectItem>?) = super<PaginatedRecyclerScreenFragment>.setItems(items.withAdsSet)

    /** The folder listed, 0 for the top one; it is the folder open, that new designs go into ([Folder.currentFolderId]). */
    var currentFolderId = 0L
        set(value) {
            field = value
            Folder.currentFolderId = value
        }

    init {
        Folder.currentFolderId = 0L
    }

    /** What the list is filtered by, empty for all. */
    var searchQuery = ""

    /** The PDFs opened from the device, listed before the fetched projects. */
    val localProjects = ArrayList<ProjectItem>()

    /** True while an action waits for its project to be listed. */
    var waitingForItems = false

    /** The mode in which projects are picked, if one is open. */
    var actionMode: ActionMode? = null

    open val selectionMode: ProjectViewHolder.SelectionMode
        get() = ProjectViewHolder.SelectionMode.NONE

    /** The listed items that are projects, not ads. */
    override val nonAdItems: List<ProjectItem>
        get() = items.filter { it.ourAd == null }

    /** The kept list of the folder shown, in the active workspace. */
    override val dataKey: String
        get() = "projects_${activeCompanyIdBase}_$currentFolderId"

    fun matchesSearch(title: String?): Boolean = title?.contains(searchQuery, ignoreCase = true) == true

    /**
     * The projects to list: the kept ones of the kinds shown, in the folder shown or, while searching, those that match;
     * [localProjects] is read anew from the signed-in user's PDFs on this device ("prefsKeyPdfUrls").
     */
    open fun projects(): List<ProjectItem> {
        val userPrefs = getPreferences()
        localProjects.clear()
        if (showRawPdfs) userPrefs.getList("prefsKeyPdfUrls", typeToken<List<String>>()).mapTo(localProjects) { Project.createProject(it, userPrefs) }
        return Cache.projectLists[dataKey].orEmpty()
            .filter { (showRawPdfs || !it.isRawPdf) && (if (searchQuery.isEmpty()) it.folderId == currentFolderId else matchesSearch(it.title)) }
    }

    override fun getCache(): List<ProjectItem> = projects()

    override fun getInitialItems(): List<ProjectItem> = projects()

    override val layoutId: Int
        get() = R.layout.fragment_user_projects

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType == Recycler.FOOTER_VIEW) super.getItemLayoutId(viewType) else if (viewType.isAdView) R.layout.item_our_ad else R.layout.item_project

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<ProjectItem> =
        if (viewType == Recycler.FOOTER_VIEW) super<PaginatedRecyclerScreenFragment>.createViewHolder(v, viewType)
        else if (viewType.isAdView) super<OurAdList>.createViewHolder(v, viewType) else ProjectViewHolder(this, v)

    /** Fetches the projects of the folder shown (those that match the search), last changed first. */
    override fun fetchItems(refresh: Boolean) {
        val key = dataKey
        setRefreshing(true)
        val query = listOfNotNull(
            currentFolderId.takeIf { it != 0L }?.let { "folder=$it" },
            searchQuery.takeIf { it.isNotEmpty() }?.let { "q[name]=" + URLEncoder.encode(it, "utf-8") }
        ).joinToString("&")
        FirestarterK<JSONArray>(
            lifecycleScope,
            path = AppConfig.API_PREFIX + "brand/companies/$activeCompanyIdBase/designs" + (if (query.isEmpty()) "" else "?$query")
        ) { response ->
            if (response.success) {
                Cache.projectLists[key] = Project.parseProjectList(response.data?.toString() ?: "[]").orEmpty().toMutableList()
                setRefreshTimestamp(key)
                // The whole list came: there is no next page to load.
                paginationFor(key).hasMore = false
            }
            setRefreshing(false)
            if (isAdded) {
                setItems(projects())
                onRefreshFinished()
            }
        }
    }

    /** The designs are fetched when the screen opens (see doInitialRefreshFromNetwork) and on a refresh. */
    override fun refreshFromNetwork() = fetchItems(true)

    fun refreshItems(force: Boolean) = if (force) fetchItems(true) else refreshItems()

    fun clearSearch() {
        searchQuery = ""
        refreshItems(force = true)
    }

    /** Lists the top folder again, unfiltered. */
    fun resetScreen() {
        currentFolderId = 0L
        clearSearch()
    }

    open fun isSelected(position: Int): Boolean = false

    /** The one-based place of the item at [sourceIndex] in the selection, null when it is not picked. */
    open fun getSelectionOrder(sourceIndex: Int): Int? = null

    open fun remove(sourceIndex: Int): ProjectItem? = removeItem(sourceIndex)

    open fun add(destinationIndex: Int, item: ProjectItem) = addItem(destinationIndex, item)

    fun notifyItemChanged(index: Int) {
        adapter?.notifyItemChanged(toAdapterPosition(index))
    }

    fun findProject(linkUrl: String?, isRawPdf: Boolean): Project? =
        items.firstOrNull { it is Project && it.linkUrl == linkUrl && it.isRawPdf == isRawPdf } as? Project

    fun findViewHolder(item: ProjectItem): ProjectViewHolder? =
        recyclerView.findViewHolderForAdapterPosition(toAdapterPosition(items.indexOf(item))) as? ProjectViewHolder

    /** Handles a tap on [item] in a special mode; false leaves it to [onItemClicked]. */
    open fun cellPress(sourceIndex: Int, item: ProjectItem): Boolean = false

    open fun onItemClicked(item: ProjectItem) {
        if (!cellPress(items.indexOf(item), item))
            openProject(item)
    }

    override fun onItemClick(v: View, position: Int) {
        items.getOrNull(position)?.takeIf { !it.isAd }?.let { onItemClicked(it) }
    }

    /** Back leaves a folder for the top one, else the screen. */
    open fun handleBack() {
        if (currentFolderId != 0L) {
            currentFolderId = 0L
            refreshItems(force = true)
        } else
            closeScreen()
    }

    fun closeScreen() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
        else activity?.finish()
    }

    /** Back ends the picking first; at the top folder of a screen that nothing stands under, the activity decides. */
    override fun onBackPressed(): Boolean {
        actionMode?.let {
            it.finish()
            return true
        }
        if (super.onBackPressed())
            return true
        if (currentFolderId == 0L && parentFragmentManager.backStackEntryCount == 0)
            return false
        handleBack()
        return true
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        actionMode = mode
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode?) {
        actionMode = null
        toolbarActivity?.setSelectionActive(false)
    }

    // endregion

    /** Starts picking the other PDFs to merge [project] with, in the PDF list that picks them. */
    open fun startMerge(project: Project) {
        toolbarActivity()?.showScreen(
            Screen.USER_PDFS.create().withArguments("argPdfConvertAction" to PdfConvertService.Action.MERGE_PDF.ordinal, "argProject" to project.toJson()),
            addToBackStack = true
        )
    }

    fun MergeProject(project: Project) = startMerge(project)

    /** Splits the project's PDF into one file per page, shown under Convert. */
    fun SplitProject(project: Project) {
        EventBus.getDefault().post(DrawerItem.CONVERT)
        requireContext().startServiceCompat(
            requireContext().newIntent<PdfConvertService>(
                "index" to PdfConvertService.Action.SPLIT_PDF.ordinal,
                "item" to project.path
            )
        )
    }

    fun OrderPrint(project: Project) {
        activity?.newIntent<OrderPrintActivity>(
            "argProject" to project.toJson(),
            "argPrintPages" to project.pages.indices.toList().toIntArray()
        )?.let { startActivityForResult(it, 9002) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let { OrderPrintActivity.continueInEditor(it, requestCode, resultCode, data) }
    }

    // region DUPLICATES AND VIDEOS

    /** Has the backend make a copy of [project] in its folder ("duplicate" names the original), listed first. */
    fun duplicateProject(project: Project) {
        setProgressVisibility(View.VISIBLE)
        val params = JSONObject().put("name", project.title + " copy").put("folder", project.folderId).put("duplicate", project.encodedId)
        FirestarterK<JSONObject>(
            lifecycleScope,
            path = AppConfig.API_PREFIX + "brand/companies/$activeCompanyIdBase/designs",
            body = jsonRequestBody(params)
        ) { response ->
            setProgressVisibility(View.GONE)
            val copy = response.data?.takeIf { response.statusCode == 201 }?.let { Project.parseProject(it.toString()) }
            if (copy == null)
                showDuplicateError(Exception("Could not duplicate ${project.encodedId}: ${response.status}"))
            else {
                context.cacheProject(copy, dataKey)
                if (isAdded) add(0, copy)
            }
        }
    }

    /** Keeps the new video project [project], first among the kept ones when [first]. */
    fun addProject(project: VideoProject, first: Boolean) {
        VideoProject.projects.removeAll { it.id == project.id }
        VideoProject.projects.add(if (first) 0 else VideoProject.projects.size, project)
    }

    /** Opens [project] in the video editor, which stands in its own module; while that isn't there, says so. */
    fun editVideo(project: VideoProject) {
        videoEditorIntent("argProjectId" to project.projectId)?.let { startActivity(it) }
            ?: context.toast(R.string.unsupported_operation)
    }

    /** Keeps a copy of the video project [project], under a new id, first among the kept ones. */
    fun duplicateVideo(project: VideoProject) {
        val copy = com.dorderio.core.base.GSON.fromJson(project.toJsonString(), VideoProject::class.java).apply {
            id = java.util.UUID.randomUUID().toString()
            title = project.title + " copy"
        }
        copy.save()
        addProject(copy, true)
    }

    /**
     * Would make the video of this project and keep it, upload it or share it ([upload], [context],
     * [youtube]): that needs the video renderer, which this build doesn't have (see README), so the
     * user is told so.
     */
    @Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
    fun VideoProject.saveVideo(upload: Boolean = false, context: BrandKitContext? = null, youtube: Boolean = false) {
        activity?.toast(R.string.video_rendering_unavailable)
    }

    // endregion
}
