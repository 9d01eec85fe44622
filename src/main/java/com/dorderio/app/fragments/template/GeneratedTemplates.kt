/*
 * Generates templates from the user's brand kit and shows them as SVG previews. fetchItems loads
 * the brand kit fonts and contents, writes the SVG fonts CSS file when it is absent, then
 * generateAndDownloadTemplates posts a form request whose response goes to ZipUrlPingHandler,
 * which is given this fragment. The public methods append, onRefreshFailed and onMissingFonts each
 * end the refresh. The list keeps only templates whose SVG file exists on disk. Each row loads
 * that file into a WebView, and overridePreview draws the WebView into a bitmap to build a preview
 * Uri.
 */
package com.dorderio.app.fragments.template

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.AppConfig
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.Template
import com.dorderio.app.model.cacheFor
import com.dorderio.app.model.cachedBrandKitContents
import com.dorderio.app.model.cachedBrandKitFonts
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.handleFailedRequest
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.microAppType
import com.dorderio.app.utilities.userHash
import com.dorderio.app.utilities.userId
import com.dorderio.app.utilities.userToken
import com.dorderio.core.base.DEVICE_ID
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.setupWebView
import com.dorderio.core.util.asApiResponseHash
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.logException
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.runOn
import com.dorderio.core.util.useSuspending
import com.dorderio.core.util.webViewLoader
import com.dorderio.core.util.webViewMutex
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONObject
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

class GeneratedTemplates : Templates() {
    override val screen: Screen
        get() = Screen.GENERATED_TEMPLATES

    override val isSearchable: Boolean
        get() = false

    override val showBlankOrGridTemplates: Boolean
        get() = false

    override val showBlankTemplate: Boolean
        get() = false

    public override fun fetchItems(refresh: Boolean) {
        // A refresh while idle or offline ends at once without fetching anything.
        if (refresh && (isIdle || !isNetworkAvailable()))
            finishRefresh()
        else if (refresh && hasCachedData(baseDataKey))
            // A refresh that already has cached data under baseDataKey is left to the base class's
            // fetch.
            super.fetchItems(refresh)
        else {
            // Otherwise the whole generation runs on the IO dispatcher inside the fragment's
            // lifecycle scope.
            lifecycleScope.launch(ioDispatcher) {
                // A failed font fetch is reported but does not stop the flow; the cache checks
                // below decide whether generation can go on.
                val data = repository.fetchAssets(
                    BrandKitContext.current(), BrandKitAssetType.FONT, activity
                )

                if (!data.isSuccess()) {
                    activity?.let {
                        handleFailedRequest(it)
                    }
                }

                val svgFontsCssFile = Template.svgFontsCssFile

                // Generation needs both the device's available fonts and cached brand kit fonts;
                // without either, the refresh just ends.
                if (Fonts.availableFonts.isNotEmpty() &&
                    !cachedBrandKitFonts(BrandKitContext.current()).isNullOrEmpty()) {
                    if (!cachedBrandKitContents(BrandKitContext.current()).isNullOrEmpty()) {
                        // The CSS is only written when the file is missing; an existing file goes
                        // straight to generation.
                        if (!svgFontsCssFile.exists()) {
                            // the fonts' CSS is written once before the templates are generated
                            val error = try {
                                FileOutputStream(svgFontsCssFile)
                                    .writer()
                                    .buffered()
                                    .useSuspending { writer ->
                                        writeFontStyles(writer, this@launch)
                                    }

                                // generateAndDownloadTemplates reads items and uses
                                // lifecycleScope, so it is started on the main dispatcher.
                                withContext(mainDispatcher) {
                                    generateAndDownloadTemplates(refresh)
                                }
                                null
                            } catch (ex: Throwable) {
                                // Cancellation is rethrown so the coroutine still cancels and is
                                // not logged or treated as a write error.
                                if (ex is CancellationException)
                                    throw ex
                                logException(Log.ERROR, ex)
                                ex
                            }

                            // error is non-null only when the catch ran, and then the refresh is
                            // ended on the main thread.
                            if (error != null) {
                                withContext(mainDispatcher) {
                                    finishRefresh()
                                }
                            }
                        } else
                            withContext(mainDispatcher) {
                                generateAndDownloadTemplates(refresh)
                            }
                    } else {
                        // the brand kit contents are missing, so fetch them first
                        val result = repository.fetchAssets(
                            BrandKitContext.current(), BrandKitAssetType.CONTENT,
                            activity
                        )

                        withContext(mainDispatcher) {
                            if (result.isSuccess() &&
                                !cachedBrandKitContents(BrandKitContext.current()).isNullOrEmpty()) {
                                // The CSS is deleted so that the recursive fetchItems call
                                // rewrites it now that the contents are cached; that call takes
                                // the contents-present branch.
                                svgFontsCssFile.delete()
                                fetchItems(refresh)
                            } else
                                finishRefresh()
                        }
                    }
                } else
                    finishRefresh()
            }
        }
    }

