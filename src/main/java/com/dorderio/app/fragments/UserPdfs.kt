/*
 * Lets the user pick PDF projects from the project list to convert, merge or apply a security
 * action to, or to open or edit them in create and import flows. onCreate reads the action and
 * flags from the arguments, or from saved state, and the action decides the selection mode.
 * onResume or startMerge opens a toolbar action mode with this fragment as its callback, and
 * cellPress then handles taps according to the action. The selected list holds adapter positions,
 * so add, remove and setItems shift or remap it whenever the list changes. onSaveInstanceState
 * writes the action index under the same keys that getConvertActionFromArgs reads back.
 */
package com.dorderio.app.fragments

import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.ProjectViewHolder.SelectionMode
import com.dorderio.app.model.Cache
import com.dorderio.app.model.DescriptionIdProvider
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.model.SecurityAction
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.OurAdList
import com.dorderio.app.utilities.convertPdf
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.toProject as getProject
import com.dorderio.app.utilities.hideRawPdfs
import com.dorderio.app.utilities.importPdf
import com.dorderio.app.utilities.isPdfDownloadUnlocked
import com.dorderio.app.utilities.mergePdfs
import com.dorderio.app.utilities.promptUpgrade as openProUpgrade
import com.dorderio.app.utilities.refreshAccountStatus
import com.dorderio.app.utilities.showGenericError
import com.dorderio.app.utilities.test.projects
import com.dorderio.core.activity.DrawerActivity
import com.dorderio.core.base.ClassInfo
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.iconColorInactive
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.checkPermissions
import com.dorderio.core.util.permissionsGranted
import com.dorderio.core.util.setMenuTint
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbar
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R

open class UserPdfs : UserProjects() {
    /**
     * Set from "argEditing"; in the create flow it makes cellPress call editProject instead of
     * openProject.
     */
    var importFlow: Boolean = false
    /**
     * When true, projects() is empty, pagination and the first network refresh are off, back
     * closes the screen, and every tap is handled by cellPress.
     */
    var createFlow: Boolean = false
    override val screen: Screen = Screen.USER_PDFS
    override val layoutId: Int
        get() = R.layout.fragment_user_pdfs
    /**
     * Adapter positions of selected rows in tap order, not the projects themselves, so every
     * change to the list must shift or remap them.
     */
    val selection: MutableList<Int> = ArrayList()
    /**
     * True only when the action came from the fragment arguments; an action from startMerge or
     * saved state leaves it false, which changes what onDestroyActionMode does.
     */
    var convertFlow: Boolean = false
    override val showRawPdfs: Boolean
        get() = !hideRawPdfs()
    /**
     * While the action mode is open, the FAB shows only for multi-selection, where a FAB press
     * opens the PDF file picker.
     */
    override val showFab: Boolean
        get() = if (actionMode != null) selectionMode == SelectionMode.MULTI else super.showFab
    override val showVideos: Boolean
        get() = false
    override val showBrandingInsteadOfTitle: Boolean
        get() = true
    /**
     * Leaves out localProjects, which setItems puts in front of the loaded items.
     */
    override val nonAdItems: List<ProjectItem>
        get() = super.nonAdItems.minus(localProjects.toSet()).toMutableList()
    /**
     * Tag passed on to mergePdfs, convertPdf and importPdf.
     */
    override val via: String
        get() = if (convertAction != null) "convert" else defaultVia
    /**
     * For example, MERGE_PDF gives MULTI, any other format, convert or security action gives
     * SINGLE, and no action gives NONE.
     */
    override val selectionMode: SelectionMode
        get() {
            val convertAction = convertAction
            return if (convertAction == null) {
                SelectionMode.NONE
            } else if (convertAction == PdfConvertService.Action.MERGE_PDF) {
                SelectionMode.MULTI
            } else {
                SelectionMode.SINGLE
            }
        }
    /**
     * False in the create flow or for a SecurityAction whose showsProjects is false; otherwise the
     * parent's value. handleBack, projects() and the network refresh below use the same test.
     */
    override val paginated: Boolean
        get() {
            if (!createFlow) {
                val action = convertAction as? SecurityAction
                if ((action == null || action.showsProjects) && super.paginated) {
                    return true
                }
            }
            return false
        }
    override val doInitialRefreshFromNetwork: Boolean
        get() {
            if (!createFlow) {
                val action = convertAction as? SecurityAction
                if ((action == null || action.showsProjects) && super.doInitialRefreshFromNetwork) {
                    return true
                }
            }
            return false
        }
    /**
     * Ads never show during a convert flow started from arguments.
     */
    override val showAds: Boolean
        get() = !convertFlow && OurAdList.shouldShow(this)
    /**
     * One of three enum types: ConvertToPdfService.Format, PdfConvertService.Action or
     * SecurityAction. Null means no selection action is running.
     */
    var convertAction: DescriptionIdProvider? = null

