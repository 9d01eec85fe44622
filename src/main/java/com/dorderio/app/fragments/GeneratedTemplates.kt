/*
 * Lists brand templates whose SVG previews are built on a server, downloaded as a zip and shown in
 * WebViews. fetchItems first waits for the brand kit, then makes sure a fonts stylesheet exists by
 * writing @font-face rules for web fonts and brand kit fonts, and only then calls
 * generateAndDownloadTemplates. That method posts a generation request, polls for the zip, and
 * rewrites each entry through embedSvgViewBox into a per-template or per-page file. It then
 * updates the shared page state and sets or appends the items. addItems and setItems drop
 * templates without a file on disk, and getTemplateUri snapshots a rendered preview to PNG.
 */
package com.dorderio.app.fragments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.MicroApp
import com.dorderio.app.utilities.asStringList
import com.dorderio.app.utilities.httpClient
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.microApp
import com.dorderio.app.utilities.microAppType
import com.dorderio.app.utilities.toastError
import com.dorderio.app.widget.getStringValue
import com.dorderio.app.widget.onMain
import com.dorderio.app.widget.preferences
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.getUriFile
import com.dorderio.core.util.isAlive
import com.dorderio.core.util.isOnline
import com.dorderio.core.util.logException
import com.dorderio.core.util.parseIntOrNull
import com.dorderio.core.util.readAsString
import com.dorderio.core.util.sendToAnalytics
import com.dorderio.core.util.toHash
import com.dorderio.core.util.toJson
import com.dorderio.core.util.toObject
import com.dorderio.core.util.toast
import com.dorderio.core.util.toastText
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import ext.app.base.common.helpers.LoginHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import shared.main.app.config.Config
import com.dorderio.app.model.BrandTemplate
import com.dorderio.app.model.BrandTemplatePage
import com.dorderio.app.model.ListItem
import com.dorderio.app.model.Template
import com.dorderio.app.model.WebFont
import shared.main.core.util.DimenUtils
import shared.main.core.util.recycler.RecyclerViewHolder
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import java.util.zip.ZipInputStream

class GeneratedTemplates : Templates() {
    companion object {
        fun writeFontFace(writer: BufferedWriter, fontFamily: String, variant: String, fontFileName: String) {
            var fontWeight = variant.removeSuffix("italic")

            if (fontWeight.isEmpty())
                fontWeight = "regular"

            val fontStyle = if (variant.contains("italic")) "italic" else "normal"

            writer.run {
                write("@font-face {")
                newLine()
                write("font-family: \"$fontFamily\";")
                newLine()
                write("font-weight: \"$fontWeight\";")
                newLine()
                write("font-style: \"$fontStyle\";")
                newLine()
                write("src: url('${fontFileName}');")
                newLine()
                write("}")
                newLine()
                newLine()
            }
        }

        fun embedSvgViewBox(svg: String): String {
            // Puts single quotes around font-family values that contain a space, so
            // font-family="Open Sans" becomes font-family="'Open Sans'"; a single-word value such
            // as "Arial" does not match the pattern and stays as it is.
            var adaptedSvg = Pattern.compile(" font-family=\"([^ \"]+ [^\"]+)\"").matcher(svg).replaceAll(" font-family=\"'$1'\"")

            // The first width attribute found in the text is read, then replaced by 100% so the
            // drawing fills the WebView; a missing width aborts with IOException, which callers
            // catch.
            val widthMatcher = Pattern.compile(" width=\"([^\"]+)\"").matcher(adaptedSvg)
            val width: String

            if (widthMatcher.find()) {
                width = adaptedSvg.substring(widthMatcher.start(1), widthMatcher.end(1))
                adaptedSvg = widthMatcher.replaceFirst(" width=\"100%\"")
            } else
                throw IOException("Invalid SVG: can't find width")

            val heightMatcher = Pattern.compile(" height=\"([^\"]+)\"").matcher(adaptedSvg)
            val height: String

            if (heightMatcher.find()) {
                height = adaptedSvg.substring(heightMatcher.start(1), heightMatcher.end(1))
                adaptedSvg = heightMatcher.replaceFirst(" height=\"100%\"")
            } else
                throw IOException("Invalid SVG: can't find height")

            // The original size becomes the viewBox, so width="600" and height="900" give
            // viewBox="0 0 600 900"; this keeps the aspect ratio now that the size attributes are
            // 100%.
            adaptedSvg = adaptedSvg.replace("<svg", "<svg viewBox=\"0 0 $width $height\"")

            // The style element goes right after the start tag, so the SVG imports fonts.css from
            // its own folder and its text can use the @font-face rules written in fetchItems.
            val startTagMatcher = Pattern.compile("<svg[^>]+>").matcher(adaptedSvg)

            if (startTagMatcher.find()) {
                // Anything before the SVG start tag is dropped
                adaptedSvg = adaptedSvg.substring(startTagMatcher.start(), startTagMatcher.end()) + "<style>@import url('./fonts.css')</style>" +
                        adaptedSvg.substring(startTagMatcher.end())
            } else
                throw IOException("Invalid SVG: can't find SVG tag")

            return adaptedSvg
        }
    }