    /**
     * View type 0 uses the SVG row layout; any other type defers to the base class.
     */
    override fun getItemLayoutId(viewType: Int): Int =
        when (viewType) {
            0 -> R.layout.item_svg_template
            else -> super.getItemLayoutId(viewType)
        }

    /**
     * Only Template items get a preview here; any other item yields null.
     */
    override suspend fun overridePreview(v: View, position: Int, item: TemplateItem): Uri? =
        (item as? Template)?.let { template ->
            val wvTemplate = v.findViewById<WebView>(R.id.wvTemplate)
            // The bitmap takes the WebView's current size, so the row must be laid out with a
            // non-zero width and height, as createBitmap rejects zero dimensions.
            val bitmap = Bitmap.createBitmap(wvTemplate.width, wvTemplate.height,
                Bitmap.Config.ARGB_8888)

            try {
                val canvas = Canvas(bitmap)
                // A white fill makes transparent parts of the SVG come out white in the preview.
                canvas.drawColor(Color.WHITE)

                // wait for pending web view work before drawing this one
                while (webViewLoader.isLoading)
                    // Polls every 10 ms until webViewLoader is no longer loading.
                    delay(10)

                // Drawing under webViewMutex keeps it from overlapping other web view work guarded
                // by the same mutex.
                webViewMutex.withLock {
                    wvTemplate.draw(canvas)
                }

                // The Uri is created on the IO dispatcher, off the main thread.
                runOn(ioDispatcher) {
                    createPreviewUri(template, position, bitmap)
                }
            } finally {
                // The bitmap is recycled even when drawing or Uri creation fails or is cancelled,
                // so createPreviewUri must be finished with it before returning.
                bitmap.recycle()
            }
        }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<TemplateItem> =
        when (viewType) {
            0 -> TemplateViewHolder(v)
            else -> super.createViewHolder(v, viewType)
        }

    private inner class TemplateViewHolder(v: View, private val wvTemplate: WebView = v.findViewById(R.id.wvTemplate)) :
        BaseTemplateViewHolder(wvTemplate, v) {
        override fun loadPreview(position: Int, item: DesignTemplate,
                                 restrictedItem: Template?, format: LayoutFormat?) {
            // Clearing to a blank page first stops a recycled row from showing its previous
            // template.
            wvTemplate.loadUrl("about:blank")

            lifecycleScope.launchSafely {
                // Only the restricted item's SVG file is loaded; when it is null, the row stays
                // blank.
                restrictedItem?.svgFile?.let {
                    wvTemplate.loadUrl(Uri.fromFile(it).toString())
                }
            }
        }

        init {
            wvTemplate.setupWebView()
        }
    }

