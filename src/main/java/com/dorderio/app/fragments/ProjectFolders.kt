package com.dorderio.app.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.cacheFolders
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The folders of the user's designs in one folder ("argFolderId", 0 for the top level): a tap opens
 * a folder, its menu renames or removes it, the options menu adds one, and a folder dropped on
 * another moves into it.
 */
class ProjectFolders : RecyclerScreenFragment<Folder>(), FolderDragListener {

    override val screen = Screen.PROJECT_FOLDERS

    override val menuId: Int
        get() = R.menu.project_folders

    /** The folder whose folders are listed, 0 for the top level. */
    val folderId: Long
        get() = arguments?.getLong("argFolderId") ?: 0L

    /** The cache key of the folders listed here. */
    val dataKey: String
        get() = folderKey(folderId)

    fun dataKey(): String = dataKey

    /** The key of the list on screen; a drop changes the cache of the list it came from and went to. */
    val currentKey: String
        get() = dataKey

    /** Set when a removed folder held designs, so the designs are read again. */
    var needsRefresh = false

    override var lastDropView: View? = null

    override val recycler: Recycler<*>
        get() = this

    private val folders = ArrayList<Folder>()

    override fun getItems(): List<Folder> = Cache.folders[dataKey] ?: folders

    override fun refreshFromNetwork() {
        loadFolders(this, folderId) { loaded ->
            if (loaded != null) {
                folders.clear()
                folders.addAll(loaded)
            } else
                toast(R.string.error)
            refreshItems()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.add)
            return super.onOptionsItemSelected(item)
        showEditTextDialog(R.string.new_folder, R.string.name, onSubmit = CreateFolderNameAction(folderId, this, dataKey, hashCode()))
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.setOnDragListener(FolderDropAndScrollOnDragListener(this))
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_project_folder

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<Folder> = ViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        val folder = itemList.getOrNull(position) ?: return
        Event("cmdOpenFolder", folderId = folder.id).send()
    }

    /** Asks before [item] is removed; its designs go back to the top level. */
    fun removeFolder(item: Folder) {
        val context = context ?: return
        alertCompat(context, getString(R.string.remove_folder_s_q, item.name)) {
            RemoveFolderAlert(this@ProjectFolders, item).configureRemoveDialog(this)
            negativeButton(android.R.string.cancel) { }
        }.show()
    }

    fun onEventMainThread(event: Event) {
        // A folder dropped on another one (FolderDragListener) moves into it.
        if (event.command == "cmdUpdateParentIdOfElement") {
            val item = event.any as? Folder ?: return
            val parentId = event.parentId as? Long ?: 0L
            if (parentId == item.id)
                return
            val holder = findViewHolderOf(item)
            holder?.setInteractive(false)
            val newDataKey = folderKey(parentId)
            FirestarterK<JSONObject>(
                lifecycleScope,
                "brand/companies/%1\$s/designs-folders/%2\$s".format(getActiveCompanyIdBase(), item.id),
                jsonRequestBody(newJsonObject().put("folder", if (parentId != 0L) parentId else JSONObject.NULL)),
                method = MethodType.PATCH
            ) { response -> onDropResponse(dataKey, newDataKey, item, holder, ApiResponse(response.data, response.status)) }
        }
    }

    private fun findViewHolderOf(item: Folder): ViewHolder? =
        itemList.indexOf(item).takeIf { it > -1 }?.let { recyclerView.findViewHolderForAdapterPosition(toAdapterPosition(it)) as? ViewHolder }

