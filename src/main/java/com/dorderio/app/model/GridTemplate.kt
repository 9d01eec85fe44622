package com.dorderio.app.model

import com.dorderio.core.base.cacheDirectory
import org.json.JSONObject
import java.io.File

/**
 * A photo grid (collage) as the backend's "grid/fetch" lists it: [photos] holds one cell per photo,
 * [svg] draws the grid, and [indexInSet] numbers the grids with the same count of photos from 1.
 */
class GridTemplate(val photos: JSONObject, val svg: String, val indexInSet: Int) : TemplateItem {
    override var knownSize: Size? = null
    override var assumedSize: Size? = null

    /** Where this grid is kept for [format]: its SVG, or with [png] its drawn preview. */
    fun cacheFile(format: LayoutFormat, png: Boolean = false): File =
        File(gridsDir(), "grid_${photos.length()}_${indexInSet}_${format.width.toInt()}x${format.height.toInt()}.${if (png) "png" else "svg"}")

    companion object {
        private fun gridsDir(): File = File(cacheDirectory(), "grids").apply { mkdirs() }

        /** The last downloaded answer of "grid/fetch". */
        fun dataFile(): File = File(gridsDir(), "grids.json")

        /**
         * The grids of [dataFile], in its order, which is by ascending count of photos; a file
         * without a successful answer gives none.
         */
        fun readAll(): List<GridTemplate> {
            val file = dataFile()
            if (!file.exists()) return emptyList()
            val json = JSONObject(file.readText())
            if (json.optString("STATUS") != "SUCCESS") return emptyList()
            val grids = json.optJSONArray("MESSAGE") ?: return emptyList()
            var lastCount = -1
            var index = 0
            return (0 until grids.length()).map { i ->
                val joGrid = grids.getJSONObject(i)
                val arrangement = joGrid.getJSONObject("arrangement")
                // Grids with the same number of photos are numbered consecutively, e.g. 4, 4, 5 give 1, 2, 1.
                index = if (arrangement.length() == lastCount) index + 1 else 1
                lastCount = arrangement.length()
                // Rects in the defs get a grey fill so empty photo cells show in the preview.
                val defs = joGrid.optString("defs").replace("<rect id", "<rect fill=\"gainsboro\" id")
                val svg = "<svg viewBox=\"0 0 ${joGrid.optInt("width", 1000)} ${joGrid.optInt("height", 1000)}\" width=\"100%\" height=\"100%\"" +
                        " xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">" +
                        "<defs id=\"layout_defs\">$defs</defs><g class=\"main\"><title>Main</title>${joGrid.getString("svg")}</g></svg>"
                GridTemplate(arrangement, svg, index)
            }
        }
    }
}