    private fun generateAndDownloadTemplates(refresh: Boolean) {
        // On refresh the current SVG files are deleted, so those items are filtered out until they
        // are generated again.
        if (refresh) {
            for (templateItem in items) {
                (templateItem as? Template)?.svgFile?.delete()
            }
        }

        val hash = userHash
        // The unique string joins the user hash, DEVICE_ID and the current time in milliseconds.
        // It is also passed to the handler as the name.
        val uuidJson = "$hash-" +
                DEVICE_ID +
                "-${System.currentTimeMillis()}"
        // When asApiResponseHash returns null, the raw joined string is sent instead.
        val uuid = uuidJson.asApiResponseHash() ?: uuidJson
        // Page size of the request; a refresh starts at offset 0, otherwise at the cached offset
        // for this screen.
        val limit = 10

        FormBody.Builder()
            .add("token", userToken)
            .add("hash", hash)
            .add("unique_string", uuid)
            .run {
                // The library URL is baseUrl plus the part of the CONTENT path after "/contents";
                // if that path had no "/contents", substringAfter would return it whole.
                val contentUrl = "${AppConfig.baseUrl}${BrandKitAssetType.CONTENT.apiPath()
                    .substringAfter("/contents")}"
                add("library_url", contentUrl)
            }
            .add("offset", (if (refresh) 0 else cacheFor(this).offset).toString())
            .add("limit", limit.toString())
            .run {
                // The micro app type is sent only for micro apps, as an empty string when it is
                // null.
                if (isMicroApp)
                    this.add("microapp_type", microAppType.orEmpty())
                else
                    this
            }
            .run {
                // The format field is added only when a layout format is selected.
                selectedLayoutFormat?.let {
                    add("format", it.key)
                } ?: this
            }
            .run {
                // The response goes to handleGeneratedTemplates with the same uuid and limit, so
                // the handler can relate it to this request.
                FirestarterK<JSONObject>(
                    lifecycleScope, "placeholder/fillskeleton/microapps", build(),
                    AppConfig.baseUrl
                ) {
                    handleGeneratedTemplates(it, uuid, limit, refresh)
                }
            }
    }

    /**
     * Drops any item that is not a Template or whose svgFile is null or not yet on disk.
     */
    private val Collection<TemplateItem>.generated: List<TemplateItem>
        get() = filter { (it as? Template)?.svgFile?.exists() == true }

    override fun setItems(items: Collection<TemplateItem>?) {
        // Both item setters apply the same filter, so the adapter only ever receives generated
        // templates.
        super.setItems(items?.generated)
    }

    override val doInitialRefreshFromNetwork: Boolean
        get() {
            // A network refresh is requested when the base class asks for one, when idle with
            // network, or when the fonts or any brand kit cache is empty.
            if (super.doInitialRefreshFromNetwork)
                return true

            if (isIdle && isNetworkAvailable())
                return true

            val shouldRegenerateTemplates = Fonts.availableFonts.isEmpty() ||
                    cachedBrandKitFonts(BrandKitContext.current()).isNullOrEmpty() ||
                    cachedBrandKitContents(BrandKitContext.current()).isNullOrEmpty()

            return shouldRegenerateTemplates
        }

    override fun setNullableItems(items: Collection<TemplateItem>?) {
        super.setNullableItems(items?.generated)
    }

    /** Answers the request for generated templates: their zip is fetched once it is made. */
    private suspend fun handleGeneratedTemplates(result: ApiResponse<JSONObject>, name: String, limit: Int, refresh: Boolean) =
        ZipUrlPingHandler(name, this, limit, refresh).invoke(result)

    /** Shows the templates of a generated page, of [entries] zip entries (see [applyFetchedTemplates]); the refresh ends. */
    fun append(items: List<TemplateItem>, entries: Int, refresh: Boolean, limit: Int) {
        // applyFetchedTemplates takes the entry count as a mutable IntRef, so the plain count is
        // wrapped in one here.
        applyFetchedTemplates(refresh, Ref.IntRef().apply { element = entries }, limit, items)
        finishRefresh()
    }

    /** A fetch of the templates failed: the refresh ends, the list stays as it is. */
    fun onRefreshFailed() = finishRefresh()

    /** The brand kit's fonts couldn't be read, so no templates can be generated. */
    fun onMissingFonts() {
        // Missing fonts are shown as a brand kit access error before the refresh ends.
        showError(getString(R.string.could_not_access_your_brand_kit))
        finishRefresh()
    }

    /**
     * Builds the key from the templates screen key, the user id, the restricted template's format
     * key or else the selected format key, and the filter when one is set. For example, key "K",
     * user "7", format "sq" and no filter give "K_7_sq"; a null format shows up as the text
     * "null".
     */
    override val baseDataKey: String
        get() = "${Screen.TEMPLATES.key}_${userId}_${restrictedTemplate?.formatKey ?: selectedLayoutFormat?.key}${if (hasFilter()) "_$filter" else ""}"

}
