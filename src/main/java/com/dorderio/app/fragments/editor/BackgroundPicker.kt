/*
 * Lets the editor pick a background, either from a preset list read from `elementPermissions` in
 * `onCreate` or from server search results that can be filtered by category. `onCreate` must run
 * before `refresh`, `getItems` or `hasCategories` are used, because they read the preset list it
 * fills. Whenever `setItems` receives a non-null item set, it places transparent and colour
 * entries in front of it. A tap sends a `cmdElementSelected` event. Preset entries send only their
 * URL, and all other items send the whole item.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.MediaItem
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.insertPath
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.mapObjectsTo
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.core.util.optNullableString
import com.dorderio.core.util.toKey
import org.json.JSONArray
import org.json.JSONObject

class BackgroundPicker : ElementPicker() {

    override val screen = Screen.BACKGROUND_PICKER

    override val categoriesContentDescription: String = imagePicker.dropDown.backgroundCategory.key
    /**
     * A preset list turns off categories, so it also turns off search and pagination, because
     * `paginated` depends on this value.
     */
    override val hasCategories get() = backgroundOptions == null && isFunctionAllowed("function_use_dorderio_background")

    private var backgroundPermissions: JSONObject? = null
    private var backgroundOptions: List<EditorElement>? = null

    override fun parseElements(jaData: JSONArray, joResult: JSONObject?, isDataWrapped: Boolean): List<EditorElement> =
        (0 until jaData.length()).map { jaData.getJSONObject(it) }
            .map {
                EditorElement(it.getString("id"), ElementType.background).apply {
                    dict = it
                    url = it.getString("url")
                    // The thumbnail comes from renaming the URL, so ".../a-web.jpg" becomes
                    // ".../a-thumb.jpg". A URL without "-web." stays the same. `getString` throws
                    // if "id" or "url" is missing.
                    thumbUrl = url!!.replace("-web.", "-thumb.")
                }
            }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        imagePicker.imageList.backgrounds.set(recyclerView)
    }

    override fun refresh(refresh: Boolean) {
        if (hasCategories) {
            fetchItems(refresh, "api/search/backgrounds")
            super.refresh(refresh)
        } else {
            // Without categories nothing is fetched, and the adapter is rebuilt from `getItems`,
            // which is the preset list or an empty list.
            refreshAdapter()

            firstPage()
        }
    }

    override fun fetchCategories() {
        FirestarterK<JSONArray>(lifecycleScope, "api/search/category?type=background", callback = {
            val jaCategories = it.data
            if (jaCategories != null) {
                // The categories are replaced only when data arrives. A failure shows a toast only
                // while the fragment is still attached.
                categories = jaCategories.mapObjectsTo(ArrayList()) { joCategory -> joCategory.optString("name") }
            } else if (attached) {
                showErrorToast()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        backgroundPermissions = elementPermissions.optJSONObject(ElementType.background.toKey())
        // Every preset entry gets the id "background", which `onItemClick` uses to recognise it.
        // Only sources that contain "http" get a "/thumb/" path, and the rest keep a null
        // `thumbUrl`.
        backgroundOptions = backgroundPermissions
            ?.optJSONObject("images")
            ?.optJSONArray("list")
            ?.let { EditorElement.stringList(it) }
            ?.map { src ->
                EditorElement("background", ElementType.background).apply {
                    url = src
                    if (src.contains("http"))
                        thumbUrl = src.insertPath("/thumb/")
                }
            }
    }

    override fun onItemClick(item: MediaItem, v: View, position: Int) {
        trackItemSelected(item)

        closePicker()

        // Preset backgrounds from the permissions are sent by URL only
        if ((item as? EditorElement)?.id == "background")
            Event("cmdElementSelected", item.url, 0, null, RestrictedContentType.background).send()
        else
            Event("cmdElementSelected", item).send()
    }

    override fun getItems(): List<MediaItem> =
        backgroundOptions ?: if (isFunctionAllowed("function_use_dorderio_background")) super.getItems() else emptyList()

    override fun setItems(items: Collection<MediaItem>?) {
        // A null item set stays null, so no colour entries are added to it.
        super.setItems(items?.let { colorOptions + it })
    }

    override val paginated get() = hasCategories && hasSource

    /**
     * This list is rebuilt on every access. In the company flow it is empty when the permissions
     * are missing or basic.color is false. Otherwise the transparent entry is added unless
     * basic.image is exactly false, and the colour entry is always added, carrying the
     * permissions.
     */
    private val colorOptions: List<EditorElement>
        get() = mutableListOf<EditorElement>().apply {
            // In the company flow, colour options need explicit permission
            if (isCompanyFlow) {
                val joPermissions = backgroundPermissions ?: return@apply
                if (joPermissions.optJSONObject("basic")?.optBoolean("color") == false)
                    return@apply
            }

            if ((backgroundPermissions?.optJSONObject("basic")?.optBoolean("image") != false))
                add(EditorElement("id_transparent", ElementType.background))

            add(
                EditorElement("id_color", ElementType.background).apply {
                    permissions = backgroundPermissions
                }
            )
        }
}
