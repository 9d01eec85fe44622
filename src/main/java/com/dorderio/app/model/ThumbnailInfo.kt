/*
 * Holds a page thumbnail's id, last-modified stamp and optional stored URL as read by Gson, and
 * turns them into a sized thumbnail URL for a template. buildUrl takes the size from the layout
 * format, or else from the project's first page, and passes it to buildUrlForSize, which picks the
 * URL form. The svgFile property and the companion helpers map a page id to its cached SVG file.
 */
package com.dorderio.app.model

import com.dorderio.app.AppConfig
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.applySizeSegment
import com.dorderio.app.utilities.thumbnailSizeSegment
import com.dorderio.core.util.md5Hex
import com.google.gson.annotations.SerializedName
import java.io.File

class ThumbnailInfo {
  @SerializedName(alternate = ["design_id"], value = "id")
  var id : Long = 0

  @SerializedName("last_mod")
  var lastModified: Long = 0

  @SerializedName("thumbnail")
  var url : String? = null
  
  val svgFile: File get() = getFileForPage(id)

  /**
   * By default fallback is true when no URL prefix is registered for the template's source.
   */
  fun buildUrl(template: Template, format: LayoutFormat?, project: Project?,
               fallback: Boolean = !Constants.thumbnailUrlPrefixes.containsKey(template.source()),
               minAspectRatioForMediumSize: Double = 4.0): String {
    // The format's size takes precedence over the size of the project's first page
    val width : Double? =
      if (format != null) format.width() else project?.pages?.firstOrNull()?.width
    val height : Double? =
      if (format != null) format.height().toDouble() else project?.pages?.firstOrNull()?.height

    return buildUrlForSize(
      template, width, height, fallback, minAspectRatioForMediumSize)
  }

  fun buildUrlForSize(template: Template, width: Double?, height: Double?, fallback: Boolean = false,
                      minAspectRatioForMediumSize: Double = 4.0): String {

    // sub is the text after the last dot of the source, so a source a.b.c gives c; it looks up the
    // folder format and follows the host in the built URLs.
    val sub = template.source().split('.').last()
    val subDir = Constants.thumbnailFolderFormats[sub]?.let { String.format(it, template.source()) }
    val v1Format = if (fallback) null else Constants.thumbnailUrlPrefixes[template.source()]
    val formatSeg = thumbnailSizeSegment(width, height, minAspectRatioForMediumSize)

    val thumbUrl = when {
      // A stored URL under the source's folder moves onto the prefix: the folder is cut off, its
      // trailing slash kept, and the prefix put in front.
      url != null && !fallback && v1Format != null && subDir != null && url!!.startsWith("$subDir/") -> applySizeSegment(v1Format + url!!.removePrefix(subDir), formatSeg)

      url != null -> applySizeSegment(url!!, formatSeg)

      else -> "$formatSeg${template.folder()}/${(id).toString().md5Hex()}.jpg?${lastModified}".let {
        // With no stored URL, the path ends in the id's MD5 hex, with lastModified as the query so
        // a changed page gets a new URL.
        when {
          fallback && subDir != null -> String.format(subDir, template.source()) + it
          fallback -> AppConfig.fallbackThumbnailUrl() + sub + it
          v1Format != null -> "$v1Format$it"
          else -> AppConfig.defaultThumbnailUrl() + sub + it
        }
      }
    }

    return thumbUrl
  }

  /** The URL of this page's thumbnail in [template]'s own size. */
  fun thumbUrlFor(template: Template): String = buildUrl(template, null, null)

  companion object {
    fun fileFor(pageId: Long) = getFileForPage(pageId)

    fun getFileForPage(pageId: Long) =
      File(Template.svgCacheFolder, "$pageId.svg")
  }
}