    override fun handleBack() {
        if (!createFlow) {
            val action = convertAction as? SecurityAction
            if (action == null || action.showsProjects) {
                super.handleBack()
                return
            }
        }
        closeScreen()
    }

    override fun projects(): List<ProjectItem> {
        if (!createFlow) {
            val action = convertAction as? SecurityAction
            if (action == null || action.showsProjects) {
                return super.projects()
            }
        }
        return emptyList()
    }

    override fun isSelected(position: Int): Boolean {
        return selection.contains(position)
    }

    /**
     * Example: with selected [2, 5], removing row 2 drops 2 and shifts 5 to 4. localProjects is
     * emptied before the parent removes the row.
     */
    override fun remove(sourceIndex: Int): ProjectItem? {
        selection.remove(sourceIndex)
        // Selected positions after the removed one move up by one
        val iterator = selection.listIterator()
        while (iterator.hasNext()) {
            val index = iterator.next()
            if (index >= sourceIndex) {
                iterator.set(index - 1)
            }
        }
        localProjects.clear()
        return super.remove(sourceIndex)
    }

    /**
     * cellPress gets the tap first; the parent handles it only when cellPress returns false.
     */
    override fun onItemClicked(item: ProjectItem) {
        if (!cellPress(items.indexOf(item), item)) {
            super.onItemClicked(item)
        }
    }

    /**
     * Gives the 1-based tap rank. For example, with selected [7, 3], row 3 gives 2, and a row that
     * is not selected gives null.
     */
    override fun getSelectionOrder(sourceIndex: Int): Int? {
        val index = selection.indexOf(sourceIndex)
        return if (index < 0) null else index + 1
    }

    /**
     * Example: with selected [1, 4], inserting at 4 gives [1, 5]; positions before the insert stay
     * the same.
     */
    override fun add(destinationIndex: Int, item: ProjectItem) {
        // Selected positions from the inserted one on move down by one
        val iterator = selection.listIterator()
        while (iterator.hasNext()) {
            val index = iterator.next()
            if (index >= destinationIndex) {
                iterator.set(index + 1)
            }
        }
        localProjects.clear()
        super.add(destinationIndex, item)
    }

    /**
     * Tries the three keys in a fixed order, and the first non-negative index wins. It reads both
     * the arguments and saved state, because onSaveInstanceState writes the same keys. An index
     * past the end of an enum's values throws.
     */
    fun getConvertActionFromArgs(args: Bundle): DescriptionIdProvider? {
        val formatIndex = args.getInt("argConvertToPdfAction", -1)
        var action: DescriptionIdProvider? = if (formatIndex < 0) null else ConvertToPdfService.Format.values()[formatIndex]
        if (action == null) {
            val convertIndex = args.getInt("argPdfConvertAction", -1)
            action = if (convertIndex < 0) null else PdfConvertService.Action.values()[convertIndex]
        }
        if (action == null) {
            val securityIndex = args.getInt("argPdfSecurityAction", -1)
            action = if (securityIndex >= 0) SecurityAction.values()[securityIndex] else null
        }
        return action
    }

    /**
     * Clears pendingProject so that onResume and setItems do not start the merge again. The search
     * is cleared before the project is looked up in items.
     */
    override fun startMerge(project: Project) {
        pendingProject = null
        convertAction = PdfConvertService.Action.MERGE_PDF
        if (searchQuery.length > 0) {
            clearSearch()
        }
        startActionMode(project)
    }

    /**
     * Does nothing without an action. Otherwise it preselects the given project and asks the
     * toolbar to start an action mode, which then calls onCreateActionMode and onPrepareActionMode
     * here.
     */
    fun startActionMode(project: Project?) {
        if (convertAction == null) {
            return
        }
        if (project != null) {
            val sourceIndex = items.indexOf(project)
            selection.add(sourceIndex)
            notifyItemChanged(sourceIndex)
        }
        toolbar?.startActionMode(this)
    }

