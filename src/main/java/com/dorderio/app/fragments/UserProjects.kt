package com.dorderio.app.fragments

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withId
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The user's designs (the USER_PROJECTS screen): the project list of [com.dorderio.app.activity.main.Projects]
 * with the repositories that Hilt injects through [UserProjectsMembersInjector]. The folders in the folder shown
 * lead the list: a tap opens one, a design dragged onto one moves into it, and its More opens the folders screen;
 * the menu adds one.
 */
open class UserProjects : HiltProjectsFragment() {

    // Written directly by UserProjectsMembersInjector.
    lateinit var appScope: CoroutineScope
    lateinit var formatsRepository: FormatsRepository
    lateinit var sizeRepository: SizeRepository
    lateinit var usersRepository: UserRepository

    override val screen: Screen
        get() = Screen.USER_PROJECTS

    override val layoutId: Int
        get() = R.layout.fragment_user_projects

    override val menuId: Int
        get() = R.menu.project_folders

    /** The folders in the folder shown, as last fetched. */
    val folders: List<Folder>
        get() = Cache.folders[ProjectFolders.folderKey(currentFolderId)].orEmpty()

    /** The folders that lead the list, taken from [folders] when the list is shown anew, so that its rows change with a notice. */
    private var shownFolders: List<Folder> = emptyList()

    override val headerViewCount: Int
        get() = shownFolders.size

    override fun setItems(items: Collection<ProjectItem>?) {
        shownFolders = folders.toList()
        super.setItems(items)
    }

    override fun headerViewType(position: Int): Int = FOLDER_VIEW

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType == FOLDER_VIEW) R.layout.item_project_folder else super.getItemLayoutId(viewType)

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<ProjectItem> =
        if (viewType == FOLDER_VIEW) FolderViewHolder(v) else super.createViewHolder(v, viewType)

    override fun initView(savedInstanceState: android.os.Bundle?) {
        super.initView(savedInstanceState)
        recyclerView.setOnDragListener(FolderDropAndScrollOnDragListener(this))
    }

    /** The designs of the folder shown come with the folders in it. */
    override fun fetchItems(refresh: Boolean) {
        super.fetchItems(refresh)
        refreshFolders()
    }

    fun refreshFolders() = ProjectFolders.loadFolders(this, currentFolderId) {
        if (isAdded) {
            shownFolders = folders.toList()
            refreshAdapter()
        }
    }

    /** A design is dragged by a long press, to be dropped on a folder. */
    override fun onItemLongClick(v: View, position: Int) {
        (items.getOrNull(position) as? Project)?.let { FolderDragListener.startDrag(this, v, it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.add)
            return super.onOptionsItemSelected(item)
        showEditTextDialog(R.string.new_folder, R.string.name, onSubmit = FolderCreator(currentFolderId, this, dataKey))
        return true
    }

    override fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdUpdateProjectFolders" -> refreshFolders()
            "cmdUpdateParentIdOfElement" -> (event.any as? Project)?.let { moveToFolder(it, event.parentId as? Long ?: 0L) }
            else -> super.onEventMainThread(event)
        }
    }

    /** Moves [project] into the folder [folderId] on the backend; it leaves the folder shown. */
    fun moveToFolder(project: Project, folderId: Long) {
        FirestarterK<JSONObject>(
            lifecycleScope,
            "brand/companies/%1\$s/designs/%2\$s".format(activeCompanyIdBase, project.projectId),
            jsonRequestBody(newJsonObject().put("folder", folderId)),
            method = MethodType.PATCH
        ) { response ->
            if (response.data != null) {
                project.folderId = folderId
                Cache.projectLists[dataKey]?.remove(project)
                if (isAdded) removeItem(project)
            } else
                toast(R.string.error)
        }
    }

    /** Asks for a PDF on the device; its uri comes back as "cmdFileSelected" for this screen. */
    fun pickPdfFile() {
        toolbarActivity?.showDialog(DialogScreen.FILE_PICKER.create().withId(hashCode().toLong()).withArgs("text" to "application/pdf"))
    }

    /** A folder in the folder shown: a drop target for designs. */
    inner class FolderViewHolder(v: View) : RecyclerViewHolder<ProjectItem>(this, v, false), FolderDragListener.DropTarget {
        private val tvName: TextView = v.findViewById(R.id.tvName)
        private var folder: Folder? = null

        override val parent: Any?
            get() = folder?.id

        init {
            v.setOnClickListener { folder?.let { Event("cmdOpenFolder", folderId = it.id).send() } }
            v.findViewById<View>(R.id.bMore).setOnClickListener {
                toolbarActivity?.showScreen(Screen.PROJECT_FOLDERS.create().withArgs("argFolderId" to currentFolderId), addToBackStack = true)
            }
        }

        override fun bindRow(adapterPosition: Int) {
            folder = shownFolders.getOrNull(adapterPosition)
            tvName.text = folder?.name
        }
    }

    companion object {
        const val FOLDER_VIEW = -5
    }
}
