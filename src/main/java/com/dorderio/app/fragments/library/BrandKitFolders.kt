/*
 * Shows the brand kit's folders for one kind of content, lets the user add a folder through a name
 * dialog, and opens a tapped folder on the screen for that content. The folders come from the
 * FOLDER endpoint, whose form depends on brandKitContext.isCompany(). The `folders` list is the
 * only item state: a refresh replaces it, an added folder is appended to it, and each is followed
 * by refreshItems(). contentType and brandKitContext are read from the arguments on every access.
 */
package com.dorderio.app.fragments.library

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.PlaceholderAsset
import com.dorderio.app.network.FirestarterK
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The folders of the brand kit that hold one kind of content ("argContentType", a type value such as "image"); the
 * menu adds a folder, a tap opens it.
 */
class BrandKitFolders : RecyclerScreenFragment<PlaceholderAsset>() {

    override val screen = Screen.BRAND_KIT_FOLDERS

    override val menuId: Int get() = R.menu.brand_kit_add

    /**
     * A missing argument falls back to the string form of BrandKitAssetType.IMAGE.
     */
    val contentType: String get() = arguments?.getString("argContentType") ?: BrandKitAssetType.IMAGE.toString()

    /**
     * A missing argument or -1 means BrandKitContext.current; any ordinal of 0 or more picks that
     * entry of values(), so 2 gives values()[2].
     */
    val brandKitContext: BrandKitContext
        get() = arguments?.getInt("argBrandKitContext", -1)?.takeIf { it >= 0 }
            ?.let { BrandKitContext.values()[it] } ?: BrandKitContext.current

    /**
     * getItems() hands this list out directly, so clearing or appending to it changes what the
     * recycler shows on the next refreshItems().
     */
    private val folders = ArrayList<PlaceholderAsset>()

    override fun getItems(): List<PlaceholderAsset> = folders

    override fun refreshFromNetwork() {
        // When the response has no data, the old list stays and a toast appears, but
        // refreshItems() still runs.
        FirestarterK<JSONArray>(lifecycleScope, BrandKitAssetType.FOLDER.endpoint(brandKitContext.isCompany())) { response ->
            response.data?.let { array ->
                folders.clear()
                (0 until array.length()).mapNotNullTo(folders) { PlaceholderFromJson(array.getJSONObject(it)) }
            } ?: toast(R.string.error)
            refreshItems()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the add item is handled here, and it always reports the event as consumed, even
        // with no activity or a restricted context.
        if (item.itemId != R.id.add) return super.onOptionsItemSelected(item)
        val activity = activity ?: return true
        if (brandKitContext.isRestricted()) {
            toast(R.string.only_admins_can_change_the_brand_kit)
            return true
        }
        val etName = EditText(activity)
        AlertDialog.Builder(activity)
            .setTitle(R.string.add)
            .setView(etName)
            .setPositiveButton(R.string.add) { _, _ -> etName.text.toString().trim().takeIf { it.isNotEmpty() }?.let { addFolder(it) } }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return true
    }

    /** Creates the folder [name] for this kind of content. */
    private fun addFolder(name: String) {
        // NewFolderSetup gives the empty asset the name and a type from
        // contentType.toPlaceholderType(), and the request body is built from those two fields.
        val folder = PlaceholderAsset(JSONObject()).also(NewFolderSetup(name, this))
        val body = JSONObject().put("name", folder.name).put("type", folder.type).toString().toRequestBody("application/json".toMediaType())
        FirestarterK<JSONObject>(lifecycleScope, BrandKitAssetType.FOLDER.endpoint(brandKitContext.isCompany()), body) { response ->
            response.data?.let { folders += PlaceholderAsset(it) } ?: toast(R.string.error)
            refreshItems()
        }
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_brand_kit_folder

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<PlaceholderAsset> = FolderViewHolder(v)

    /**
     * A position past the list end is ignored.
     */
    override fun onItemClick(v: View, position: Int) {
        val folder = itemList.getOrNull(position) ?: return
        val screen = when (BrandKitAssetType.fromType(contentType)) {
            BrandKitAssetType.COLOR, BrandKitAssetType.PALETTE -> Screen.BRAND_KIT_COLORS
            BrandKitAssetType.ICON, BrandKitAssetType.LOGO -> Screen.BRAND_KIT_ICONS
            BrandKitAssetType.TEXT -> Screen.BRAND_KIT_TEXTS
            BrandKitAssetType.VIDEO -> Screen.BRAND_KIT_VIDEOS
            // Fonts lead back to the brand kit screen; IMAGE and any unlisted type open the images
            // screen.
            BrandKitAssetType.FONT -> Screen.BRAND_KIT
            else -> Screen.BRAND_KIT_IMAGES
        }
        toolbarActivity?.showScreen(
            screen.create().withArgs("argFolderId" to folder.id, "argBrandKitContext" to brandKitContext.ordinal),
            R.id.container,
            addToBackStack = true
        )
    }

    /** A folder with its name and what it holds. */
    inner class FolderViewHolder(v: View) : RecyclerViewHolder<PlaceholderAsset>(this@BrandKitFolders, v) {
        /**
         * Each lookup calls findViewById only once per holder, because the lazy delegate keeps the
         * first result.
         */
        private val tvName: TextView by lazy(LazyThreadSafetyMode.NONE) { FolderNameLookup(this, R.id.tvName)() as TextView }
        private val tvType: TextView by lazy(LazyThreadSafetyMode.NONE) { FolderTypeLookup(this, R.id.tvType)() as TextView }
        private val ivFolder: View by lazy(LazyThreadSafetyMode.NONE) { FolderIconLookup(this, R.id.ivFolder)() }

        override fun bind(position: Int, item: PlaceholderAsset) {
            tvName.text = item.name
            // Every row shows the screen's contentType string, not a type read from the folder.
            tvType.text = contentType
            ivFolder.contentDescription = item.name
        }
    }
}
