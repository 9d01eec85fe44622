/*
 * Shows a paged grid of photo-layout templates, where each fetch asks the grid/fetch endpoint for
 * layouts covering a range of photo counts at the current cell size. Fetched grids become
 * GridTemplateItem entries whose SVG designs are written to files on a background thread, then set
 * or appended to the list on the UI thread. login.lastPage holds the highest photo count fetched
 * so far and drives both the next request range and hasNextPage. Rows of view type 3 are bound by
 * GridViewHolder, which shows each SVG file in a WebView, and getTemplateUri snapshots that
 * WebView into a PNG file.
 */
package com.dorderio.app.fragments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.GridTemplateItem
import com.dorderio.app.model.ListItem
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.devMode
import com.dorderio.app.utilities.forEach
import com.dorderio.core.util.toast
import com.dorderio.app.widget.Circles
import com.dorderio.core.adapter.ImageLoader
import com.dorderio.core.base.pagination.login
import com.dorderio.core.util.activityCreated
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.fileUri
import com.dorderio.core.util.setInitialScaleForFit
import com.dorderio.core.util.showDebugToast
import com.dorderio.wattpadcovers.R
import okhttp3.FormBody
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import java.io.FileOutputStream

class GridTemplates : Templates() {

    override var loading: Boolean = false
    override var hasMorePages = false
    override val screen = Screen.GRID_TEMPLATES