    /**
     * Handles only the merge item. At least two rows must be selected, and they are merged in tap
     * order. The mode closes only when mergePdfs returns true; with fewer than two rows an error
     * toast is shown instead.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        if (item?.itemId != R.id.merge) {
            return false
        }
        if (selection.size > 1) {
            // mapNotNull drops positions that no longer point at a Project.
            val projects = selection.mapNotNull { items.getOrNull(it) as? Project }
            if (mergePdfs(projects, via)) {
                mode?.finish()
            }
        } else {
            toast(R.string.tap_projects_to_select_them, color = resolveColor(R.color.error))
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The selection is rebuilt from saved state before the flags and the action are read from
        // the arguments.
        selection.clear()
        if (savedInstanceState != null) {
            val integerArrayList = savedInstanceState.getIntegerArrayList(SELECTION)
            if (integerArrayList != null) {
                selection.addAll(integerArrayList)
            }
        }

        importFlow = arguments?.getBoolean("argEditing") == true
        createFlow = arguments?.getBoolean("argCreateFlow") == true
        convertAction = arguments?.let { getConvertActionFromArgs(it) }
        convertFlow = convertAction != null
        if (convertFlow) {
            pendingProject = arguments?.getProject()
        } else {
            // An action restored from saved state leaves convertFlow false, so ending its mode
            // refreshes the list instead of resetting the screen.
            convertAction = savedInstanceState?.let { getConvertActionFromArgs(it) }
        }
    }

    /**
     * Inflates the merge menu only for merging. It stores the mode in actionMode, which gates
     * showFab, event routing and cellPress.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (convertAction == PdfConvertService.Action.MERGE_PDF) {
            activity?.menuInflater?.inflate(R.menu.merge, menu)
            projects.button.mergeSelectedPdfs.set(menu?.findItem(R.id.merge))
        }

        mode?.subtitle = if (selectionMode == SelectionMode.MULTI) getString2(R.string.tap_projects_to_select_them) else null
        actionMode = mode
        toolbarActivity?.setSelectionActive(true)

        if (selectionMode == SelectionMode.MULTI) {
            // A single selected project that is not a raw PDF only needs a plain refresh.
            // Otherwise a non-empty cached folder list for the active company forces a refresh and
            // a network reload.
            val project = selection.singleOrNull()?.let { items.getOrNull(it) as? Project }
            if (project != null && !project.isRawPdf) {
                refreshItems()
                return true
            }

            // The cache key is the folder screen's class name, then "_", then the active company
            // id.
            val folders = Cache.folders[Screen.PROJECT_FOLDERS.className + "_" + getActiveCompanyIdBase()]
            if (folders != null && folders.isNotEmpty()) {
                refreshItems(force = true)
                onRefresh()
                return true
            }
        }

        refreshItems()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        super.onDestroyActionMode(mode)
        // Captured before convertAction is cleared, because selectionMode is derived from it.
        val previousMode = selectionMode
        convertAction = null
        selection.clear()
        // An argument-started flow is reset completely. A single-selection flow that was inside a
        // folder first sends cmdOpenFolder with folder 0. Any other flow only forces a refresh.
        if (convertFlow) {
            convertFlow = false
            convertAction = null
            searchQuery = ""
            if (previousMode == SelectionMode.SINGLE && currentFolderId > 0L) {
                Event("cmdOpenFolder", folderId = 0L).send()
            }
            resetScreen()
        } else {
            refreshItems(force = true)
        }
    }

    /**
     * Routes events by selection mode only while an action mode is open; with no mode or NONE, the
     * parent handles everything.
     */
    override fun onEventMainThread(event: Event) {
        if (actionMode != null) {
            when (selectionMode) {
                SelectionMode.NONE -> super.onEventMainThread(event)
                SelectionMode.SINGLE -> when (event.name) {
                    "cmdPagesSelected", "cmdPagesSelectionCancelled" -> {
                        // Page events apply only to the project waiting for page selection,
                        // matched by linkUrl. A selection with at least one page ends the mode,
                        // and the parent still receives the event.
                        if (event.url == (pendingProject as? Project)?.linkUrl) {
                            pendingProject = null
                            pendingExportFormat = null
                            if (event.name == "cmdPagesSelected") {
                                val pages = event.data as IntArray
                                if (pages.isNotEmpty()) {
                                    actionMode?.finish()
                                }
                            }
                        }
                        super.onEventMainThread(event)
                    }
                    "cmdFileSelected" -> if (event.id == hashCode()) {
                        toolbarActivity?.importPdf(event.data as Uri, via, "Add file", currentFolderId) {
                            findProject(it.linkUrl, it.isRawPdf)
                        }
                    }
                    else -> super.onEventMainThread(event)
                }
                SelectionMode.MULTI -> when (event.name) {
                    "cmdFabPressed" -> {
                        // The FAB event id is 0 when the host is a DrawerActivity and the
                        // activity's hashCode otherwise; only a matching event opens the picker.
                        val activityId = if (activity is DrawerActivity) 0 else activity?.hashCode()
                        if (activityId != null && event.id == activityId) {
                            pickPdfFile()
                        }
                    }
                    "cmdMergingPdf" -> actionMode?.finish()
                    "cmdFileSelected" -> if (event.id == hashCode()) {
                        toolbarActivity?.importPdf(event.data as Uri, via, "Add merge", currentFolderId) {
                            val project = findProject(it.linkUrl, it.isRawPdf)
                            if (project != null) {
                                // A PDF imported during a merge is selected at once through the
                                // same toggle a tap uses.
                                cellPress(items.indexOf(project), project)
                            }
                        }
                    }
                    else -> super.onEventMainThread(event)
                }
            }
        } else {
            super.onEventMainThread(event)
        }
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (mode != null) {
            val title: String
            if (selectionMode == SelectionMode.MULTI) {
                // The menu is tinted with the accent colour only when more than one row is
                // selected, the same threshold that onActionItemClicked needs to merge.
                menu?.setMenuTint(if (selection.size > 1) accentColor else activity.iconColorInactive)
                title = getFormattedString(R.string.d_selected, selection.size)
            } else {
                title = (convertAction as? PdfConvertService.Action)?.title ?: getString2(R.string.select_a_file)
            }
            mode.title = title
        }

        // A convert flow started for a given "argProject" with nothing selected ends itself.
        // finish is posted to the view so that it runs after this callback returns.
        if (convertFlow && selection.isEmpty() && arguments?.getString("argProject") != null) {
            view?.post {
                mode?.finish()
            }
        }

        return true
    }