    /** The menu of the folder at [position], shown at [anchor]: rename or remove it. */
    fun showFolderMenu(anchor: View, position: Int) {
        val item = itemList.getOrNull(position) ?: return
        val holder = findViewHolderOf(item)
        PopupMenu(anchor.context, anchor).apply {
            menu.add(Menu.NONE, R.id.rename, Menu.NONE, R.string.rename)
            menu.add(Menu.NONE, R.id.remove, Menu.NONE, R.string.remove)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.rename -> holder?.startRename(item)
                    R.id.remove -> removeFolder(item)
                }
                true
            }
        }.show()
    }

    companion object {
        /** The cache key of the folders in the folder [folderId] (0: the top level) of the active workspace. */
        fun folderKey(folderId: Long): String = if (folderId != 0L)
            "Folder_${Screen.PROJECT_FOLDERS.className}_${getActiveCompanyIdBase()}_$folderId"
        else
            "${Screen.PROJECT_FOLDERS.className}_${getActiveCompanyIdBase()}"

        /** Fetches the folders in [folderId] (0: the top level) and keeps them under [folderKey]; [then] gets them, null on failure. */
        fun loadFolders(owner: LifecycleOwner, folderId: Long, then: (List<Folder>?) -> Unit) {
            val path = "brand/companies/%1\$s/designs-folders/%2\$s/children".format(getActiveCompanyIdBase(), if (folderId != 0L) folderId.toString() else "root")
            FirestarterK<JSONArray>(owner.lifecycleScope, path) { response ->
                // 204: the folder holds no folders.
                val loaded: List<Folder>? = response.data?.toString()?.let { fromJson<List<Folder>>(it, RefreshFolderListToken()) }
                    ?: if (response.statusCode == 204) emptyList() else null
                loaded?.let { folderKey(folderId).cacheFolders(it.toMutableList()) }
                then(loaded)
            }
        }
    }

    /** A folder: its name, which turns into a field while it is renamed, and its menu. */
    inner class ViewHolder(v: View) : RecyclerViewHolder<Folder>(this@ProjectFolders, v), FolderDragListener.DropTarget {
        private val tvName: TextView = v.findViewById(R.id.tvName)
        val editText: EditText = v.findViewById(R.id.etName)
        private val bMore: View = v.findViewById(R.id.bMore)

        private var folder: Folder? = null

        override val parent: Any?
            get() = folder?.id

        /** The field the name is edited in. */
        val nameEditor: EditText
            get() = editText

        /** True while the name is edited. */
        val editing: Boolean
            get() = editText.visibility == View.VISIBLE

        /** Shows the name as a field to edit, or as text again. */
        var editMode: Boolean
            get() = editing
            set(value) {
                tvName.visibility = if (value) View.GONE else View.VISIBLE
                editText.visibility = if (value) View.VISIBLE else View.GONE
            }

        init {
            bMore.setOnClickListener { validItemPosition?.let(ViewHolderMenuAction(this, this@ProjectFolders)) }
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) rename().let { true } else false
            }
            itemView.setOnLongClickListener { view ->
                folder?.let { FolderDragListener.startDrag(this@ProjectFolders, view, it) }
                true
            }
        }

        override fun bind(position: Int, item: Folder) {
            folder = item
            tvName.text = item.name
            setRenameEnabled(true)
            editMode = false
        }

        /** While a request about this folder runs, the row takes no input. */
        fun setInteractive(interactive: Boolean) {
            itemView.isEnabled = interactive
            itemView.alpha = if (interactive) 1f else 0.5f
        }

        fun setRenameEnabled(enabled: Boolean) {
            editText.isEnabled = enabled
        }

        fun startRename(item: Folder) {
            editMode = true
            editText.setText(item.name)
            editText.requestFocus()
            EditModeAction(this@ProjectFolders, this)()
        }

        private fun rename() {
            val item = folder ?: return
            val text = editText.text.toString().trim()
            if (text.isEmpty()) {
                editText.error = getString(R.string.add_name)
                return
            }
            setRenameEnabled(false)
            ViewHolderHideKeyboardAction(this@ProjectFolders, this)()
            val key = dataKey
            FirestarterK<JSONObject>(
                lifecycleScope,
                "brand/companies/%1\$s/designs-folders/%2\$s".format(getActiveCompanyIdBase(), item.id),
                jsonRequestBody(newJsonObject().put("name", text)),
                method = MethodType.PATCH
            ) { response ->
                updateFolderAfterRename(ApiResponse(response.data, response.status), item, text, key, this@ProjectFolders, this@ProjectFolders.hashCode(), this@ViewHolder)
            }
        }
    }
}