    /**
     * Stops paging once the last fetched photo count reaches Dorderio.maxPhotosInGrid.
     */
    override fun hasNextPage() = login.lastPage < Dorderio.maxPhotosInGrid

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        setMaxRecycledViews(3)
    }

    /**
     * View type 3 marks grid rows; getItemViewType, getLayoutResource and createViewHolder all
     * rely on the same number, so they must change together.
     */
    override fun getLayoutResource(viewType: Int) =
        if (viewType == 3) R.layout.item_grid_template else super.getLayoutResource(viewType)

    override val canAddPage = true

    override fun getItemViewType(position: Int) =
        if (items[position] is GridTemplateItem) 3 else super.getItemViewType(position)

    override fun fetchItems(refresh: Boolean) {
        // The placeholder asset must be on disk before any grid is fetched; if it is missing, it
        // is copied in the background and fetchItems is called again from the UI thread.
        if (!GridTemplateItem.placeholderFile().exists()) {
            doAsync {
                synchronized(GridTemplateItem.placeholderFile()) {
                    // The check is repeated inside the block because the file may have been
                    // created since the first check.
                    if (!GridTemplateItem.placeholderFile().exists())
                        // If the fragment or its activity is gone, the safe-call chain skips the
                        // copy.
                        weakRef.get()?.activity?.assets?.open("imageplaceholder_no_text.png")?.use { ais -> FileOutputStream(GridTemplateItem.placeholderFile()).use { out -> ais.copyTo(out) } }

                    uiThread { it.fetchItems(refresh) }
                }
            }

            return
        }

        // A refresh restarts at one photo; otherwise the range continues after the last count
        // fetched, so after a refresh lastPage is 3 and the next call asks for 4 to 6.
        val nextPage = if (refresh) 1 else login.lastPage + 1
        // Each page covers three consecutive photo counts
        val to = nextPage + 3 - 1

        showDebugToast("fetching grids for num of images: $nextPage - $to")

        val rightCellSize = getCellSize()
        // Responses are cached except in dev mode, and the same cell size sent as width and height
        // is reused for the SVG viewBox below.
        FirestarterK<JSONObject>(activity, "grid/fetch", FormBody.Builder().add("min_photos", "$nextPage").add("max_photos", "$to").add("width", "${rightCellSize.width}").add("height", "${rightCellSize.height}").build(), cached = !devMode, success = { response ->
            if (activityCreated) {
                // A non-success status only ends the loading state; lastPage is advanced only when
                // the status is SUCCESS.
                if (response.data?.optString("STATUS") != "SUCCESS") onFetchFinished()
                response.data?.takeIf { it.optString("STATUS") == "SUCCESS" }?.let { json ->
                    login.lastPage = to

                    json.optJSONArray("MESSAGE").let { jaGrids ->
                        if (jaGrids != null && jaGrids.length() > 0) {
                            doAsync {
                                // Numbering starts from the photo count of the first grid, and the
                                // counter below only ever moves up by one.
                                var lastProcessedNumOfPhotos = jaGrids.getJSONObject(0).getJSONObject("arrangement").length()
                                var lastIndex = 1
                                val items = mutableListOf<ListItem>()

                                jaGrids.forEach { joGrid: JSONObject ->
                                    val item = GridTemplateItem(joGrid.getJSONObject("arrangement")).apply {
                                        val scaleW = layoutFormat!!.width
                                        val scaleH = layoutFormat!!.height
                                        val format = layoutFormat!!.formatName

                                        // Grids with the same number of photos are numbered consecutively
                                        if (arrangement.length() == lastProcessedNumOfPhotos) {
                                            index = lastIndex++
                                        } else {
                                            // Example: arrangement lengths 2, 2, 3 give indexes 1,
                                            // 2, 1, because on a change the counter advances by
                                            // one and the index restarts at 1.
                                            lastProcessedNumOfPhotos++
                                            lastIndex = 1
                                            index = lastIndex++
                                        }

                                        // The design file is written once and reused on later
                                        // fetches, so an existing file is not rewritten even if
                                        // the cell size has changed.
                                        val file = getFile(layoutFormat!!, false)

                                        if (!file.exists()) {
                                            // Inserting a fill attribute before each rect id
                                            // paints the defs rectangles light grey.
                                            val defs = joGrid.getString("defs").replace("<rect id", "<rect fill=\"gainsboro\" id")

                                            // The viewBox uses the cell size while the 100% width
                                            // and height let the SVG scale to the WebView that
                                            // shows it.
                                            val design = "" +
                                                    "<svg viewBox=\"0 0 ${rightCellSize.width} ${rightCellSize.height}\" width=\"100%\" height=\"100%\" xmlns=\"http://www.w3.org/2000/svg\"\n" +
                                                    "                        xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n" +
                                                    "                        <defs id=\"layout_defs\">$defs</defs>\n" +
                                                    "                        <g class=\"main\"><title>Main</title>" +
                                                    "${joGrid.getString("svg")}</g>" +
                                                    "</svg>"

                                            design.byteInputStream().use { ais -> FileOutputStream(file).use { out -> ais.copyTo(out) } }
                                        }
                                    }

                                    items += item
                                }

                                // Items are built off the UI thread; only the list change and
                                // onFetchFinished happen back on it.
                                uiThread {
                                    // A refresh replaces the list; otherwise the new grids are
                                    // appended after the existing ones.
                                    if (refresh)
                                        it.setItems(items)
                                    else
                                        it.addItems(items)


                                    it.onFetchFinished()
                                }
                            }
                        } else {
                            // An empty or missing MESSAGE array still leaves lastPage advanced,
                            // and loadMore is called only while the list has nothing in it.
                            if (isEmpty()) loadMore()
                            toast(R.string.could_not_fetch_templates)
                            onFetchFinished()
                        }
                    }
                }
            }
        })
    }

    /**
     * The suffix separates grid transitions from the parent's, and the holders extend it per
     * position.
     */
    override fun getTransitionName() = super.getTransitionName() + "_grids"

    override fun createViewHolder(view: View, viewType: Int) =
        if (viewType == 3) GridViewHolder(view) else super.createViewHolder(view, viewType)

    /**
     * Returns null for anything that is not a GridTemplateItem; otherwise it renders the row's
     * WebView as it currently appears into a PNG file and returns that file's URI.
     */
    override fun getTemplateUri(view: View, viewType: Int, data: ListItem): Uri? {
        var fileUri1: Uri? = null
        (data as? GridTemplateItem)?.let { item: GridTemplateItem ->
            val v = view.findViewById<WebView>(R.id.wvTemplate)

            // The bitmap takes the WebView's current size, so the view must already be laid out,
            // since createBitmap throws on a zero width or height.
            val screenshot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(screenshot)
            // Filling with white first means transparent parts of the page come out white in the
            // PNG.
            canvas.drawColor(Color.WHITE)
            v.draw(canvas)

            val file = item.getFile(layoutFormat!!, true)

            // PNG is lossless, so the quality value has no effect, and the bitmap is recycled
            // right after writing because it is not used again.
            FileOutputStream(file).use { out ->
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out)
                screenshot.recycle()
            }

            fileUri1 = file.fileUri
        }

        return fileUri1
    }

    /**
     * Holder for view type 3; as an inner class it reads layoutFormat and getTransitionName from
     * the fragment.
     */
    inner class GridViewHolder(v: View) : ImageLoader<ListItem>.Holder(v) {

        val webView: WebView = v.findViewById(R.id.wvTemplate)

        init {
            val flResizeable = v.findViewById<View>(R.id.flTemplate)
            flResizeable.setRightCellSize()

            // The initial scale is set once per holder, not on each bind.
            webView.setInitialScaleForFit()
        }

        override fun bind(position: Int, item: ListItem) {
            item as GridTemplateItem
            // Appending the position gives each row's WebView a distinct transition name.
            webView.transitionName = "${getTransitionName()}_$position"

            // Blanking the page first keeps a recycled holder from showing the previous item's
            // grid while the new file is queued to load.
            webView.loadUrl("about:blank")

            Circles.runOnMainThread {
                val file = item.getFile(layoutFormat!!)
                webView.loadUrl(file.fileUri.toString())
            }
        }
    }
}