    /**
     * 9001 is the request code that onResume and setItems pass to checkPermissions. On a grant
     * during a security action, the action runs on pendingProject, and the pending state is
     * cleared whether or not that project exists.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val pdfAction = convertAction
        if (requestCode == 9001 && pdfAction is SecurityAction && permissionsGranted(grantResults)) {
            val project = pendingProject as? Project
            if (project != null) {
                applySecurityAction(pdfAction, project) {
                    actionMode?.finish()
                }
            }
            pendingProject = null
            pendingExportFormat = null
            waitingForItems = false
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        val merging = convertAction == PdfConvertService.Action.MERGE_PDF
        // Only a merge re-resolves pendingProject against the current list by linkUrl and raw-PDF
        // flag.
        val project: Project? = if (merging) {
            (pendingProject as? Project)?.let { findProject(it.linkUrl, it.isRawPdf) }
        } else {
            null
        }

        if (project != null && checkPermissions(9001, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            startMerge(project)
        } else if (project == null && (pendingProject == null || !merging)) {
            if (convertAction != null && actionMode == null) {
                startActionMode(null)
            } else if (createFlow) {
                activity?.setTitle(R.string.select_a_file)
            }
        } else {
            // The pending project is not in the list yet, or the permissions were not granted, so
            // setItems retries once items arrive.
            waitingForItems = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val action = convertAction
        // The key matches the action's type. With no action, -1 is written under
        // "argConvertToPdfAction", which getConvertActionFromArgs reads as no action.
        val key = when (action) {
            is PdfConvertService.Action -> "argPdfConvertAction"
            is SecurityAction -> "argPdfSecurityAction"
            else -> "argConvertToPdfAction"
        }
        outState.putInt(key, action?.index ?: -1)
        outState.putIntegerArrayList(SELECTION, ArrayList(selection))
    }

    override fun setItems(newItems: Collection<ProjectItem>?) {
        // Null is passed on without touching the selection.
        if (newItems == null) {
            super.setItems(null)
            return
        }

        // Multi-selection at the root shows every local project. Otherwise local projects are
        // filtered by the search text when one is set, or else by the current folder.
        val localItems: Collection<ProjectItem> = if (selectionMode == SelectionMode.MULTI && currentFolderId == 0L) {
            localProjects
        } else {
            localProjects.filter {
                if (searchQuery.length > 0) matchesSearch(it.title) else it.folderId == currentFolderId
            }
        }
        val list = localItems + newItems

        // Keep the selection on the same projects after the list changes
        val remapped = selection.mapNotNull { index ->
            val project = items.getOrNull(index) as? Project
            // For example, if selected row 0 held project P and P is at index 3 in the new list,
            // the entry becomes 3; projects missing from the new list are dropped.
            if (project != null) list.indexOf(project).takeIf { it > -1 } else null
        }
        selection.clear()
        selection.addAll(remapped)
        // The remapping reads the old items, so it must run before the parent replaces them.
        super.setItems(list)

        // This is the retry flagged by onResume. It starts the merge once the pending project
        // appears and the permissions are granted.
        if (list.isNotEmpty() && waitingForItems && convertAction == PdfConvertService.Action.MERGE_PDF) {
            val pending = pendingProject as? Project
            if (pending != null) {
                val project = findProject(pending.linkUrl, pending.isRawPdf)
                if (project != null && checkPermissions(9001, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    waitingForItems = false
                    startMerge(project)
                }
            }
        }
    }

    /**
     * Returns true when the tap was used. The create flow always opens or edits the item. Without
     * an action mode, or for something that is not a Project, it returns false so the parent
     * handles the tap.
     */
    override fun cellPress(sourceIndex: Int, item: ProjectItem): Boolean {
        if (createFlow) {
            if (importFlow) {
                editProject(item)
            } else {
                openProject(item)
            }
            return true
        }
        if (actionMode == null || item !is Project) {
            return false
        }

        val action = convertAction
        var handled: Boolean? = null
        val convertPdfAction = action as? PdfConvertService.Action
        if (convertPdfAction != null) {
            val format = convertPdfAction.exportFormat
            if (format != null) {
                // Converting an imported, non-raw PDF to anything but JPG or PNG needs PDF
                // download unlocked. The account status is refreshed first.
                if (format != ExportFormat.JPG && format != ExportFormat.PNG && item.isPdf && !item.isRawPdf && !isPdfDownloadUnlocked) {
                    setProgressVisibility(View.VISIBLE)
                    activity.refreshAccountStatus { success ->
                        setProgressVisibility(View.GONE)
                        if (!success) {
                            activity.showGenericError()
                        } else if (isPdfDownloadUnlocked) {
                            // The status refresh unlocked downloads, so the same tap is handled
                            // again.
                            cellPress(sourceIndex, item)
                        } else if (getBoolean(getDefaultPrefs(), "prefsKeyFreePdfDownloads")) {
                            toolbarActivity?.showDialogScreen(
                                DialogScreen.SHARE_YOUR_LOVE.create().withArgs("argReason" to "Download PDF"),
                                true
                            )
                        } else {
                            activity.openProUpgrade("Download imported PDF")
                        }
                    }
                } else {
                    findViewHolder(item)?.loadProject(item, true, true) {
                        // For example, a 3-page project with a format that does not support
                        // multiple pages keeps pendingProject, and a later cmdPagesSelected event
                        // ends the mode. A 1-page project ends it at once.
                        val finishNow = format.supportsMultiplePages || item.pages.size == 1
                        if (!finishNow) {
                            pendingProject = it as? Project
                            pendingExportFormat = format
                            waitingForItems = false
                        }
                        convertPdf(it as Project, format, via)
                        if (finishNow) {
                            actionMode?.finish()
                        }
                    }
                }
            } else {
                // A PdfConvertService.Action without an export format is expected to be MERGE_PDF.
                if (convertPdfAction != PdfConvertService.Action.MERGE_PDF) {
                    throw IllegalStateException("Impossible")
                }
                // Tapping a selected row deselects it. Every remaining row is refreshed because
                // its order number may shift, and invalidate updates the count in the title.
                if (selection.remove(sourceIndex)) {
                    for (index in selection) {
                        notifyItemChanged(index)
                    }
                } else {
                    selection.add(sourceIndex)
                }
                notifyItemChanged(sourceIndex)
                actionMode?.invalidate()
            }
            handled = true
        } else {
            val securityAction = action as? SecurityAction
            if (securityAction != null) {
                // Security actions use the same unlock check but open the upgrade prompt directly,
                // without refreshing the account status.
                if (item.isPdf && !item.isRawPdf && !isPdfDownloadUnlocked) {
                    activity.openProUpgrade("Download imported PDF")
                } else {
                    findViewHolder(item)?.loadProject(item, true, true) {
                        applySecurityAction(securityAction, it as Project) {
                            actionMode?.finish()
                        }
                    }
                }
                handled = true
            }
        }
        // handled stays null when the action is a ConvertToPdfService.Format, so the tap falls
        // through to the parent.
        return handled == true
    }

    companion object {
        private const val SELECTION: String = "SELECTION"
    }
}
