/*
 * Turns a page's SVG API response into PageSvgData and copies that data into this output stream.
 * The SVG string is read from the response's content field. It is rebuilt by createPageSvgData
 * with the font CSS file and the shared font and image-replacement maps, then written out and
 * returned.
 */
package com.dorderio.app.network

import android.util.LongSparseArray
import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.createPageSvgData
import com.dorderio.core.util.useSuspending
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

suspend fun FileOutputStream.renderOnClientSvgData(
    itResponse: ApiResponse<*>,
    svgFontsCssFile: File,
    id: Long,
    project: Project,
    format: Format,
    usedFonts: MutableMap<String, String?>,
    usedFontsById: MutableMap<Long, Set<Long>?>,
    imageUrlReplacement: LongSparseArray<UserImage>,
    quality: String,
    transparent: Boolean
): PageSvgData? = useSuspending {
    // The result must be a JSONObject, or the cast throws. getString throws JSONException if
    // content is absent.
    val svgContent = (itResponse.result as JSONObject).getString("content")
    // The flags say whether the format is anything but PDF and whether the requested quality
    // equals that format's default.
    val svgData = createPageSvgData(
        svgContent,
        svgFontsCssFile,
        id,
        project.encodedId,
        project.modifiedDate,
        format != Format.PDF,
        usedFonts,
        usedFontsById,
        imageUrlReplacement,
        quality == format.defaultQuality(),
        transparent
    )

    // Bytes reach the receiver stream before svgData is returned.
    svgData.inputStream().useSuspending { it.copyTo(this@renderOnClientSvgData) }
    svgData
}
