/*
 * Models one design or one raw PDF, as the design API returns it or as it is built from device
 * preferences, and covers its persistence, page-image pinging, deletion and link sharing. Pages
 * are @Transient, so serializeProjects and serializedWithoutPages first store them in the shared
 * PAGES map, and parseProjectList and parseProject later read them back from that map or from the
 * JSON's own "pages" array. Raw PDFs are assembled by createProject from per-path preference keys,
 * and addRawPdfIfNew then records them in the "prefsKeyPdfUrls" list. Network actions go through
 * FirestarterK callbacks that dismiss the activity's progress and update or remove the cached
 * project.
 */
package com.dorderio.app.model

import android.content.Context
import android.content.SharedPreferences
import android.graphics.RectF
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.AppConfig
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfExportService
import com.dorderio.app.utilities.PdfDocument
import com.dorderio.app.utilities.hasAnimation
import com.dorderio.app.utilities.canReloadPdfs
import com.dorderio.app.utilities.companyId
import com.dorderio.app.utilities.conversionEnabled
import com.dorderio.app.utilities.deleteCachedFiles
import com.dorderio.app.utilities.ellipsize
import com.dorderio.app.utilities.filterObjects
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.activeCompany
import com.dorderio.app.utilities.isPartOfCompany
import com.dorderio.app.utilities.jsonObject
import com.dorderio.app.utilities.loadPdfPages
import com.dorderio.app.utilities.loadProject
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.app.utilities.pdfConversionEnabled
import com.dorderio.app.utilities.removePdfUrl
import com.dorderio.app.utilities.resizedTo
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.test.projects
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.app.utilities.userId
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.appCacheDir
import com.dorderio.core.base.editor
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getList
import com.dorderio.core.base.getLong
import com.dorderio.core.base.getString
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putList
import com.dorderio.core.base.remove
import com.dorderio.core.base.runOnMainThread
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.copyToClipboard
import com.dorderio.core.util.decodeStoredPassword
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isUrl
import com.dorderio.core.util.launchInScopeOrGlobal
import com.dorderio.core.util.lifecycleScopeOrNull
import com.dorderio.core.util.logError
import com.dorderio.core.util.logException
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.onCancel
import com.dorderio.core.util.showDialogWithButtonDescriptions
import com.dorderio.core.util.toast
import com.dorderio.core.util.toJson
import com.dorderio.wattpadcovers.R
import com.google.android.gms.common.annotation.KeepName
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * A Project is a raw PDF when rawPdf is true, and otherwise a server design. Most derived
 * properties and every action branch on that flag first.
 */
