/*
 * Holds one page of a design as Gson reads it (image url, size and unit, timing and animation
 * settings, format and project ids) and derives its image urls, cache files and the name or label
 * of the layout format it fits. getProjectFormatLabel and getProjectFormatName run the same
 * cascade of passes, strictest first: by format id, by the project-wide format, by exact size in
 * standard then custom formats, then by approximate size. Each pass walks the format categories of
 * Dorderio.formatsRepository and tests formats with matchesFormat. When no pass matches, they fall
 * back to the sizes of Dorderio.sizeRepository, and then to the page's own size or formatId.
 */
package com.dorderio.app.model

import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.replaceResolutionSubstring
import com.dorderio.app.utilities.usesOwnCompany
import com.dorderio.app.utilities.xUnitsToPx
import com.dorderio.core.base.FILES_DIRECTORY
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.localizedNumber
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.toJson
import com.dorderio.core.util.typeToken
import com.dorderio.wattpadcovers.R
import com.google.gson.annotations.SerializedName
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class ProjectPage : Cloneable {

    companion object {
        /**
         * Width-over-height limits below which getUrlOfSize asks for a smaller image. For example,
         * a 100 × 400 page has ratio 0.25, which is under the tall limit but not under the very
         * tall one.
         */
        const val TALL_IMAGE_RATIO = 0.4
        const val VERY_TALL_IMAGE_RATIO = 0.2

        /**
         * The page's svg in the shared Project.svgCacheFolder, named by page id alone, unlike
         * svgCache, which has one folder per project.
         */
        private fun getPageFile(pageId: Long) = File(Project.svgCacheFolder, "$pageId.svg")

        /**
         * Records f, and the category it came from (null for a top-level format), as the pass's
         * best match. Matching the project's own format replaces an earlier pick. Any other match
         * only fills an empty slot.
         */
        private fun selectMatch(
            f: LayoutFormat,
            projectFormat: String?,
            page: ProjectPage,
            pdf: Boolean,
            onlyBySize: Boolean,
            onlyById: Boolean,
            bestFormat: Ref.ObjectRef<LayoutFormat?>,
            approximateSize: Boolean,
            bestCategory: Ref.ObjectRef<FormatCategory?>,
            category: FormatCategory?
        ) {
            // && binds tighter than ||. The project-format branch always allows an approximate
            // size, whatever the pass's flag.
            if (projectFormat != null && (f.key == projectFormat || f.id.toString() == projectFormat) && page.matchesFormat(f, pdf, onlyBySize, onlyById, true) || bestFormat.element == null && page.matchesFormat(f, pdf, onlyBySize, onlyById, approximateSize)) {
                bestCategory.element = category
                bestFormat.element = f
            }
        }
    }

    /**
     * Gson fills this from "thumbnail" or "url"; getUrlOfSize swaps its resolution segment.
     */
    @SerializedName(value = "thumbnail", alternate = ["url"])
    var url: String? = null

    /**
     * Also names the page's svg and history files, through getPageFile and storageId.
     */
    @SerializedName(value = "id", alternate = ["design_id"])
    var id: Long = 0

    @SerializedName("last_mod")
    var modified: Long = 0

    @SerializedName(
        value = "width",
        alternate = ["size_width"]
    )
    /**
     * A zero width reads as 300 and is written back, so a page without a size counts as 300 wide.
     * Format matching and the ratio in getUrlOfSize therefore never see zero. The height below
     * does the same.
     */
    var width = 0.0
        get() {
            if (field == 0.0)
                field = 300.0

            return field
        }

    @SerializedName(
        value = "height",
        alternate = ["size_height"]
    )
    var height = 0.0
        get() {
            if (field == 0.0)
                field = 300.0

            return field
        }

    @SerializedName("animation")
    var animation: String? = null

    @SerializedName(
        value = "minimumDuration",
        alternate = ["minimum_duration"]
    )
    var minimumPageDuration: Long? = null

    @SerializedName(
        value = "pageDuration",
        alternate = ["page_duration"]
    )
    var pageDuration: Long? = null

    @SerializedName(
        value = "inOutDuration",
        alternate = ["page_in_out_duration"]
    )
    var inOutDuration: Long? = null

    @SerializedName(
        value = "animateElementsTogether",
        alternate = ["animate_elements_together"]
    )
    var animateElementsTogether: Boolean = false

    @SerializedName(
        value = "elementAnimations",
        alternate = ["element_animations"]
    )
    var elementAnimations: Map<String, String>? = null

    @SerializedName(
        value = "groupAnimations",
        alternate = ["group_animations"]
    )
    var groupAnimations: List<Map<String, List<String>>>? = null

    /**
     * Deserialization may leave these non-null strings null, so their getters fall back to an empty string.
     */
    @SerializedName("format_id")
    var formatId: String = ""
        get() {
            if (field == null)
                field = ""

            return field
        }

    @SerializedName("project_id")
    var projectId: String = ""
        get() {
            if (field == null)
                field = ""

            return field
        }

    @SerializedName(
        value = "unit",
        alternate = ["size_unit"]
    )
    var unit: String = ""
        get() {
            if (field == null)
                field = ""

            return field
        }

    /**
     * The page size in localized numbers with its unit. It is the last fallback label in
     * getProjectFormatLabel.
     */
    val size: String
        get() = "${width.localizedNumber()} × ${height.localizedNumber()} $unit"

    val sizesRepository: SizeRepository
        get() = Dorderio.sizeRepository

    /**
     * Reading this creates the per-project folder under FILES_DIRECTORY every time.
     */
    val svgCache: File
        get() = File(File(FILES_DIRECTORY, "designSvgCache${File.separator}$projectId").also { it.mkdirs() }, "$id.svg")

    val svgFile
        get() = getPageFile(id)

    /** The version of this page that the editor stored on the device, offered to restore when the editor opens it. */
    val historyFile: File
        get() = File(Project.svgCacheFolder, "${storageId()}_history.svg")

    /**
     * Another name for historyFile.
     */
    fun storedVersionFile(): File = historyFile

    /** The id that the stored version of this page is kept under. */
    fun storageId(): Long = id

    /**
     * The "/877/" resolution of url, which getUrlOfSize may lower to "/344/" for tall pages.
     */
    val timestampedUrl: String
        get() = getUrlOfSize("/877/")

    /**
     * Whether format f fits this page under one pass's flags. The factor is 72 for PDF projects
     * and 96 otherwise, and it is handed to xUnitsToPx to compare sizes in different units.
     */
    private fun matchesFormat(
        f: LayoutFormat,
        pdf: Boolean,
        onlyBySize: Boolean = false,
        onlyById: Boolean = false,
        approximateSize: Boolean = false
    ): Boolean {
        val factor = if (pdf) 72f else 96f
        val width = width.toFloat()
        val height = height.toFloat()
        val unit = unit
        // Unless the pass goes by size only, a format whose id and key both differ from formatId
        // is rejected. This applies when the pass goes by id, or when the page has any formatId at
        // all.
        if (!onlyBySize && (onlyById || formatId.isNotEmpty()) && f.id.toString() != formatId && f.key != formatId)
            return false
        else if (onlyBySize || !onlyById) {
            // Width, height and unit must be equal exactly, unless the pass allows an approximate
            // size and the format has a unit.
            if (f.width != width || f.height != height || f.unit != unit) {
                if (!approximateSize || f.unit == null)
                    return false

                // An approximate match is accepted when both sides, converted with the
                // pdf-dependent factor, differ by less than one pixel.
                if (abs(width.xUnitsToPx(unit, factor) - f.width.xUnitsToPx(f.unit!!, factor)) < 1f
                    && abs(height.xUnitsToPx(unit, factor) - f.height.xUnitsToPx(f.unit!!, factor)) < 1f)
                    return true

                // Pixel pages get a second try at factor 72. Both width and height must again be
                // within one pixel.
                if (unit != "px")
                    return false

                if (!(abs(width.xUnitsToPx(unit, 72f) - f.width.xUnitsToPx(f.unit!!, 72f)) < 1f))
                    return false

                if (!(abs(height.xUnitsToPx(unit, 72f) - f.height.xUnitsToPx(f.unit!!, 72f)) < 1f))
                    return false
            }
        }

        return true
    }

    fun imageUrl(desiredSize: String): String = getUrlOfSize(desiredSize)

    /** The name of the page's image file, from its url, or one made of its id. */
    fun imageFileName(): String = url?.substringBefore('?')?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "$id.jpg"

    /**
     * Picks a resolution segment and hands it to replaceResolutionSubstring; returns an empty
     * string without url. For example, a 300 × 1000 page (ratio 0.3) asked for "/1754/" gets
     * "/877/", and one asked for "/877/" gets "/344/". A 150 × 1000 page (ratio 0.15) asked for
     * "/1754/" gets "/344/".
     */
    fun getUrlOfSize(desiredSize: String): String {
        var size = desiredSize

        (url?.let {
            if (size == "/1754/" && width / height < VERY_TALL_IMAGE_RATIO)
                size = "/344/"
            else if (size == "/1754/" && width / height < TALL_IMAGE_RATIO)
                size = "/877/"
            else if (size == "/877/" && width / height < TALL_IMAGE_RATIO)
                size = "/344/"

            it.replaceResolutionSubstring(size)
        })?.let { return it }

        return ""
    }

    /**
     * A deep copy made by a JSON round trip, so only what Gson serializes is copied.
     */
    override fun clone(): ProjectPage =
        fromJson(toJson(this), typeToken<ProjectPage>())!!

    override fun toString(): String {
        return "pageId = $id, projectId = $projectId"
    }

    /**
     * Label of the matching layout format or standard size, falling back to the page size.
     */
    fun getProjectFormatLabel(project: Project, addSize: Boolean = false): String {
        // Returns the first label the cascade finds, else a unique size-category name, else the
        // plain size.
        var projectFormatLabel: String? = null

        val sizes = Dorderio.formatsRepository.formats

        // Splits the formats into the "CUSTOM_FORMATS" entries and the rest, so that the cascade
        // tries the rest first at each level of strictness.
        val sortedSizes = sizes.groupBy { it.key == "CUSTOM_FORMATS" }
        val customFormats = sortedSizes[true]?.map { it } ?: listOf()
        val standardFormats = sortedSizes[false]?.map { it } ?: listOf()

        val isCompanyFlow = isCompanyFlow

        // The order sets precedence. An id match beats the project-wide format, and an exact size
        // beats an approximate one. Each call returns null when nothing matches, which hands over
        // to the next call.
        projectFormatLabel = findLayoutLabel(isCompanyFlow, standardFormats, addSize, project.isPdf, onlyById = true)
            ?: findLayoutLabel(isCompanyFlow, standardFormats, addSize, project.isPdf, projectFormat = project.projectWideFormat)
            ?: findLayoutLabel(isCompanyFlow, standardFormats, addSize, project.isPdf, onlyBySize = true)
            ?: findLayoutLabel(isCompanyFlow, customFormats, addSize, project.isPdf, onlyBySize = true)
            ?: findLayoutLabel(isCompanyFlow, standardFormats, addSize, project.isPdf, approximateSize = true)
            ?: findLayoutLabel(isCompanyFlow, customFormats, addSize, project.isPdf, onlyBySize = true, approximateSize = true)

        if (projectFormatLabel == null) {
            // A standard size name is only used when exactly one size category contains a matching size
            for (category in Dorderio.sizeRepository.categories) {
                val match = category.sizes.firstOrNull {
                    it.dimensions.width == width.toFloat() && it.dimensions.height == height.toFloat() && it.unit == unit
                }

                if (match != null) {
                    if (projectFormatLabel != null) {
                        projectFormatLabel = null
                        break
                    }

                    projectFormatLabel = category.name + " - " + match.name
                }
            }

            // With addSize the size-category name is combined with the page size through
            // s1_s2_in_brackets.
            if (projectFormatLabel != null && addSize)
                return getFormattedString(
                    R.string.s1_s2_in_brackets,
                    projectFormatLabel,
                    size
                )

            if (projectFormatLabel == null)
                projectFormatLabel = size
        }

        return projectFormatLabel
    }

    /**
     * Walks the categories in list order in the company flow and in reverse otherwise. It stops at
     * the first match unless projectFormat is given; then it scans on, so that the project's own
     * format can replace an earlier match. An untitled format is labelled by a size: the format's
     * formattedSize when it is the project's format, else the page's. A titled one gets its title,
     * with that size added when addSize. The category title is put in front unless the project is
     * a PDF or usesOwnCompany.
     */
    @Suppress("KotlinConstantConditions")
    private fun findLayoutLabel(
        isCompanyFlow: Boolean,
        formats: List<FormatCategory>,
        addSize: Boolean,
        pdf: Boolean,
        projectFormat: String? = null,
        onlyBySize: Boolean = false,
        onlyById: Boolean = false,
        approximateSize: Boolean = false
    ): String? {
        var projectFormatLabel: String? = null
        val bestFormat = Ref.ObjectRef<LayoutFormat?>()
        val bestCategory = Ref.ObjectRef<FormatCategory?>()

        for (c in if (isCompanyFlow) formats else formats.reversed()) {
            if (c is LayoutFormat) {
                selectMatch(c, projectFormat, this, pdf, onlyBySize, onlyById, bestFormat, approximateSize, bestCategory, null)
            } else
                c.formats.forEach { f ->
                    selectMatch(f, projectFormat, this, pdf, onlyBySize, onlyById, bestFormat, approximateSize, bestCategory, c)
                }

            if (bestFormat.element != null && projectFormat == null)
                break
        }

        var isP = bestFormat.element?.key == projectFormat || bestFormat.element?.id?.toString() == projectFormat

        if (bestFormat.element != null) {
            if (bestFormat.element!!.title.isEmpty()) {
                projectFormatLabel = if (isP) bestFormat.element!!.formattedSize else size
            } else if (addSize)
                projectFormatLabel = getFormattedString(
                    R.string.s1_s2_in_brackets,
                    bestFormat.element!!.title,
                    if (isP) bestFormat.element!!.formattedSize else size
                )
            else
                projectFormatLabel = bestFormat.element!!.title
        }

        if (projectFormatLabel != null && bestCategory.element != null && !pdf && !usesOwnCompany)
            projectFormatLabel = "${bestCategory.element!!.title} - $projectFormatLabel"

        return projectFormatLabel
    }

    /**
     * Runs the same cascade as getProjectFormatLabel but returns a format key. The size-category
     * fallback takes the first exactly matching size, without requiring it to be unique, and is
     * skipped with excludeStandardFormats. After that comes formatId, unless it is empty or "0".
     * The result may still be null.
     */
    fun getProjectFormatName(project: Project, excludeStandardFormats: Boolean = false): String? {
        var projectFormat: String? = null

        val sizes = Dorderio.formatsRepository.formats

        val sortedSizes = sizes.groupBy { it.key == "CUSTOM_FORMATS" }
        val customFormats = sortedSizes[true]?.map { it } ?: listOf()
        val standardFormats = sortedSizes[false]?.map { it } ?: listOf()

        val isCompanyFlow = isCompanyFlow

        projectFormat = findLayoutName(isCompanyFlow, standardFormats, project.isPdf, onlyById = true)
            ?: findLayoutName(isCompanyFlow, standardFormats, project.isPdf, projectFormat = project.projectWideFormat)
            ?: findLayoutName(isCompanyFlow, standardFormats, project.isPdf, onlyBySize = true)
            ?: findLayoutName(isCompanyFlow, customFormats, project.isPdf, onlyBySize = true)
            ?: findLayoutName(isCompanyFlow, standardFormats, project.isPdf, approximateSize = true)
            ?: findLayoutName(isCompanyFlow, customFormats, project.isPdf, onlyBySize = true, approximateSize = true)

        if (!excludeStandardFormats && projectFormat == null)
            projectFormat = Dorderio.sizeRepository.categories.firstOrNull {
                it.sizes.any { it.dimensions.width == width.toFloat() && it.dimensions.height == height.toFloat() && it.unit == unit }
            }?.let {
                it.sizes.firstOrNull {
                    it.dimensions.width == width.toFloat() && it.dimensions.height == height.toFloat() && it.unit == unit
                }?.key
            }

        if (projectFormat == null && formatId.isNotEmpty() && formatId != "0")
            projectFormat = formatId

        return projectFormat
    }

    /**
     * Works like findLayoutLabel, but nested categories are searched by recursion, in the same
     * order rule. A non-null result from a nested category replaces the format found so far.
     */
    @Suppress("KotlinConstantConditions")
    private fun findLayoutName(
        isCompanyFlow: Boolean,
        formats: List<FormatCategory>,
        pdf: Boolean,
        projectFormat: String? = null,
        onlyBySize: Boolean = false,
        onlyById: Boolean = false,
        approximateSize: Boolean = false
    ): String? {
        var format: String? = null
        for (c in if (isCompanyFlow) formats else formats.reversed()) {
            if (c is LayoutFormat) {
                if (projectFormat != null && (c.key == projectFormat || c.id.toString() == projectFormat) && matchesFormat(c, pdf, onlyBySize, onlyById, true))
                    format = c.key
                else if (format == null && matchesFormat(c, pdf, onlyBySize, onlyById, approximateSize))
                    format = c.key
            } else
                format = findLayoutName(isCompanyFlow, c.formats, pdf, projectFormat, onlyBySize, onlyById, approximateSize) ?: format

            if (format != null && projectFormat == null)
                break
        }

        return format
    }
}
