/*
 * Shows vector shapes for the editor, one category at a time or as an "all" view that pages
 * through the built-in categories one page per category. fetchItems maps the selected category to
 * a page number, reuses cached pages when it can, and then asks for shapes either by sending an
 * event or by loading a JSON file. Both paths end in parseElements, which turns each path string
 * into a preview SVG. applyShapes then stores the result in Cache.mediaItems and updates the list.
 * requestedCategory is set before each request and checked again when the answer arrives, so a
 * reply for a category that is no longer selected is dropped.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.model.pagination
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.app.utilities.test.elementPicker
import com.dorderio.core.base.getString2 as localizedString
import com.dorderio.core.base.resourceId
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.toLabel
import com.dorderio.wattpadcovers.R
import com.dorderio.core.R as LibraryR
import org.json.JSONArray
import org.json.JSONObject

class ShapePicker : ElementPicker() {

    companion object {
        /**
         * Page n of the "all" view loads entry n of this list. The same entry sits at n+1 in
         * categories.
         */
        private val DEFAULT_CATEGORIES = mutableListOf(
            "basic",
            "animal",
            "arrow",
            "dialog_balloon",
            "electronics",
            "flowchart",
            "game",
            "math",
            "misc",
            "music",
            "object",
            "symbol",
            "web"
        )
    }

    /**
     * When true, shapes and categories are requested through events, and the answers arrive in
     * onEventMainThread.
     */
    private var delegateShapeRequests = false

    private var requestedCategory = ""

    /**
     * Page index into DEFAULT_CATEGORIES. It is the position in categories minus one, so the entry
     * at position 2 requests page 1.
     */
    private var requestedCategoryNumber = -1

    override val categoriesContentDescription: String = elementPicker.dropDown.shapeCategory.key

    override val screen: Screen = Screen.SHAPE_PICKER

    // Lifecycle -------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        delegateShapeRequests = arguments?.getBoolean("argDelegateShapeRequests") ?: false
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        elementPicker.shapeList.set(recyclerView)
    }

    // Items handling --------------------------------------------------------------------------------------------------

    override fun fetchItems(refresh: Boolean) {
        super.fetchItems(refresh)

        requestedCategory = currentCategory
        requestedCategoryNumber = categories.indexOf(currentCategory) - 1

        // A negative value means no specific category, either because currentCategory is not in
        // categories or because it is the first entry. In that case the next page of the "all"
        // view is fetched instead.
        if (requestedCategoryNumber < 0) {
            selectCategory("") // No specific category, so keep paging through all of them
            requestedCategoryNumber = if (refresh) 0 else pagination(this).lastPage() + 1
        }

        // When not refreshing, a non-empty cached page skips the request. Its cache key uses the
        // same +1 offset as categories.
        if (!refresh && currentCategory.isEmpty() && categories.isNotEmpty()) {
            Cache.mediaItems["${screen.name}_${categories.getOrNull(requestedCategoryNumber + 1)}"]?.takeIf { it.isNotEmpty() }?.let {
                applyShapes(it, true)

                return
            }
        }

        if (delegateShapeRequests)
            Event("cmdRequestShapes", requestedCategoryNumber).send()
        else {
            FirestarterK<JSONObject>(
                lifecycleScope,
                "assets/js/editor/modules/shapelib/${DEFAULT_CATEGORIES[requestedCategoryNumber]}.json"
            ) {
                // Replies for a category that is no longer selected, or that arrive after the view
                // is gone, are ignored.
                if (requestedCategory == currentCategory && hasActiveView) {
                    // A reply without a "data" array counts as a failure. The toast is shown only
                    // while the picker is visible, but the empty state is shown in every case.
                    if (it.result?.has("data") == true)
                        applyShapes(parseElements(it.result!!.getJSONArray("data"), it.result).toMutableList<MediaItem>())
                    else {
                        if (visibleToUser)
                            showErrorToast()

                        showEmptyState()
                    }
                }
            }
        }
    }

    /**
     * Only the "all" view pages, because a single category arrives in one response.
     */
    override val paginated get() = canPaginate && currentCategory.isEmpty()

    /** Either asks for the categories through an event or builds them from the default list **/
    override fun fetchCategories() {
        if (delegateShapeRequests)
            "cmdRequestShapeCategories".sendEvent()
        else {
            onCategoriesLoaded(DEFAULT_CATEGORIES.map {
                // A resource id of 0 means there is no localized string, so the raw name is turned
                // into a label instead.
                val id = "shapes_$it".resourceId("string")
                if (id != 0) localizedString(id) else it.toLabel()
            })
        }
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)

        when (event.type) {
            "cmdProcessShapes" -> {
                // The payload is used only if the category is still the one it was requested for.
                if (requestedCategory == currentCategory)
                    applyShapes(parseElements(event.payload as JSONArray).toMutableList<MediaItem>())
            }
            "cmdGotShapeCategories" ->
                onCategoriesLoaded(event.payload as MutableList<String>)
        }
    }

    private fun applyShapes(shapes: MutableList<MediaItem>, fromCache: Boolean = false) {
        // Cached shapes are shown as they are, without being written back to the cache.
        if (fromCache && currentCategory.isNotEmpty())
            setItems(shapes)
        else if (shapes.isEmpty() && currentCategory.isNotEmpty()) {
            showEmptyState()
        } else if (shapes.isNotEmpty() && currentCategory.isNotEmpty()) {
            Cache.mediaItems[cacheKey] = shapes
            markCached()
            setItems(shapes)
        } else if (shapes.isNotEmpty()) {
            if (!fromCache) {
                // A fresh page 0 clears every per-category entry, so older pages are not mixed
                // with the new load.
                if (requestedCategoryNumber == 0)
                    categories.forEach { Cache.mediaItems.remove("${screen.name}_$it") }

                categories.getOrNull(requestedCategoryNumber + 1)?.let {
                    val key = "${screen.name}_$it"
                    Cache.mediaItems[key] = shapes
                    markCached(key)
                }
            }

            pagination(this).setLastPage(requestedCategoryNumber)
            // If categories has 14 entries (lastIndex 13), more pages exist while the page is
            // below 12. Page 12 loads categories[13], the last entry.
            pagination(this).setHasMore(requestedCategoryNumber < categories.lastIndex - 1)
            // Page 0 replaces the cached list, later pages are appended to it
            if (requestedCategoryNumber == 0) {
                Cache.mediaItems[cacheKey] = shapes
                markCached()
                setItems(shapes)
            } else {
                Cache.mediaItems[cacheKey]?.addAll(shapes)
                addItems(shapes)
            }
        }

        onItemsUpdated()
    }

    override val emptyViewTextId
        get() =
            if (isSignedIn)
                LibraryR.string.no_results
            else
                R.string.sign_in_to_gain_completely_free_access_to_hundreds_of_customizable_shapes

    // Other --------------------------------------------------------------------------------------------------------

    override fun parseElements(jaData: JSONArray, joResult: JSONObject?, isDataWrapped: Boolean): List<EditorElement> {
        // The element id is the position within this batch, so ids start again at 0 on every page.
        return (0 until jaData.length()).map { jaData.getJSONObject(it) }.mapIndexed { i, jo: JSONObject ->
            val size = if (jo.has("size"))
                jo.getDouble("size").toFloat()
            else if (joResult?.has("size") == true)
                joResult.getDouble("size").toFloat()
            else
                300f
            // For size 300, the padding is 15, the viewBox is "0 0 330 330" and the stroke width
            // is 3. This leaves room on every side so the stroke is not clipped.
            val padding = size / 20f
            val size2 = size + 2 * padding
            val viewbox = "0 0 $size2 $size2"
            val strokeWidth = size / 100f
            val data = jo.getString("path")

            val svgString = "<svg xmlns='http://www.w3.org/2000/svg' width='100' height='100' " +
                    "viewBox='$viewbox'>" +
                    "<path transform='translate($padding, $padding)' " +
                    "fill='#F0EEFC' stroke='#6659E3' stroke-width='$strokeWidth' " +
                    "stroke-dasharray='none' " +
                    "d='$data'></path></svg>"

            logVerbose("svg2: $svgString")

            val element = EditorElement(i.toString(), ElementType.shape)
            element.svgString = svgString
            element.svgPath = data
            element.fillColor = "#F0EEFC"
            element.strokeColor = "#6659E3"
            element.strokeWidth = strokeWidth
            element.size = Size(size, size)

            element
        }
    }
}