class Project : ProjectItem {
    companion object {
        private const val FONTS_CSS = "fonts.css"

        /**
         * Sentinel for templateId. basedOnBrandingTemplate and restricted compare against it, so a
         * design without a template must keep exactly -1.
         */
        private const val NO_TEMPLATE = -1L

        /**
         * Marks the page-image URLs that currently have a pinging cycle running. pingPageImage
         * reads it to skip starting a second cycle, and cancelPing removes entries from it.
         * ConcurrentHashMap lets the IO coroutines and the UI thread touch it at the same time.
         */
        val PINGING: MutableMap<String, Boolean> = ConcurrentHashMap()

        /**
         * Holds each project's pages, keyed by projectId, between serialization and parsing.
         * WeakHashMap keys are held weakly, so an entry can vanish once its id string is no longer
         * referenced elsewhere. The parsers then log "No pages found".
         */
        val PAGES: MutableMap<String, List<ProjectPage>> = Collections.synchronizedMap(WeakHashMap())

        /**
         * mkdirs runs on every read, so callers can write into the folder without creating it
         * first.
         */
        val svgCacheFolder: File
            get() = File(appCacheDir, "svgProjectCache").apply { mkdirs() }

        val svgFontsCssFile: File
            get() = File(svgCacheFolder, FONTS_CSS)

        fun serializeProjects(projects: List<Project>): String {
            projects.forEach { PAGES[it.projectId] = it.pages.toList() }

            return toJson(projects, object : TypeToken<List<Project>>() {})
        }

        /** The pages that the backend lists with a design (its "pages"), else those kept for it. */
        private fun pagesOf(project: Project, design: JSONObject?): List<ProjectPage>? =
            design?.optJSONArray("pages")?.let { fromJson(it.toString(), object : TypeToken<List<ProjectPage>>() {}, "Extra ") }
                ?: PAGES[project.projectId]

        /**
         * Parses the same text twice: once through Gson into Projects, and once as a raw
         * JSONArray. Both have the same order, so index i pairs each project with its own JSON
         * object when looking up "pages". A null json gives null and skips the second parse.
         */
        fun parseProjectList(json: String?): List<Project>? =
            json
                ?.let { fromJson(it, object : TypeToken<List<Project>>() {}, "Extra ") }
                ?.also {
                    val designs = JSONArray(json)
                    // When neither the JSON nor PAGES has pages, the project keeps the empty list
                    // it was constructed with, which makes mustReload true for designs.
                    it.forEachIndexed { i, project ->
                        pagesOf(project, designs.optJSONObject(i))?.let { pages ->
                            project.pages = pages.toMutableList()
                        } ?: logWarning("No pages found when deserializing project ${project.projectId.ellipsize()}")
                    }
                }

        /**
         * Single-object counterpart of parseProjectList. Pages come from the object's "pages"
         * array if present, otherwise from PAGES.
         */
        fun parseProject(json: String): Project? =
            fromJson(json, object : TypeToken<Project>() {}, "Extra ")
                ?.also { project ->
                    pagesOf(project, JSONObject(json))?.let { pages ->
                        project.pages = pages.toMutableList()
                    } ?: logWarning("No pages found when deserializing project ${project.projectId.ellipsize()}")
                }

        fun createFromPath(
            path: String, context: Context, userPrefs: SharedPreferences = getPreferences(),
            originalPath: String? = "", folderId: Long? = null
        ): Project {
            // A stored alias for the path wins when one exists. Otherwise the path itself is used
            // as the URL.
            val resolvedPath = userPrefs.getString("prefsKeyUrlForPath_$path", path)!!

            val project = createProject(resolvedPath, userPrefs, originalPath = originalPath, folderId = folderId)

            // Creating from a path also registers the PDF in the stored URL list if it is not
            // there yet.
            addRawPdfIfNew(project, context, userPrefs)

            return project
        }

        /**
         * The default arguments are evaluated in order, so name and path are read from preferences
         * keyed by the url. A non-URL input is taken as its own file path.
         */
        fun createProject(
            url: String,
            userPrefs: SharedPreferences = getPreferences(),
            name: String = userPrefs.getString("prefsKeyNameForUrl_$url"),
            path: String = if (url.isUrl) userPrefs.getString("prefsKeyPdfFilePathForUrl_$url") else url,
            originalPath: String? = "",
            folderId: Long? = null
        ): Project {
            val project = Project()

            // An empty originalPath means "not given", and then the value stored for the path is
            // read. A null argument is kept as null.
            val originalPathOfInput = if (originalPath != "") originalPath
            else userPrefs.getString("prefsKeyOriginalPathForPath_$path", null)

            // With a non-empty originalPath, the code searches the known PDFs for one whose stored
            // original path matches and reuses its file path. For example, if one entry's file
            // path maps to originalPath "/a.pdf" and that is the input, that file path wins over
            // path. Without a match, path is used.
            val pdfFilePath = if (!originalPath.isNullOrEmpty()) {
                userPrefs.getList("prefsKeyPdfUrls", object : TypeToken<List<String>>() {}).firstOrNull { pdfUrl ->
                    val pdfPath = if (pdfUrl.isUrl) userPrefs.getString("prefsKeyPdfFilePathForUrl_$pdfUrl") else pdfUrl
                    userPrefs.getString("prefsKeyOriginalPathForPath_$pdfPath") == originalPath
                }?.let {
                    if (it.isUrl) userPrefs.getString("prefsKeyPdfFilePathForUrl_$it") else it
                } ?: path
            } else path

            // An empty url falls back to the file path as id, so a local PDF is identified by its
            // path.
            project.projectId = if (url.isEmpty()) pdfFilePath else url
            // Without a stored name, the title becomes the file name, e.g. "/x/y/report.pdf" gives
            // "report.pdf".
            project.title = if (name.isEmpty()) File(pdfFilePath).name else name
            project.path = pdfFilePath
            project.originalPath = originalPathOfInput
            project.password = decodeStoredPassword(userPrefs.getString("prefsKeyPdfPasswordForPath_$pdfFilePath"))
            project.folderId = folderId ?: userPrefs.getLong("prefsKeyPdfFolderIdForPath_$pdfFilePath")

            val formatKey = "prefsKeyPdfFormatForPath_$pdfFilePath"
            // The stored value "{}" counts as no format. A parse failure logs and yields null, but
            // coroutine cancellation is rethrown so a cancelled caller still stops.
            project.format = try {
                userPrefs.getString(formatKey, null)?.takeIf { it != "{}" }?.let {
                    fromJson(it, object : TypeToken<LayoutFormat>() {})
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
                null
            }

            val bleedKey = "prefsKeyPdfBleedForPath_$pdfFilePath"
            // Bleed and slug follow the same rule as format: "{}" or a parse error gives null.
            project.bleed = try {
                userPrefs.getString(bleedKey, null)?.takeIf { it != "{}" }?.let {
                    fromJson(it, object : TypeToken<RectF>() {})
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
                null
            }

            val slugKey = "prefsKeyPdfSlugForPath_$pdfFilePath"
            project.slug = try {
                userPrefs.getString(slugKey, null)?.takeIf { it != "{}" }?.let {
                    fromJson(it, object : TypeToken<RectF>() {})
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
                null
            }

            // Projects built here always count as both pdf and rawPdf, so they take every raw-PDF
            // branch below.
            project.pdf = true
            project.rawPdf = true

            return project
        }

        /**
         * Nothing is written when projectId is null. Any error while writing is logged and not
         * thrown, except cancellation, which is rethrown.
         */
        fun saveLastEdited(context: Context?, project: Project?, projectId: String? = project?.projectId) {
            if (projectId != null) try {
                val e = getPreferences().editor

                // The launcher shortcut is refreshed before the preferences are written, and only
                // when a context is given.
                if (context != null) updateLauncherShortcut(context, project, projectId)

                // The last-edited name is only touched for designs or a null project. A design
                // with a context stores its title. A null project, or a call without a context,
                // clears the name. Raw PDFs leave it as it is.
                if (project == null || !project.rawPdf) {
                    if (project != null && context != null) {
                        e.putString("prefsKeyLastEditedProjectName", project.title)
                    } else {
                        e.remove("prefsKeyLastEditedProjectName")
                    }
                }

                // The id goes to the PDF key for raw PDFs and to the design key otherwise, and
                // always to the shared key as well. The single apply commits all three writes.
                e.putString(if (project != null && project.rawPdf) "prefsKeyLastEditedPdfProject" else "prefsKeyLastEditedDesignProject", projectId)

                e.putString("prefsKeyLastEditedProject", projectId).apply()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
            }
        }

        fun updateLauncherShortcut(context: Context, project: Project? = null, projectId: String? = project?.projectId, title: String = project?.title.orEmpty()) {
            // The shortcut action runs off the calling thread through doAsync.
            doAsync {
                UpdateLauncherShortcutAction(projectId, context, title, project)()
            }
        }

        /**
         * @return Whether a new project is added.
         */
        fun addRawPdfIfNew(project: Project, context: Context, userPrefs: SharedPreferences = getPreferences()): Boolean {
            // Designs are never added to the stored PDF list.
            if (!project.rawPdf)
                return false

            val pdfUrls = userPrefs.getList("prefsKeyPdfUrls", object : TypeToken<MutableList<String>>() {})

            // A URL already in the list counts as not new. This keeps the list free of duplicates.
            if (pdfUrls.contains(project.projectUrl))
                return false

            // New URLs go to the front, so the list runs from newest to oldest.
            pdfUrls.add(0, project.projectUrl)
            userPrefs.putList("prefsKeyPdfUrls", pdfUrls, object : TypeToken<List<String>>() {})
            // The shortcut update is posted to the main thread after the list has been saved.
            runOnMainThread { updateLauncherShortcut(context, project) }

            return true
        }
    }

    /**
     * Excluded from serialization. Callers can lock it around work on this instance.
     */
    @Transient
    val mutex = Mutex()

    @SerializedName("id")
    var id: Long = 0L

    // Gson can leave the non-null string fields below null
    @Suppress("SENSELESS_COMPARISON")
    @SerializedName("name")
    override var title: String = ""
        get() {
            // A null left by Gson is replaced by "" on the first read, so later reads see the
            // stored empty string. The other string fields below use the same getter.
            if (field == null) field = ""
            return field
        }

    @Suppress("SENSELESS_COMPARISON")
    @SerializedName("description")
    var description: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    @SerializedName("format")
    var projectWideFormat: String? = null

    @Suppress("SENSELESS_COMPARISON")
    @SerializedName("external_reference")
    var externalReferenceId: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    @Suppress("SENSELESS_COMPARISON")
    @SerializedName("master_bucket")
    var masterBucket: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    /**
     * The default 0 is also what createProject stores when no folder preference exists and none is
     * passed.
     */
    @SerializedName("folder")
    override var folderId: Long = 0L

    @Suppress("SENSELESS_COMPARISON")
    @SerializedName("encoded_id")
    var projectId: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    /**
     * Read and written only through the format property. A null value makes format fall back to
     * the pages.
     */
    @SerializedName("project_format")
    private var formatOnServer: LayoutFormat? = null

    @SerializedName("created_by_id")
    var ownerId: Long? = null

    /**
     * An empty stored URL falls back to the id for raw PDFs and to publicUrl for designs.
     */
    @SerializedName("viewer_url")
    var projectUrl: String = ""
        get() = if (field.isNotEmpty()) field else if (rawPdf) projectId else publicUrl

    // The ID of the template used to create this project or NO_TEMPLATE if the project didn't use a template
    @SerializedName("template")
    var templateId = NO_TEMPLATE

    /**
     * Not mapped to a backend field by name. isTeamShareable and isDownloadable both turn off for
     * templates.
     */
    @KeepName
    var isTemplate = false

    @SerializedName("has_missing_fonts")
    var isMissingFonts: Boolean? = null

    @SerializedName("has_missing_format")
    var isMissingFormat: Boolean? = null

    @Transient
    var pages: MutableList<ProjectPage> = mutableListOf()

    @SerializedName("created_at")
    var createdDate: Long = 0

    @SerializedName("updated_at")
    var modifiedDate: Long = 0

    /**
     * Reload is needed when the flag is set, or when there are no pages and the project is either
     * a design or a raw PDF while canReloadPdfs holds. A raw PDF with no pages and canReloadPdfs
     * false does not need a reload.
     */
    @KeepName
    var mustReload: Boolean = false
        get() = field || pages.isEmpty() && (!rawPdf || canReloadPdfs)

    @Suppress("SENSELESS_COMPARISON")
    @KeepName
    var path: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    @KeepName
    var rawPdf = false

    @KeepName
    var originalPath: String? = null

    @Suppress("SENSELESS_COMPARISON")
    @KeepName
    var password: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    @SerializedName("is_public")
    var isPublic = false

    @SerializedName("is_team_shared")
    var isTeamShared = false

    @SerializedName("print_product_type")
    var printProductType: String? = null

    @SerializedName("is_printable")
    var isPrintable: Boolean? = null

    @SerializedName("is_animated")
    var animated = false

    @SerializedName("preview_url")
    var animatedPreviewUrl: String? = null

    @SerializedName("apply_animation_all_pages")
    var applyAnimationToAll = false

    @SerializedName("apply_duration_all_pages")
    var applyDurationToAll = false

    /**
     * The server flag alone is not enough. The project must also not be a template or raw PDF,
     * must belong to the current user, and the user must be in the company flow, outside any
     * company, or an admin of the active one.
     */
    @SerializedName("is_sharable")
    var isTeamShareable = false
        get() = field && !isTemplate && (isCompanyFlow || !isPartOfCompany || activeCompany?.isAdmin() == true) && !rawPdf && belongsToCurrentUser

    /**
     * Set for designs made from an imported PDF and for every raw PDF built by createProject.
     * isImported tells the two apart.
     */
    @SerializedName("is_pdf")
    var pdf = false

    @SerializedName("is_being_processed")
    var isProcessing: Boolean? = null

    @SerializedName("is_broken")
    var isBroken: Boolean? = null

    /**
     * Loaded by createProject from preferences. hasFormatAndDimensions needs this, slug and format
     * to all be non-null.
     */
    @KeepName
    var bleed: RectF? = null

    @KeepName
    var slug: RectF? = null

    @SerializedName("permissions")
    var userPermissions: MutableList<Permission>? = null

    /** The design's revision, which the editor keeps to tell its own saves from others'. */
    @SerializedName("version")
    var currentVersion: Int = 0

    /** The key of the kept project list of its folder in the active workspace, as the projects screen reads it. */
    val cacheKey: String
        get() = "projects_${com.dorderio.app.utilities.activeCompanyIdBase}_$folderId"

    /** Set on a project that the backend just created for the user before the editor opened it. */
    @Transient
    var createdWithoutOpening: Boolean = false

    /**
     * Replacing the document closes the previous one first, so only the current document stays
     * open. Setting null just closes the old one.
     */
    @Transient
    var pdfDocument: PdfDocument? = null
        set(value) {
            field?.close()
            field = value
        }

    @Transient
    override var adPos: Int? = null

    @Transient
    override var ourAd: Ad? = null

    @KeepName
    var otherAdmins = false

    @KeepName
    var warnOfNonApprovedAdmins = false

    /**
     * While set, equals returns false for this project against anything.
     */
    @Transient
    var dirtyState = false

    private val publicUrl: String
        get() = if (rawPdf) "" else (if (isCompanyFlow) AppConfig.companyUrl else AppConfig.baseUrl).replace("//", "//viewer.") + projectId

    val isPrivate: Boolean get() = !isPublic && !isTeamShared

    val basedOnBrandingTemplate: Boolean get() = templateId != NO_TEMPLATE

    /**
     * Only designs from a template inside the company flow are restricted. The same template
     * outside that flow is not.
     */
    val restricted: Boolean get() = isCompanyFlow && templateId != NO_TEMPLATE

    /**
     * A project with no owner id counts as the current user's. A non-numeric userId makes every
     * owned project count as someone else's.
     */
    val belongsToCurrentUser: Boolean get() = ownerId == null || ownerId == userId.toLongOrNull()

    /**
     * Backed by a per-project preference key rather than a field. Raw PDFs always read false.
     */
    var wasCreatedWithoutOpening: Boolean
        get() = !rawPdf && getPreferences().getBoolean("userPrefsKeyProjectCreatedWithoutOpening_$projectId")
        set(value) {
            if (value) {
                // Make sure the project is newly created
                if (!isOlderThanMinutes(createdDate, 1f))
                    // createdDate is in seconds (see isOlderThanMinutes). A design at most one
                    // minute old has isPrintable reset to unknown before the flag is saved.
                    isPrintable = null

                getPreferences().putBoolean("userPrefsKeyProjectCreatedWithoutOpening_$projectId", value)
            } else
                getPreferences().remove("userPrefsKeyProjectCreatedWithoutOpening_$projectId")
        }

    val isUnfinishedImport: Boolean
        get() = isBroken == true || isProcessing == true || isMissingFormat == true || isMissingFonts == true

    /**
     * A timestamp of 0 or less counts as old. For example, with now at 1000 s and a timestamp of
     * 880 s, the difference is 120 s, which is 2 minutes, and 2 > 1 returns true for minutes = 1.
     */
    fun isOlderThanMinutes(timestamp: Long, minutes: Float) = if (timestamp > 0) {
        val diff = ((System.currentTimeMillis() / 1000) - timestamp).toFloat()

        logVerbose("diff: $diff")

        // in mins
        val diffMins = diff / 60

        logVerbose("diff in mins: $diffMins")

        diffMins > minutes
    } else
        true

    val editable: Boolean get() = !rawPdf

    // The names the screens read these values under.
    val isRawPdf: Boolean get() = rawPdf
    val isNotRawPdf: Boolean get() = !rawPdf
    val isPdf: Boolean get() = pdf
    /** A design the backend made of an imported PDF ("is_pdf"), not a raw PDF kept on the device. */
    val isImported: Boolean get() = pdf && !rawPdf
    /** No backend field or setting unlocks one project, so an imported PDF's download stays behind the PDF unlock. */
    val isUnlocked: Boolean get() = false
    val pdfFlag: Boolean get() = pdf
    val encodedId: String get() = projectId
    val linkUrl: String get() = projectUrl
    val permissions: MutableList<Permission>? get() = userPermissions
    val printable: Boolean? get() = isPrintable
    val isPrintableProduct: Boolean get() = printProduct != null

    /**
     * Animation requires a design, the hasAnimation setting, and no page-locked custom size.
     */
    val animatable: Boolean get() = !rawPdf && hasAnimation && !disablePageActions

    /** Pages of the design can be exported: it has some and isn't a template. */
    val isDownloadable: Boolean get() = !isTemplate && pages.isNotEmpty()

    val isAnimated: Boolean get() = animated

    /** All pages may be exported as one document, which page-locked designs don't allow. */
    val canExportPdf: Boolean get() = !disablePageActions

    /**
     * Either conversion is enabled in general, or the project is a PDF and PDF conversion is
     * enabled.
     */
    val convertible: Boolean get() = conversionEnabled || pdf && pdfConversionEnabled

    val exportable: Boolean get() = true

    /**
     * True for a raw PDF whose path equals its projectUrl. This happens when createProject used
     * the file path as the id and no viewer URL was set.
     */
    val rawLocalPdf: Boolean get() = rawPdf && path == projectUrl

    val hasFormatAndDimensions: Boolean get() = format != null && bleed != null && slug != null
    fun hasFormatAndDimensions(): Boolean = hasFormatAndDimensions

    /**
     * Matches the backend's type string against each PrintProduct's typeName. An unknown type
     * gives null.
     */
    val printProduct: PrintProduct?
        get() = printProductType?.let { type -> PrintProduct.values().firstOrNull { it.typeName == type } }

    /**
     * The print product's custom-size flag wins. Without a product, the format's flag is used, and
     * with neither the result is false.
     */
    val disablePageActions: Boolean
        get() = (printProduct?.isCustomSize ?: format?.isCustomSize) == true

    /**
     * Designs with an extra page position hide that page from the count, so 4 stored pages give 3.
     * Raw PDFs count every page.
     */
    val numPages: Int
        get() = pages.size - if (!rawPdf && printProduct?.extraPagePosition != null) 1 else 0

    /**
     * Falls back to the pages when no format came from the server. Scanning starts at the last
     * page and stops at the first one whose format name is a known layout format. If none matches,
     * result stays null.
     */
    var format: LayoutFormat?
        get() {
            var result = formatOnServer
            if (result == null) pages.findLast { page ->
                val pageFormatId = page.getProjectFormatName(this, true)
                result = Dorderio.formatsRepository.layoutFormats().firstOrNull { it.key == pageFormatId }
                result != null
            }
            return result
        }
        set(value) {
            formatOnServer = value
        }

    /**
     * The project-wide name wins. Otherwise pages are checked from last to first, and the first
     * name known to the repository is returned. If none is known, the name read from the first
     * page is returned, which may be null or unknown.
     */
    val formatId: String?
        get() {
            var result = projectWideFormat
            if (result == null) for (page in pages.asReversed()) {
                result = page.getProjectFormatName(this, true)
                if (result != null && Dorderio.formatsRepository.layoutFormats().any { it.key == result })
                    return result
            }
            return result
        }

    override val serializedWithoutPages: String
        get() {
            // Same page hand-off as serializeProjects, for a single project.
            PAGES[projectId] = pages.toList()
            return toJson(this)
        }

    /** The design as the "argProject" extras carry it: [serializedWithoutPages]. */
    fun toJson(): String = serializedWithoutPages

    /**
     * PATCHes both sharing flags to false. Only when the server returns data are the local flags
     * cleared and the cached copy updated. Either way, progress is dismissed.
     */
    private fun makePrivateOnServer(activity: ToolbarActivity) {
        activity.toast(R.string.processing)

        val body = jsonObject()
            .put("is_public", false)
            .put("is_team_shared", false)

        FirestarterK<JSONObject>(
            path = "brand/companies/%1\$s/designs/%2\$s".format(companyId, projectId),
            body = body.toRequestBody(),
            baseUrl = AppConfig.apiBaseUrl,
            method = MethodType.PATCH
        ) { result ->
            if (result.data != null) {
                isPublic = false
                isTeamShared = false
                updateCachedProject(activity, this@Project)
            } else
                activity.showError()

            activity.dismissProgress()
        }
    }

    /**
     * Owners delete the design itself. Other known users remove only their own permission on it.
     * When the user id is still unknown, the user details are fetched first and the call repeats
     * once.
     */
    fun deleteProjectOnServerAndFromFeed(activity: ToolbarActivity? = null, context: Context? = activity) {
        if (activity != null)
            activity.toast(R.string.processing)

        // A missing or non-numeric user id becomes 0, which selects the last branch.
        val currentUserId = userId.toLongOrNull() ?: 0L

        if (belongsToCurrentUser) {
            FirestarterK<JSONObject>(
                path = "brand/companies/%1\$s/designs/%2\$s".format(companyId, projectId),
                baseUrl = AppConfig.apiBaseUrl,
                method = MethodType.DELETE
            ) { result ->
                activity?.dismissProgress()
                // The cached project is removed only on success, and only when a context was
                // given.
                if (result.success) context?.let { removeFromCache(it, this@Project) }
                else activity.showError()
            }
        } else if (currentUserId != 0L) {
            // Lists the design's permissions to find the one that belongs to the current user. The
            // design is addressed by its numeric id here, not by projectId.
            FirestarterK<JSONArray>(
                path = "brand/companies/%1\$s/designs/%2\$d/permissions".format(companyId, id),
                baseUrl = AppConfig.apiBaseUrl
            ) { permissionsResult ->
                val collaborationPermissionId = permissionsResult.data
                    ?.let { filterObjects(it) { permission -> permission.optLong("user_id") == currentUserId } }
                    ?.firstOrNull()?.optLong("id") ?: 0L

                // If no permission matches, or the list request failed, the id stays 0 and an
                // error message is shown.
                if (collaborationPermissionId != 0L) {
                    FirestarterK<JSONObject>(
                        path = "brand/companies/%1\$s/designs/%2\$d/permissions/%3\$d".format(companyId, id, collaborationPermissionId),
                        body = jsonObject().put("id", collaborationPermissionId).toRequestBody(),
                        baseUrl = AppConfig.apiBaseUrl,
                        method = MethodType.DELETE
                    ) { result ->
                        activity?.dismissProgress()
                        if (result.success) context?.let { removeFromCache(it, this@Project) }
                        else activity.showError()
                    }
                } else {
                    activity?.dismissProgress()
                    activity?.showErrorMessage()
                }
            }
        } else if (context != null) {
            // Without a lifecycle scope nothing runs and progress is not dismissed. The retry only
            // recurses when the refreshed id is non-zero, so it cannot loop while the id stays
            // unknown.
            context.lifecycleScopeOrNull?.launch {
                Dorderio.userRepository.fetchUserDetails(force = true)
                if ((userId.toLongOrNull() ?: 0L) != 0L) deleteProjectOnServerAndFromFeed(activity, context)
                else {
                    activity?.dismissProgress()
                    activity?.showErrorMessage()
                }
            }
        }
    }

    /**
     * A two-request flow. The first call returns a delete token, and the second sends that token
     * as a form key with value "1" to remove this user from the project. Without a token, progress
     * is simply dismissed.
     */
    private fun removeYourselfAsCoCreator(activity: ToolbarActivity) {
        activity.toast(R.string.processing)

        val startForm = FormBody.Builder().add("action", "start")

        FirestarterK<JSONObject>(
            path = "inkive/delete/$projectId",
            body = startForm.build()
        ) { joToken ->
            val result = joToken.data

            if (result != null && result.has("delete_token")) {
                val form = FormBody.Builder()
                    .add("inkive_id", projectId)
                    .add("id", "$userId:2")
                val deleteToken = result.getString("delete_token")

                FirestarterK<JSONObject>(
                    path = "friends/unsetinkedself",
                    body = form.add(deleteToken, "1").build()
                ) { unsetResult ->
                    activity.dismissProgress()
                    if (unsetResult.data != null) removeFromCache(activity, this@Project)
                    else activity.showError()
                }
            } else {
                activity.dismissProgress()
            }
        }
    }

    /**
     * The first page's image at the requested size wins. Otherwise coverUrl is resized to it. With
     * no pages, the result is null.
     */
    fun getPageUrl(desiredSize: String): String? = pages.firstOrNull()?.imageUrl(desiredSize) ?: coverUrl?.resizedTo(desiredSize)

    val coverUrl: String? get() = pages.firstOrNull()?.imageUrl("/877/")

    /**
     * The defaults compute the URL from the requested size (or "/877/") and the page's index in
     * pages. The cycle itself runs on ioDispatcher.
     */
    private suspend fun runPingingCycle(
        projectPage: ProjectPage,
        desiredSize: String?,
        url: String = if (desiredSize != null) projectPage.imageUrl(desiredSize) else projectPage.imageUrl("/877/"),
        page: Int = pages.indexOf(projectPage),
        iteration: Int = 1,
        alreadyRegenerated: Boolean = false
    ): Boolean? = withContext(ioDispatcher) {
        runPingingCycleForGeneratedImage(iteration, url, this@Project, projectPage, alreadyRegenerated, page, desiredSize)
    }

    /**
     * Does nothing for a project with no pages.
     */
    private fun pingFirstPage(ctx: Context, desiredSize: String? = null) {
        if (pages.isNotEmpty())
            pingPageImage(ctx, 1, desiredSize = desiredSize)
    }

    /**
     * page is 1-based and selects pages[page - 1] by default, so an out-of-range page throws
     * unless projectPage is passed.
     */
    private fun pingPageImage(ctx: Context, page: Int, projectPage: ProjectPage = pages[page - 1], desiredSize: String? = null) {
        val url = if (desiredSize != null) projectPage.imageUrl(desiredSize) else projectPage.imageUrl("/877/")

        // A URL already marked true in PINGING is skipped, which avoids running two cycles for the
        // same image.
        if (PINGING[url] == true)
            return

        logVerbose("ABOUT TO PING FOR MISSING IMAGE $url")

        // The cycle is bound to the context's lifecycle scope when there is one, and otherwise
        // falls back to a global scope.
        launchInScopeOrGlobal(ctx.lifecycleScopeOrNull) {
            runPingingCycle(projectPage, desiredSize, url, page)
        }
    }

    /**
     * Uses the given or looked-up page. If no page is found, it only falls back to pinging the
     * first page when page is 1.
     */
    fun pingProjectPageOrFirst(context: Context, page: Int = 1, projectPage: ProjectPage? = pages.getOrNull(page - 1), desiredSize: String? = null) {
        if (projectPage != null)
            pingPageImage(context, page, projectPage, desiredSize)
        else if (page == 1)
            pingFirstPage(context, desiredSize)
    }

    /**
     * Removes PINGING entries and logs when anything was actually removed.
     */
    fun cancelPing(page: Int = 1, projectPage: ProjectPage? = pages.getOrNull(page - 1), desiredSize: String? = null) {
        val stopped = when {
            // A known page and size remove just that one URL.
            projectPage != null && desiredSize != null -> PINGING.remove(projectPage.imageUrl(desiredSize))
            // A known page without a size removes its "/344/", "/877/" and "/1754/" URLs together.
            projectPage != null -> {
                val smallStopped = PINGING.remove(projectPage.imageUrl("/344/")) == true
                val mediumStopped = PINGING.remove(projectPage.imageUrl("/877/")) == true
                val largeStopped = PINGING.remove(projectPage.imageUrl("/1754/")) == true
                smallStopped || mediumStopped || largeStopped
            }
            // With no page object, only page 1 has a fallback: the getPageUrl URL for the given
            // size.
            page == 1 && desiredSize != null -> getPageUrl(desiredSize)?.let { PINGING.remove(it) }
            page != 1 -> false
            else -> coverUrl?.let {
                val smallStopped = PINGING.remove(getPageUrl("/344/")) == true
                PINGING.remove(it) == true || smallStopped
            }
        } == true

        if (stopped)
            logVerbose("PING CANCELLED FOR ${projectPage?.imageUrl("/877/") ?: coverUrl}")
    }

    /**
     * Returns false when there is no print product or the product has no extra page position.
     */
    fun isExtraPage(position: Int): Boolean = printProduct?.extraPagePosition?.let { position == it } == true

    /** The page at [position] only stands in for the product's extra page (a folded card's inside) in a designed project. */
    fun isPlaceholderPage(position: Int): Boolean = !rawPdf && isExtraPage(position)

    /**
     * Shifts a position up by one unless it is at or past the extra page. With extra position 2: 1
     * gives 2, 2 gives 2, 3 gives 3. Without an extra position, every value gains 1.
     */
    fun offsetPageNumberUp(position: Int, printProduct: PrintProduct? = this.printProduct) =
        position + if (printProduct?.extraPagePosition?.let { position < it } != false) 1 else 0

    /**
     * With extra position 2: page 3 gives 3, page 2 gives 1, page 1 gives 0. Without an extra
     * position, every page loses 1.
     */
    fun offsetPageNumberDown(page: Int, printProduct: PrintProduct? = this.printProduct) =
        page - if (printProduct?.extraPagePosition?.let { page > it } == true) 0 else 1

    /**
     * Raw PDFs load their pages from the PDF. Designs that already have pages and need no reload
     * return at once. Everything else is loaded by projectId. The callback can receive null from
     * the loaders.
     */
    fun fillPages(
        context: Context,
        downloadIfMissing: Boolean = false,
        callback: (Project?) -> Unit
    ) {
        if (rawPdf)
            context.loadPdfPages(this, downloadIfMissing) { callback(it) }
        else if (!mustReload && pages.isNotEmpty())
            callback(this)
        else
            loadProject(context, projectId) { callback(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (dirtyState)
            return false

        // Projects match when they are the same instance or share projectId. Two raw PDFs also
        // match when their paths are equal.
        return other is Project && !other.dirtyState && (this === other || projectId == other.projectId || rawPdf && other.rawPdf && path == other.path)
    }

    // Raw PDFs can equal each other by path or by id, so they all share one hash.
    override fun hashCode(): Int = if (rawPdf) 0 else projectId.hashCode()

    /**
     * A raw PDF is removed at once with no dialog: cached files, its stored URL, the cached
     * project, the running download flag and both notifications. It then returns null, so the
     * trailing call is skipped.
     */
    fun createDeleteDialog(activity: ToolbarActivity): AlertDialog? = if (rawPdf) {
        deleteCachedFiles(projectUrl)
        removePdfUrl(projectUrl)
        removeFromCache(activity, this)
        DownloadProjectService.setRunning(false)

        NotificationService.cancelNotification<DownloadProjectService>(activity, NotificationService.notificationId(projectUrl))
        NotificationService.cancelNotification<PdfExportService>(activity, NotificationService.notificationId(projectUrl))

        null
    } else if (!isCompanyFlow && belongsToCurrentUser) {
        when {
            // With co-creators, the owner can only remove themselves or make the design private.
            // Permanent deletion is not offered.
            otherAdmins -> {
                activity.alertCompat(
                    R.string.therefore_you_cannot_delete_it_permanently_remove_yourself_q,
                    R.string.you_are_not_the_sole_creator
                ) {
                    positiveButton(R.string.remove) { removeYourselfAsCoCreator(activity) }

                    if (!isPrivate)
                        negativeButton(R.string.make_private) { makePrivateOnServer(activity) }

                    onCancel { }
                }
            }
            // Deletion is allowed, with a warning that some co-creators have not confirmed.
            warnOfNonApprovedAdmins -> {
                activity.alertCompat(
                    R.string.one_or_more_co_desygners_has_not_confirmed_status,
                    R.string.please_note
                ) {
                    positiveButton(R.string.action_delete) { deleteProjectOnServerAndFromFeed(activity) }

                    if (!isPrivate)
                        negativeButton(R.string.make_private) { makePrivateOnServer(activity) }

                    onCancel { }
                }
            }
            else -> {
                // Make private is offered only for shared designs. The !rawPdf check always passes
                // here, since raw PDFs return earlier.
                activity.alertCompat(
                    R.string.project_deletion_is_permanent_are_you_sure_q,
                    R.string.delete_project_q
                ) {
                    positiveButton(R.string.action_delete) { deleteProjectOnServerAndFromFeed(activity) }

                    if (!isPrivate && !rawPdf)
                        negativeButton(R.string.make_private) { makePrivateOnServer(activity) }

                    onCancel { }
                }
            }
        }
    } else {
        // Reached in the company flow or for designs owned by someone else.
        activity.alertCompat(
            R.string.would_you_like_to_archive_the_selected_project_q,
            R.string.archive_project_q
        ) {
            positiveButton(R.string.archive) { deleteProjectOnServerAndFromFeed(activity) }
            onCancel { }
        }
    }?.showDialogWithButtonDescriptions(projects.button.delete.key, negativeContentDescription = projects.button.makePrivate.key)

    /**
     * The public link is copied directly in the company flow or for a non-private project.
     * Otherwise a private link is used.
     */
    fun copyLinkToClipboard(activity: ToolbarActivity, private: Boolean = isPrivate) {
        if (!isCompanyFlow && private) {
            // A stored viewer URL that differs from the public one is already the private link, so
            // it is copied without a request.
            if (projectUrl != publicUrl) {
                activity.copyToClipboard(projectUrl, title, R.string.project_link_copied_to_clipboard, R.string.error)
            } else {
                // The callback reaches the activity only through this weak reference, so a pending
                // request does not keep the screen alive.
                val activityRef = WeakReference(activity)

                activity.toast(R.string.processing)

                FirestarterK<String>(
                    activity.lifecycleScope,
                    "generatelink",
                    FormBody.Builder().add("id", projectId).build()
                ) {
                    // A response that is neither HTTP 200 nor marked successful is only logged.
                    // Otherwise any returned URL becomes projectUrl and is written to the cache.
                    if (it.status != HttpURLConnection.HTTP_OK && !it.success)
                        logError(Exception("Failed to generate private link for pid: $projectId, status: ${it.status}, result: ${it.data}"))
                    else it.data?.let { url ->
                        projectUrl = url
                        updateCachedProject(activityRef.get(), this@Project)
                    }

                    // Copying or showing an error happens only when dismissProgress returns true.
                    if (activityRef.get()?.dismissProgress() == true)
                        if (it.data != null) activityRef.get()?.copyToClipboard(projectUrl, title, R.string.project_link_copied_to_clipboard, R.string.error)
                        else activityRef.get().showError()
                }
            }
        } else
            activity.copyToClipboard(publicUrl, title, R.string.project_link_copied_to_clipboard, R.string.error)
    }
}
