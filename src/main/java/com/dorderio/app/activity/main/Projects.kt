package com.dorderio.app.activity.main

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.fragments.PaginatedRecyclerScreenFragment
import com.dorderio.app.model.Event
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.tryExport
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat
import com.dorderio.core.util.withArguments
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The base of the project (design) lists: what is done with a project picked from the list or
 * from its options, whichever list shows it. Loading the list is left to the subclasses.
 */
abstract class Projects : PaginatedRecyclerScreenFragment<ProjectItem>() {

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
    private var pendingFormat: ExportFormat? = null
    private var pendingPermissionRequest = false

    fun targetProject(): ProjectItem? = optionsTarget

    fun dialogText(): String? = (optionsTarget as? Project)?.title

    fun setPendingProject(project: Project?) {
        pendingProject = project
    }

    fun setPendingFormat(format: ExportFormat?) {
        pendingFormat = format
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

    /** Runs [step] on [project]; a project whose file is missing is reported instead. */
    fun prepareProject(project: Project, step: (Project) -> Unit) {
        if (project.rawPdf && !java.io.File(project.path).exists())
            showError()
        else
            step(project)
    }

    fun startExportFlow(project: Project, flow: ExportFlow) {
        activity?.newIntent<ExportActivity>("argProject" to project.toJson(), "argExportFlow" to flow.name)
            ?.let { startActivity(it) }
    }

    fun openProject(project: Project) = OpenProjectInEditor(this).invoke(project)

    fun viewProject(project: Project) = ViewerOpener(this).invoke(project)

    fun teamUp(project: Project) {
        activity?.newIntent<TeamActivity>("argProject" to project.toJson())?.let { startActivity(it) }
    }

    /** Storage access was granted for [project]: the pending export runs, or the project opens. */
    fun continueWithStorageAccess(project: Project) {
        val format = pendingFormat
        pendingProject = null
        pendingPermissionRequest = false
        if (format != null)
            tryExport(this, project, format, exportTarget())
        else
            openProject(project)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val project = pendingProject
        if (requestCode == 9001 && pendingPermissionRequest && project != null && grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED })
            continueWithStorageAccess(project)
    }

    /** The options dialog answers with the action picked for the target project. */
    open fun onEventMainThread(event: Event) {
        if (event.command == "cmdExecuteAction" && optionsTarget != null)
            lifecycleScope.launch { ProjectsOnEventMainThread6(event, this@Projects)() }
    }

    /** Starts picking the other PDFs to merge [project] with. */
    abstract fun startMerge(project: Project)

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
        )?.let { startActivity(it) }
    }
}