    override val screen = Screen.GENERATED_TEMPLATES

    override var hasNextPage = false

    override var isEmptyStateEnabled = false

    override var isHeaderEnabled = false

    /**
     * Each restricted template name, or else each layout format, gets its own cache entry under
     * the templates key.
     */
    override fun getCacheKey() = "${Screen.TEMPLATES.key}_${restrictedTemplate?.name ?: layoutFormat?.format()}"

    /**
     * Items added later pass through the same file check as setItems.
     */
    override fun addItems(items: Collection<ListItem>) {
        super.addItems(filterExistingFiles(items))
    }

    /**
     * View type 0 uses the SVG layout and TemplateViewHolder; other types are handled by the base
     * class.
     */
    override fun getItemLayout(viewType: Int) = when (viewType) {
        0 -> R.layout.item_svg_template
        else -> super.getItemLayout(viewType)
    }

    /**
     * Keeps only BrandTemplate items whose file is non-null and exists on disk; every other
     * ListItem type is dropped too.
     */
    fun filterExistingFiles(items: Collection<ListItem>): List<ListItem> =
        ArrayList<ListItem>().apply {
            for (it in items)
                if ((it as? BrandTemplate)?.file?.exists() == true)
                    add(it)
        }

    override fun fetchItems(refresh: Boolean) {
        // Work starts on a non-refresh call, or on a refresh with no restricted template and an
        // empty list. For example, a refresh with items already shown falls through to
        // stopLoading.
        if (!refresh || !hasRestrictedTemplate() && isEmpty()) {
            // A valid cache on refresh is left to the base implementation, so nothing is
            // regenerated.
            if (refresh && isCacheValid(getCacheKey()))
                super.fetchItems(true)
            else {
                BrandKitContext.current.load(this) {
                    val svgFontsCssFile = BrandTemplate.svgFontsCssFile

                    // Without web fonts or brand kit contents there is nothing to generate, and
                    // shouldShowEmptyState reports empty.
                    if (Fonts.fonts.isEmpty() || LoginHelper.getContents(BrandKitContext.current).isNullOrEmpty())
                        stopLoading()
                    else if (LoginHelper.getFonts(BrandKitContext.current).isNullOrEmpty()) {
                        // Brand fonts are missing, so content assets are fetched first. On success
                        // the stylesheet is deleted so it is rewritten with the new fonts, and
                        // fetchItems runs again.
                        BrandKitContext.current.fetchAssets(BrandKitAssetType.CONTENT, activity) { success ->
                            if (success) {
                                svgFontsCssFile.delete()
                                fetchItems(refresh)
                            } else
                                stopLoading()
                        }
                    } else if (svgFontsCssFile.exists())
                        // The stylesheet is already written, so generation can start right away.
                        generateAndDownloadTemplates(refresh)
                    else {
                        // Write the @font-face rules that the generated SVGs import
                        doAsync {
                            var error: Throwable? = null

                            try {
                                svgFontsCssFile.bufferedWriter().use { out ->
                                    for (font in Fonts.fonts.filterIsInstance<WebFont>()) {
                                        for ((key, value) in font.files) {
                                            // An empty key or one starting with "400" also gets a
                                            // "regular" rule. Key "400" therefore gives both a
                                            // regular rule and a weight-400 rule for the same
                                            // file.
                                            if (key.isEmpty() || key.startsWith("400"))
                                                writeFontFace(out, font.family, "regular", value)

                                            if (key.isNotEmpty())
                                                writeFontFace(out, font.family, key, value)
                                        }
                                    }

                                    // These brand kit font slots are requested; the LOGO micro-app
                                    // uses two, all others use four.
                                    val fontKeys = when (microApp) {
                                        MicroApp.LOGO -> mutableListOf("font_primary", "font_secondary")
                                        else -> mutableListOf("font_primary", "font_secondary", "font_tertiary", "font_quaternary")
                                    }

                                    // A main-looper Handler is handed to Fonts.downloadFont for
                                    // each font it fetches.
                                    val handler = Handler(Looper.getMainLooper())

                                    BrandKitContent.loadFonts(fontKeys, activity, BrandKitContext.current, true) { fonts ->
                                        if (fonts != null) {
                                            for ((key, asset) in fonts) {
                                                for (source in asset.sources) {
                                                    // Font URLs on the two hosts matched here are
                                                    // downloaded, and the rule points at the local file
                                                    // URI; other URLs are written as they are.
                                                    val url: String = if ("s3.amazonaws.com" in source.url || "virginia.assets.example" in source.url) {
                                                        Fonts.downloadFont(handler, source.url) {
                                                            // Once a download succeeds and the fragment is still
                                                            // alive, the list is refreshed so previews redraw
                                                            // with the font.
                                                            if (it && isAlive())
                                                                refreshList()
                                                        }.getUriFile().toString()
                                                    } else
                                                        source.url

                                                    for (style in source.styles.asStringList())
                                                        writeFontFace(out, asset.family, style, url)
                                                }

                                                // Each handled slot is removed from fontKeys.
                                                fontKeys.remove(key)
                                            }
                                        } else {
                                            // A null result shows a toast, worded by whether the
                                            // device is online; the stylesheet keeps only the web
                                            // font rules.
                                            uiThread {
                                                it.toastText(DimenUtils.getString(R.string.could_not_access_your_brand_kit) + "\n" +
                                                        DimenUtils.getString(if (it.activity.isOnline()) R.string.please_try_again_soon else R.string.please_check_your_connection))
                                            }
                                        }
                                    }

                                    out.flush()
                                }

                                // The stylesheet now exists, so this second fetchItems pass
                                // reaches generateAndDownloadTemplates.
                                uiThread {
                                    it.fetchItems(refresh)
                                }
                            } catch (t: Throwable) {
                                // The error is kept so the toast and stopLoading run once, after
                                // the try block, on the UI thread.
                                error = t
                                logException(Log.ERROR, t)
                            }

                            if (error != null) {
                                uiThread {
                                    it.toast(R.string.we_could_not_process_your_request_at_this_time)
                                    it.stopLoading()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            stopLoading()
        }
    }

    /**
     * Also empty when fonts or brand kit contents are missing, or when a restricted template has
     * no cached items.
     */
    override fun shouldShowEmptyState() = super.shouldShowEmptyState() || hasRestrictedTemplate() && isCacheEmpty() || Fonts.fonts.isEmpty() || LoginHelper.getContents(BrandKitContext.current).isNullOrEmpty() || LoginHelper.getFonts(BrandKitContext.current).isNullOrEmpty()

    fun generateAndDownloadTemplates(refresh: Boolean) {
        // A refresh deletes the current SVG files, so the file filter drops any template that the
        // new zip does not rewrite.
        if (refresh) {
            items.forEach {
                (it as? BrandTemplate)?.let { template -> template.file?.delete() }
            }
        }

        val hash = preferences().getStringValue("user_hash")
        // The unique name is built from the user hash, instance id and current time. It is hashed
        // when toHash returns a value, and the server names the zip after it.
        val name = "$hash-${DimenUtils.instanceId}-${System.currentTimeMillis()}".let { it.toHash() ?: it }
        // The page size is sent as the limit. It also sets the polling budget (limit * 10, that is
        // 100) and decides whether more pages exist.
        val limit = 10

        val params = FormBody.Builder()

        params.add("token", preferences().getStringValue("user_token"))
        params.add("hash", hash)
        params.add("unique_string", name)
        params.add("library_url", BrandKitContext.primary.libraryUrl + BrandKitAssetType.CONTENT.endpoint().removeSuffix("/contents"))
        // Refresh starts at 0; otherwise the offset is the count so far, so after two full pages
        // itemCount 20 sends "20".
        params.add("offset", if (refresh) "0" else LoginHelper.pageState(this).itemCount.toString())
        params.add("limit", limit.toString())

        if (isMicroApp())
            params.add("microapp_type", microAppType)

        layoutFormat?.let {
            params.add("format", it.format())
        }

        FirestarterK<JSONObject>(activity, "placeholder/fillskeleton/microapps", params.build(), "https://placeholder-dev.example/") {
            // A null result or a missing STATUS counts as success, since only an explicit false,
            // or a status other than 200, fails.
            if (it.status == 200 && it.result?.optBoolean("STATUS", true) != false) {
                // The zip is expected on the placeholders host under the unique name sent above.
                val svgZipUrl = "${Config.hosts.getValue("placeholders").format("virginia.example")}/$name.zip"

                // Polls the zip URL with a budget of limit * 10 and stops while the fragment is no
                // longer alive; the callback reports whether the file became available.
                LoginHelper.downloadPeriodicallyUntil(svgZipUrl, this, limit * 10, { isAlive() }) { available ->
                    if (available) {
                        val request = Request.Builder()
                            .url(svgZipUrl)
                            .build()
                        val call = httpClient().newCall(request)
                        // The weak reference lets background unzipping be skipped if the fragment
                        // has been collected by then.
                        val weak = WeakReference(this)
                        call.enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                e.sendToAnalytics()
                                toastError()
                                stopLoading()
                            }

                            override fun onResponse(call: Call, response: Response) {
                                if (!response.isSuccessful) {
                                    response.close()
                                    // A failed HTTP status closes the body and reuses the failure
                                    // path, which shows an error and stops loading.
                                    onFailure(call, IOException("Unexpected code $response"))
                                    return
                                }

                                val input = response.body?.byteStream() ?: throw IOException("Unexpected response $response")

                                weak.get()?.doAsync {
                                    var error: Throwable? = null

                                    try {
                                        ZipInputStream(input).use { zis ->
                                            val brandTemplates = items.filterIsInstance<BrandTemplate>()
                                            val items = ArrayList<ListItem>()

                                            var entries = 0

                                            while (true) {
                                                val ze = zis.nextEntry ?: break
                                                // Drops everything up to the first '/' and then one
                                                // more character. Then rawPageId takes the text
                                                // between the first '_' and the next '.', so
                                                // "dir/a_12.svg" gives fileName "_12.svg" and
                                                // rawPageId "12".
                                                val fileName = ze.name?.substringAfter('/', "")?.substring(1) ?: break

                                                // Every entry is counted, even one skipped below, so
                                                // the offset and morePages follow the server's entry
                                                // count.
                                                entries++

                                                val rawPageId = fileName.substringAfter('_', "").substringBefore('.', "").removePrefix("_").removeSuffix(".")

                                                // In restricted mode each entry is a page of the
                                                // single restricted template, which is added to
                                                // items once per entry.
                                                if (hasRestrictedTemplate()) {
                                                    items += restrictedTemplate!!
                                                    BrandTemplatePage.fileFor(rawPageId)?.let { pageFile ->
                                                        FileOutputStream(pageFile).use { out ->
                                                            ByteArrayInputStream(embedSvgViewBox(zis.readAsString(false)).toByteArray()).use { it.copyTo(out) }
                                                        }
                                                    }
                                                    continue
                                                }

                                                // Entries whose id is not an integer are skipped,
                                                // though they were already counted.
                                                val id = rawPageId.parseIntOrNull() ?: continue

                                                // Unknown ids get a copy of an existing template, or a new one when there is none
                                                val template = brandTemplates.firstOrNull { it.id == id }
                                                    ?: (brandTemplates.firstOrNull()?.toJson()?.toObject(object : TypeToken<BrandTemplate>() {}) ?: BrandTemplate()).apply {
                                                        // A copy made by a JSON round trip of the first
                                                        // existing template takes the new id and loses its
                                                        // title.
                                                        this.id = id
                                                        title = null
                                                    }

                                                // fileFor may return null; then nothing is written,
                                                // and the file filter later removes the template.
                                                val file = template?.let {
                                                    items += it
                                                    BrandTemplate.fileFor(id)
                                                }

                                                if (file != null) {
                                                    FileOutputStream(file).use { out ->
                                                        ByteArrayInputStream(embedSvgViewBox(zis.readAsString(false)).toByteArray()).use { it.copyTo(out) }
                                                    }
                                                }
                                            }

                                            // Page state is updated on the UI thread. A refresh
                                            // resets the count first, and morePages is true only
                                            // for a full page: 10 entries give true, 7 give false.
                                            uiThread {
                                                if (refresh)
                                                    LoginHelper.pageState(it).itemCount = 0

                                                LoginHelper.pageState(it).itemCount += entries
                                                LoginHelper.pageState(it).morePages = entries == limit

                                                if (refresh)
                                                    // Both paths filter out templates whose file was not
                                                    // written.
                                                    it.setItems(items)
                                                else
                                                    it.addItems(items)

                                                it.stopLoading()
                                            }
                                        }
                                    } catch (t: Throwable) {
                                        // Any parse or write failure, including an SVG rejected by
                                        // embedSvgViewBox, ends the whole batch with a toast.
                                        error = t
                                        logException(Log.WARN, t)
                                    }

                                    if (error != null) {
                                        uiThread {
                                            it.toast(R.string.we_could_not_process_your_request_at_this_time)
                                            it.stopLoading()
                                        }
                                    }
                                }
                            }
                        })
                    } else {
                        toastError()
                        stopLoading()
                    }
                }
            } else {
                toastError()
                stopLoading()
            }
        }
    }

    /**
     * View type 0 binds TemplateViewHolder; other types go to the base class.
     */
    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<ListItem> =
        when (viewType) {
            0 -> TemplateViewHolder(v)
            else -> super.createViewHolder(v, viewType)
        }

    override fun setItems(items: Collection<ListItem>?) {
        super.setItems(items?.let { filterExistingFiles(it) })
    }

    /**
     * Shows a template's stored SVG file in the item's WebView.
     */
    inner class TemplateViewHolder(v: View, val wvTemplate: WebView = v.findViewById(R.id.wvTemplate)) : TemplateBaseViewHolder(wvTemplate, v) {
        override fun loadPreview(position: Int, item: Template, template: BrandTemplate?) {
            // Clearing first keeps a recycled holder from showing the previous template while the
            // new file loads.
            wvTemplate.loadUrl("about:blank")
            val svgFile = if (hasRestrictedTemplate()) {
                // In restricted mode rows map to pages: position minus the index of the first
                // BrandTemplate is the page index. With the first BrandTemplate at index 1,
                // position 3 shows page 2.
                BrandTemplatePage.fileFor(template!!.pages[position - itemsList.indexOfFirst { it is BrandTemplate }].id)
            } else {
                template!!.file
            }
            // The file URI load is posted through onMain, after the blank page load above.
            onMain {
                wvTemplate.loadUrl(svgFile.getUriFile().toString())
            }
        }
    }

    /**
     * Draws the WebView's current content over white into an ARGB bitmap of the view's size. It
     * writes that bitmap as a PNG named after the page or template id into
     * BrandTemplate.directory, replacing any earlier file. The bitmap is recycled after
     * compressing, and non-template items return null.
     */
    override fun getTemplateUri(v: View, position: Int, item: ListItem): Uri? {
        val template = item as? BrandTemplate ?: return null
        val webView: WebView = v.findViewById(R.id.wvTemplate)
        val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        webView.draw(canvas)
        val id = if (hasRestrictedTemplate()) template.pages[position].id.toString() else template.id.toString()
        val file = File(BrandTemplate.directory, "$id.png")
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            bitmap.recycle()
        }
        return file.getUriFile()
    }
}
