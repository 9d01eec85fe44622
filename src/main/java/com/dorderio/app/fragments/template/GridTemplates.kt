/*
 * Lists grid templates in a recycler and turns each one into a shareable preview image. fetchItems
 * downloads the full template stream to GridTemplate.dataFile(), reads it back, and writes each
 * usable template's SVG to its own cache file. It then replaces the shown items and updates the
 * shared page counter on the main thread. GridViewHolder loads that cached file into a WebView, so
 * the files must exist before binding. overridePreview draws the bound WebView into a white bitmap
 * under webViewLock and saves it as a PNG in the cache.
 */
package com.dorderio.app.fragments.template

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.GridTemplate
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.model.cacheOf
import com.dorderio.core.util.toast
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.launchTask
import com.dorderio.core.util.setupWebView
import com.dorderio.core.util.useSuspending
import com.dorderio.core.util.webViewLock
import com.dorderio.core.util.withDispatcher
import com.dorderio.wattpadcovers.R
import java.io.ByteArrayInputStream
import java.io.FileOutputStream
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class GridTemplates : Templates() {

    companion object {
        const val GRID_TEMPLATE_VIEW = 3
    }

    override val screen = Screen.GRID_TEMPLATES
    override var isSearchable = false
    /**
     * The blank template is hidden when the user is changing an existing template, from the picker
     * or from the editor.
     */
    override val showBlankTemplate: Boolean
        get() = flow != PickTemplateFlow.CHANGE_TEMPLATE &&
                flow != PickTemplateFlow.EDITOR_CHANGE_TEMPLATE
    override var showBlankOrGridTemplates = false
    /**
     * The same key prefixes each grid item's transition name in bind.
     */
    override val dataKey: String
        get() = super.dataKey + "_grids"
    /**
     * Paging stops once the cached page count reaches Dorderio.maxPages().
     */
    override val hasMorePages: Boolean
        get() = cacheOf(this).pageCount() < Dorderio.maxPages()

    override fun fetchItems(refresh: Boolean) {
        lifecycleScope.launch(backgroundDispatcher) {
            try {
                // Store the downloaded grid template data before reading it
                repository.gridTemplatesStream().useSuspending { ais ->
                    FileOutputStream(GridTemplate.dataFile()).useSuspending { ais!!.copyTo(it) }
                }

                // Templates without a layout format are dropped here, which is what lets later
                // getLayoutFormat(...)!! calls in this class assume a non-null result.
                val items = GridTemplate.readAll().filter { getLayoutFormat(it) != null }

                items.forEach { template ->
                    val svgFile = template.cacheFile(getLayoutFormat(template)!!)
                    // The SVG text is encoded with Kotlin's default UTF-8 before being written to
                    // the template's cache file.
                    ByteArrayInputStream(template.svg.toByteArray()).useSuspending { bis ->
                        FileOutputStream(svgFile).useSuspending { bis.copyTo(it) }
                    }
                }

                withContext(Dispatchers.Main) {
                    // The stream always holds the full list, so it replaces the shown items.
                    setItems(items)
                    // A refresh resets lastPage to 1; otherwise it advances, e.g. from 2 to 3.
                    cacheOf(this@GridTemplates).lastPage = if (refresh) 1 else cacheOf(this@GridTemplates).lastPage + 1
                    finishRefresh()
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen does not show the failure
                // toast.
                throw e
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    // The empty view is updated only when nothing is loaded, so earlier items stay
                    // visible after a failed fetch.
                    if (isEmpty()) updateEmptyView()
                    toast(R.string.could_not_fetch_templates)
                    finishRefresh()
                }
            }
        }
    }

    /**
     * Items that are not GridTemplate yield null.
     */
    override suspend fun overridePreview(v: View, position: Int, item: TemplateItem): Uri? =
        (item as? GridTemplate)?.run {
            val wvTemplate = v.findViewById<WebView>(R.id.wvTemplate)
            // The bitmap matches the WebView's current laid-out size; createBitmap throws if
            // either side is zero.
            val bitmap = Bitmap.createBitmap(wvTemplate.width, wvTemplate.height, Bitmap.Config.ARGB_8888)

            try {
                val c = Canvas(bitmap)
                // The white fill keeps transparent parts of the page white in the PNG.
                c.drawColor(Color.WHITE)
                // Only one web view may be drawn at a time
                while (webViewLock.isLocked) delay(10L)
                webViewLock.withLock { wvTemplate.draw(c) }

                withDispatcher(backgroundDispatcher) {
                    val pngCache = cacheFile(getLayoutFormat(item)!!, true)
                    // The quality value of 100 has no effect on PNG, which is lossless.
                    FileOutputStream(pngCache).useSuspending { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    pngCache.fileToUri()
                }
            } finally {
                // Recycling is safe here because withDispatcher has already returned after the PNG
                // was written.
                bitmap.recycle()
            }
        }

    override fun getItemViewType(position: Int): Int =
        if (items[position] is GridTemplate) GRID_TEMPLATE_VIEW
        else super.getItemViewType(position)

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType == GRID_TEMPLATE_VIEW) R.layout.item_grid_template
        else super.getItemLayoutId(viewType)

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<TemplateItem> =
        if (viewType == GRID_TEMPLATE_VIEW) GridViewHolder(v)
        else super.createViewHolder(v, viewType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering the view type enables the grid-specific layout and view holder chosen by the
        // overrides above.
        addViewType(GRID_TEMPLATE_VIEW)
    }

    inner class GridViewHolder(
        v: View
    ) : RecyclerScreenFragment<TemplateItem>.ViewHolder(v) {

        /**
         * NONE skips synchronisation, so this field must only be read from one thread.
         */
        private val wvTemplate: WebView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<WebView>(R.id.wvTemplate) }

        override fun bind(position: Int, item: TemplateItem) {
            item as GridTemplate

            wvTemplate.transitionName = "${dataKey}_$position"
            // Clearing to a blank page first stops a recycled holder from showing the previous
            // template while the new load is pending.
            wvTemplate.loadUrl("about:blank")

            lifecycleScope.launchTask {
                wvTemplate.loadUrl(item.cacheFile(getLayoutFormat(item)!!).fileToUri().toString())
            }
        }

        init {
            v.findViewById<View>(R.id.flTemplate).setupPreview()
            wvTemplate.setupWebView()
        }
    }
}
