/*
 * Loads and caches typefaces for font families, and manages the font-language subsets used by
 * pickers. loadTypeface tries a bundled resource first. For Google fonts it next tries a weakly
 * held cache and then asks the Google Play Services font provider on one of up to four round-robin
 * handler threads. Otherwise it downloads the style's URL into the font cache directory. The
 * supported-font list and the subset list are both built lazily from GOOGLE (the first also from
 * the app config), so they stay empty until those are loaded. The chosen subset is kept in
 * preferences with a locale-based default, showLanguagePicker lets a recycler switch it and
 * reload, and the brand kit helpers run BrandKitContext.addFont on the IO dispatcher with callback
 * forms.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import com.dorderio.app.Dorderio
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.Event
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.network.fetchSupportedFonts
import com.dorderio.app.utilities.test.fontPicker
import com.dorderio.core.base.cacheDirectory
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.prefs
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.items
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorderio.core.base.resString
import com.dorderio.core.util.backgroundContext
import com.dorderio.core.util.contextScope
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.selectorCompat
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.withDispatcher
import com.dorderio.wattpadcovers.R
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlinx.coroutines.launch
import okio.BufferedSink
import okio.Source

object Fonts {
    /**
     * Cache of provider typefaces keyed by (family name, style). Entries keep insertion order, and
     * the oldest is dropped once a put takes the size past MAX_TYPEFACE_CACHE_SIZE, so at most 64
     * remain. Values are weak, so a typeface nobody else holds can vanish and a hit must still
     * check get() for null. All access goes through synchronized(GOOGLE_TYPEFACES).
     */
    private val GOOGLE_TYPEFACES = object : LinkedHashMap<Pair<String, String>, WeakReference<Typeface>>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Pair<String, String>, WeakReference<Typeface>>?) =
            size > MAX_TYPEFACE_CACHE_SIZE
    }

    private const val MAX_TYPEFACE_CACHE_SIZE = 64


    /**
     * Number of request-thread slots; slot indexes run 0 to 3 and then wrap.
     */
    private const val MAX_REQUEST_THREADS = 4
    /**
     * Request threads by slot index; nextRequestThread is the slot the next request looks at.
     * loadTypeface reads and writes both inside synchronized(REQUEST_THREADS).
     */
    private val REQUEST_THREADS = SparseArray<HandlerThread>()
    private var nextRequestThread = 0

    /**
     * Creates a HandlerThread for the current slot, stores it there, advances the slot and starts
     * it. Its run catches any throwable from the looper other than CancellationException and logs
     * it, so the thread ends without reaching the uncaught-exception handler. It is only called
     * under the REQUEST_THREADS lock in loadTypeface.
     */
    private fun createRequestThread(): HandlerThread = object : HandlerThread("FontRequestThread_$nextRequestThread") {
        override fun run() {
            try {
                super.run()
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                logThrowable(Log.ERROR, t)
            }
        }
    }.also { t ->
        logVerbose("STARTING FONT REQUEST THREAD $nextRequestThread")

        // The name and the slot both use the index from before advanceRequestThreadIndex, so
        // thread FontRequestThread_2 sits in slot 2.
        REQUEST_THREADS.put(nextRequestThread, t)
        advanceRequestThreadIndex()
        t.start()
    }

    /**
     * Drains source into sink's buffer, 2,048 bytes per read, until read returns -1 at the end of
     * the source. The byte counters only count and do not change what is copied.
     */
    @Throws(IOException::class)
    internal fun copyFromSource(sink: BufferedSink, source: Source) {
        logVerbose("isMainThread: ${Thread.currentThread() == Looper.getMainLooper().thread}")

        var totalBytes = 0L
        var read: Long
        var logCount = 10_000L

        while (true) {
            read = source.read(sink.buffer, 2_048L)
            totalBytes += read

            if (totalBytes > logCount) {
                logCount += 50_000L
            }

            if (read == -1L)
                break
        }
    }

    /**
     * Round-robin over the slots: with MAX_REQUEST_THREADS of 4 the index goes 0, 1, 2, 3, then
     * back to 0.
     */
    private fun advanceRequestThreadIndex() {
        nextRequestThread = when {
            nextRequestThread < MAX_REQUEST_THREADS - 1 -> nextRequestThread + 1
            else -> 0
        }
    }

    /**
     * Sentinel subset meaning no language filter; SUBSETS puts it first once filled, and
     * getSubsetDisplayName labels it with the all-languages string.
     */
    const val SUBSET_ALL = "ALL"


    /**
     * Google fonts known to the app, read by SUPPORTED, SUBSETS and availableFonts; being
     * copy-on-write, each iteration sees a snapshot even if the list changes meanwhile.
     */
    val GOOGLE: MutableList<GoogleFont> = CopyOnWriteArrayList<GoogleFont>()

    /** The fonts that the app offers ([SUPPORTED]), once the config and the Google fonts are loaded. */
    val supported: List<FontFamily> get() = SUPPORTED

    /**
     * Same list as supported, through the lazy SUPPORTED getter.
     */
    fun fontList(): List<FontFamily> = SUPPORTED

    /** Loads the fonts that the app supports in [context]'s scope; [callback] is told whether any are known. */
    fun loadFontList(context: Context, callback: ((Boolean) -> Unit)?) {
        // fetchSupportedFonts is called with false and the default maximum config age, and its
        // Boolean result is passed to callback from inside the coroutine.
        contextScope(context).launchSafely {
            val loaded = Dorderio.repository.fetchSupportedFonts(false, Constants.defaultMaxConfigAge)
            callback?.invoke(loaded)
        }
    }

    val availableFonts: List<GoogleFont> get() = GOOGLE


    val GOOGLE_WITH_VARIANTS: MutableList<GoogleFont> = CopyOnWriteArrayList<GoogleFont>()


    /**
     * Subset codes for the language picker, filled on the first read once GOOGLE has fonts.
     * Example: fonts with subsets latin, cyrillic, cyrillic-ext and latin give the set {latin,
     * cyrillic, cyrillic-ext}, which is sorted and stripped of the extended Cyrillic and Greek
     * codes, then ALL is put in front: [ALL, cyrillic, latin]. While GOOGLE is empty it stays
     * empty and is checked again on the next read.
     */
    val SUBSETS: MutableList<String> = CopyOnWriteArrayList<String>()
        get() {
            if (field.isEmpty() && GOOGLE.isNotEmpty()) {
                // flatMapTo a set drops duplicate subsets before sorting; latin-ext is not
                // removed.
                field += GOOGLE.flatMapTo(mutableSetOf()) { it.subsets }.sorted().toMutableList().apply {
                    remove("cyrillic-ext")
                    remove("greek-ext")
                    remove("greek-ext")

                    add(0, SUBSET_ALL)
                }
            }

            return field
        }

    /**
     * Shows a dialog for choosing the subset of the fonts listed in recycler. With forGoogleFonts
     * false the choice is stored in language and only subsets with a display name are offered.
     * With true, codes without a name are offered raw and the stored language is left alone. The
     * search field and recycler are held weakly, so the deferred path does nothing once the
     * recycler is gone.
     */
    fun <T> showLanguagePicker(
        recycler: Recycler<T>,
        etSearch: EditText,
        forGoogleFonts: Boolean = false,
        scrollToFirstIndexOf: ((T) -> Boolean)? = null
    ) {
        val etSearch = WeakReference(etSearch)
        val itemsManager = WeakReference(recycler)
        // Captured once: a click compares against the language in force when the picker opened.
        val subset = language

        fun Recycler<T>.showLanguages() {
            val title = getFormattedString(R.string.font_language_s, "")
            val subsets = mutableListOf<String>()
            // languages and subsets grow together so that a dialog index maps to its code: named
            // subsets first, then, for Google fonts, the unnamed ones in both lists.
            val languages = SUBSETS.mapNotNull { code ->
                getSubsetDisplayName(code)?.also { subsets += code }
            }.toMutableList()

            if (forGoogleFonts) {
                // Collects the codes whose display name is null and appends each to subsets in the
                // same pass, so they come after all named codes in both lists.
                val languagesWithoutDisplayNames = SUBSETS.mapNotNull { code ->
                    getSubsetDisplayName(code).let {
                        if (it == null)
                            subsets += code

                        if (it == null) code else null
                    }
                }

                languages += languagesWithoutDisplayNames
            }

            // Only a change of subset clears the search, reloads and sends the event. The scroll
            // runs on every click, so picking the same language still jumps to the first matching
            // item, or to 0 when none matches, since indexOfFirst gives -1.
            val onClick: (Int) -> Unit = { index ->
                val language = subsets[index]

                if (language != subset) {
                    if (!forGoogleFonts)
                        Fonts.language = language

                    etSearch.get()?.setText(null)
                    reloadItems()

                    // Without a fragment, the activity's options menu is invalidated so it gets
                    // rebuilt.
                    if (fragment == null)
                        contextActivity?.invalidateOptionsMenu()

                    Event("cmdFontLanguageSelected", language, this@showLanguages.hashCode()).send()
                }

                var position = 0

                if (scrollToFirstIndexOf != null) {
                    position = max(0, items.indexOfFirst(scrollToFirstIndexOf))
                }

                (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(toAdapterPosition(position), 0)
            }

            // The dialog uses the fragment's context if there is one, else the recycler's
            // activity; when neither exists, selectorCompat is not called.
            val dialog = (recycler.fragment?.context ?: recycler.contextActivity)?.selectorCompat(title, languages, onClick).showDialog()

            // The dialog's list view is handed to fontPicker.languageList.
            fontPicker.languageList.set(dialog?.findViewById<View>(androidx.appcompat.R.id.select_dialog_listview))
        }

        // With subsets known, the dialog opens at once. Otherwise, if the recycler is still alive,
        // progress is shown and the dialog is opened from the recycler's UI scope through the weak
        // reference.
        if (SUBSETS.isNotEmpty()) {
            recycler.showLanguages()
        } else if (!recycler.isDestroyed()) {
            recycler.toolbarActivity?.showProgress()
            recycler.recyclerUiScope.launchSafely {
                itemsManager.get()?.showLanguages()
            }
        }
    }

    /**
     * Fonts the app offers: each key of the config's "fonts" object that matches a Google font's
     * familyName, in key order, with the DEFAULT_FONTS moved to the front in their own order. It
     * is built once, under the Fonts lock, when both the config object and GOOGLE are available;
     * until then the getter returns empty and retries on each read.
     */
    var SUPPORTED: List<FontFamily> = emptyList()
        get() {
            synchronized(this) {
                if (field.isEmpty()) {
                    val config = Dorderio.config
                    val json = config?.optJSONObject("fonts")

                    if (json != null && GOOGLE.isNotEmpty()) {
                        val families = mutableListOf<FontFamily>()

                        // Keys with no matching Google font are skipped.
                        for (id in Dorderio.config!!.getJSONObject("fonts").keys()) {
                            GOOGLE.find { it.familyName == id }?.let {
                                families += it
                            }
                        }

                        // Walking the defaults backwards and moving each to index 0 leaves them in
                        // DEFAULT_FONTS order. Example: families [A, B, C, D] with defaults [C,
                        // A]: A moves first, giving [A, B, C, D], then C, giving [C, A, B, D].
                        // Defaults missing from families are skipped.
                        for (defaultFont in Constants.DEFAULT_FONTS.reversed()) {
                            val index = families.indexOfFirst { it.familyName == defaultFont.familyName }
                            if (index > -1)
                                families.add(0, families.removeAt(index))
                        }

                        field = families
                    }
                }

                return field
            }
        }

    /**
     * Runs BrandKitContext.addFont on the IO dispatcher and returns its font, or null, to the
     * suspended caller; both callback overloads below lead here.
     */
    internal suspend fun addFontToBrandKit(
        context: Context,
        brandKitContext: BrandKitContext,
        family: String,
        variants: List<Pair<String, String>>,
        ignoreVariant: Boolean = false,
        alwaysAddNew: Boolean = false,
        showSuccessMessage: Boolean = false
    ): BrandKitFont? = withDispatcher(ioDispatcher) {
        BrandKitContext.addFont(
            context,
            brandKitContext,
            family,
            variants,
            ignoreVariant,
            alwaysAddNew,
            showSuccessMessage
        )
    }

    /**
     * Adds a single variant as the pair (variant, url), always asks for a success message, and
     * returns the result through callback.
     */
    fun addFontVariantToBrandKit(
        context: Context,
        brandKitContext: BrandKitContext,
        url: String,
        family: String,
        variant: String,
        ignoreVariant: Boolean = false,
        alwaysAddNew: Boolean = false,
        callback: (BrandKitFont?) -> Unit
    ) {
        addFontToBrandKit(
            context,
            brandKitContext,
            family,
            listOf(variant to url),
            ignoreVariant,
            alwaysAddNew,
            true,
            callback
        )
    }

    /**
     * Non-suspending form: launches in context's scope and passes the suspend overload's result,
     * null included, to callback.
     */
    fun addFontToBrandKit(
        context: Context,
        brandKitContext: BrandKitContext,
        family: String,
        variants: List<Pair<String, String>>,
        ignoreVariant: Boolean = false,
        alwaysAddNew: Boolean = false,
        showSuccessMessage: Boolean = false,
        callback: (BrandKitFont?) -> Unit
    ) {
        contextScope(context).launchSafely {
            callback(
                addFontToBrandKit(
                    context,
                    brandKitContext,
                    family,
                    variants,
                    ignoreVariant,
                    alwaysAddNew,
                    showSuccessMessage
                )
            )
        }
    }


    /**
     * The File is returned at once; a font not yet in the cache is downloaded into it first, and
     * the typeface is delivered on handler, null if it can't be had.
     */
    private fun fetchInternal(
        handler: Handler,
        ttfUrl: String,
        callback: (Typeface?) -> Unit
    ): File {
        // The cache file name is taken from the URL, and the cache directory is not created here.
        val ttf = ttfUrl.fileNameFromUrl()
        val file = getFontCacheFile(ttf, createDirectory = false)

        // The top-level fetchInternal is given the file, the handler, the URL twice and the
        // callback.
        com.dorderio.app.utilities.fetchInternal(file, handler, ttfUrl, ttfUrl, callback)

        return file
    }

    /**
     * Same as fetchInternal, but reports only whether a typeface came back.
     */
    fun fetch(
        handler: Handler,
        ttfUrl: String,
        callback: (Boolean) -> Unit
    ): File {
        return fetchInternal(handler, ttfUrl) { callback(it != null) }
    }

    /**
     * Resolves a typeface by trying, in order: a bundled font resource for the family and style;
     * for a GoogleFont, the weak cache and then a provider request; a download of the URL listed
     * for the style in styles; else null. The default style is the GoogleFont's style or the first
     * key in styles. Any throwable other than CancellationException is logged and callback gets
     * null; the return value is Unit only in that case and null otherwise.
     */
    fun loadTypeface(
        context: Context,
        font: FontFamily,
        fontStyle: String = (font as? GoogleFont)?.style ?: font.styles.keys.first(),
        callback: (Typeface?) -> Unit
    ): Unit? {
        var t: Throwable? = null

        try {
            // FONT_RESOURCES maps family names to style-to-resource maps; a hit on both keys wins
            // over every other source.
            val resId = Constants.FONT_RESOURCES[font.familyName]?.get(fontStyle)
            val r = Pair(font.familyName, fontStyle)

            when {
                resId != null -> callback(ResourcesCompat.getFont(context, resId))

                font is GoogleFont -> {
                    // A cleared weak reference counts as a miss, the same as no entry.
                    val cached = synchronized(GOOGLE_TYPEFACES) { GOOGLE_TYPEFACES[r]?.get() }

                    if (cached != null)
                        callback(cached)
                    else {
                        // Picks the request thread for the current slot. A live thread there is
                        // reused and the slot advanced; an empty slot or a dead thread gets a new
                        // one, which createRequestThread stores and advances past. Example: once
                        // slots 0 to 3 hold live threads, the fifth request reuses slot 0.
                        val thread = synchronized(REQUEST_THREADS) {
                            val existing = REQUEST_THREADS[nextRequestThread]
                            var reused = false

                            if (existing != null) {
                                try {
                                    if (existing.isAlive) {
                                        logVerbose("REUSING FONT REQUEST THREAD $nextRequestThread")
                                        advanceRequestThreadIndex()
                                        reused = true
                                    }
                                } catch (e: Throwable) {
                                    if (e is CancellationException) throw e
                                    logThrowable(Log.WARN, e)
                                }
                            }

                            if (reused) existing!! else createRequestThread()
                        }

                        // Google Play Services fonts authority and package, with the certificate
                        // array from resources; the query comes from buildQueryString for the
                        // chosen style.
                        FontRequest(
                            "com.google.android.gms.fonts",
                            "com.google.android.gms",
                            font.buildQueryString(fontStyle),
                            R.array.com_google_android_gms_fonts_certs
                        ).let { fontRequest ->
                            val handler = Handler()
                            // The provider works on the chosen request thread's looper, while the
                            // result is posted to a Handler made on the calling thread. callback
                            // therefore runs on the thread that called loadTypeface, which must
                            // have a Looper.
                            FontsContractCompat.requestFont(
                                context,
                                fontRequest,
                                TypefaceRequestCallback(r, callback, handler, font),
                                Handler(thread.looper)
                            )
                        }
                    }
                }

                // A non-Google font with a URL for the style is fetched through the font cache,
                // and the Handler made here delivers the callback to the calling thread.
                font.styles.containsKey(fontStyle) -> {
                    fetchInternal(Handler(), font.styles[fontStyle]!!, callback)
                }

                else -> callback(null)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            logThrowable(Log.ERROR, e)
            t = e
        }

        return t?.let { callback(null) }
    }

    /** Hands the provider's typeface of [request] (family, style) to [callback] on [handler], and keeps it for later requests. */
    private class TypefaceRequestCallback(
        private val request: Pair<String, String>,
        private val callback: (Typeface?) -> Unit,
        private val handler: Handler,
        private val font: GoogleFont
    ) : FontsContractCompat.FontRequestCallback() {
        /**
         * Caches the typeface weakly under (family, style) before posting, so later loadTypeface
         * calls can hit the cache without a new request.
         */
        override fun onTypefaceRetrieved(typeface: Typeface) {
            synchronized(GOOGLE_TYPEFACES) { GOOGLE_TYPEFACES[request] = WeakReference(typeface) }
            handler.post { callback(typeface) }
        }

        /**
         * The provider's failure reason code is only logged; callers just receive null.
         */
        override fun onTypefaceRequestFailed(reason: Int) {
            logVerbose("Font ${font.familyName} ${request.second} not available: $reason")
            handler.post { callback(null) }
        }
    }

    fun quitRequestThread(context: Context) {
        REQUEST_THREADS[context.hashCode()]?.quitSafely()
        REQUEST_THREADS.remove(context.hashCode())
    }

    /**
     * Files live in fontCache under cacheDirectory(), and temp appends .download to the name.
     * Example: Foo.ttf with temp gives fontCache/Foo.ttf.download.
     */
    fun getFontCacheFile(ttfUrl: String, temp: Boolean = false, createDirectory: Boolean = true): File {
        val dir = File(cacheDirectory(), "fontCache")

        if (createDirectory && !dir.exists())
            dir.mkdirs()

        return File(dir, ttfUrl + if (temp) ".download" else "")
    }

    /**
     * Current font subset, stored in preferences under prefsKeyFontLanguage. When it is unset or
     * empty it is derived from the user's locale language code, written back and returned, and
     * codes not listed map to latin. Example: Dutch "nl" gives latin-ext.
     */
    var language: String
        get() {
            var result = prefs().getString("prefsKeyFontLanguage", null)

            if (result.isNullOrEmpty()) {
                val userLanguage = getUserLocaleOrDefault()
                // Both "iw" and "he" are Hebrew, since Java's Locale has long reported Hebrew as
                // "iw". For "zh", country HK is checked first and gives chinese-hongkong even with
                // the Hant script; otherwise Hant, TW or MO gives chinese-traditional, and
                // anything else gives chinese-simplified.
                result = when (userLanguage.language) {
                    "af", "ca", "cs", "cy", "eo", "et", "hr", "hu", "kl", "lt", "lv", "mt", "nl",
                                   "pl", "ro", "se", "sk", "sl", "sq", "tr", "smn" -> "latin-ext"

                    "iw", "he"                                                     -> "hebrew"

                    "ar"                                                           -> "arabic"

                    "bs", "mk", "bg", "uz", "uk", "ru", "be", "sr", "tg", "os"     -> "cyrillic"

                    "el"                                                           -> "greek"

                    "vi"                                                           -> "vietnamese"

                    "hi", "mr", "ne","sa", "brx", "kok", "mua", "ks"               -> "devanagari"

                    "bn"                                                           -> "bengali"

                    "gu"                                                           -> "gujarati"

                    "km"                                                           -> "khmer"

                    "ml"                                                           -> "malayalam"

                    "my"                                                           -> "myanmar"

                    "kn"                                                           -> "kannada"

                    "or"                                                           -> "oriya"

                    "pa"                                                           -> "gurmukhi"

                    "si"                                                           -> "sinhala"

                    "ta"                                                           -> "tamil"

                    "te"                                                           -> "telugu"

                    "th"                                                           -> "thai"

                    "bo"                                                           -> "tibetan"

                    "zh"                                                           ->
                        "chinese-" + if (userLanguage.country == "HK") "hongkong"
                        else if (userLanguage.script == "Hant" || userLanguage.country == "TW" || userLanguage.country == "MO") "traditional"
                        else "simplified"

                    "ja"                                                           -> "japanese"

                    "ko"                                                           -> "korean"

                    else                                                           -> "latin"
                }

                // Assigning through the setter stores the derived subset, so later reads use the
                // preference and no longer follow the locale.
                language = result
            }

            return result
        }
        set(value) {
            prefs().edit().putString("prefsKeyFontLanguage", value).apply()
        }

    /**
     * Label for a subset code. A code in the table gets its table string combined with the code
     * through s1_s2_in_brackets; latin, latin-ext and ALL get string resources. Any other code
     * gives null, which keeps it out of the picker unless forGoogleFonts is set.
     */
    private fun getSubsetDisplayName(subset: String): String? {
        val language = when (subset) {
            "devanagari" -> "\u0926\u0947\u0935\u0928\u093e\u0917\u0930\u0940"
            "arabic" -> "\u0627\u0644\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629"
            "tibetan" -> "\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42"
            "gujarati" -> "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0"
            "hebrew" -> "\u05e2\u05b4\u05d1\u05b0\u05e8\u05b4\u05d9\u05ea"
            "korean" -> "\ud55c\uad6d\uc5b4"
            "gurmukhi" -> "\u0a17\u0a41\u0a30\u0a2e\u0a41\u0a16\u0a40"
            "kannada" -> "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1"
            "telugu" -> "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41"
            "japanese" -> "\u65e5\u672c\u8a9e"
            "bengali" -> "\u09ac\u09be\u0999\u09be\u09b2\u09bf"
            "cyrillic" -> "\u041a\u0438\u0440\u0438\u043b\u043b\u0438\u0446\u0430"
            "thai" -> "\u0e44\u0e17\u0e22"
            "greek" -> "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac"
            "khmer" -> "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a"
            "oriya" -> "\u0b13\u0b21\u0b3c\u0b3f\u0b06"
            "tamil" -> "\u0ba4\u0bae\u0bbf\u0bb4\u0bb0\u0bcd"
            "chinese-simplified" -> "简化字"
            "chinese-hongkong" -> "香港粵語"
            "vietnamese" -> "Ti\u1ebfng Vi\u1ec7t"
            "chinese-traditional" -> "繁體字"
            "myanmar" -> "\u1019\u103c\u1014\u103a\u1019\u102c\u1018\u102c\u101e\u102c"
            "malayalam" -> "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02"
            "sinhala" -> "\u0dc3\u0dd2\u0d82\u0dc4\u0dbd"
            else -> null
        }

        return if (language == null) {
            when (subset) {
                "latin"     ->  resString(R.string.latin)
                "latin-ext" ->  resString(R.string.latin_extended)
                "ALL"       ->  resString(R.string.all_languages)
                else        -> null
            }
        } else {
            getFormattedString(R.string.s1_s2_in_brackets, language, subset)
        }
    }

    /**
     * Falls back to the raw code when there is no display name, so cyrillic-ext stays
     * cyrillic-ext.
     */
    fun getSubsetLabel(subset: String) = getSubsetDisplayName(subset) ?: subset
}
