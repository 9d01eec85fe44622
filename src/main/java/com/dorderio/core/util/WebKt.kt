/*
 * Collects web and network helpers: HTML-to-text conversion, MD5 hashing, stream reading, WebView
 * setup and creation, and connectivity queries. WebView creation and withWebViewLock share the
 * single webViewLock mutex, so work guarded by either runs one at a time. Each network check
 * accepts a nullable Context and returns false when it or its application context is missing. They
 * read connectivity through two private helpers that use NetworkInfo and, from Android M on,
 * NetworkCapabilities. networkStatus combines these checks into one description string.
 */
package com.dorderio.core.util

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CancellationException

const val mimeJson = "application/json"

const val encodingUtf8 = "utf-8"

/**
 * Labels used by networkStatus; slowLabel is written directly before the online or offline label
 * with no space between them.
 */
const val slowLabel = "(SLOW!)"

const val onlineLabel = "(online)"

const val offlineLabel = "(offline)"

/**
 * Before N the deprecated three-argument fromHtml is used; from N on, FROM_HTML_MODE_LEGACY keeps
 * the same legacy parsing, with the same image getter and tag handler passed on both paths.
 */
@JvmOverloads
fun String.htmlToSpannedFull(imageGetter: Html.ImageGetter? = null, tagHandler: Html.TagHandler? = null): Spanned? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
    @Suppress("DEPRECATION") Html.fromHtml(this, imageGetter, tagHandler)
else
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)

// Lowercase hex MD5 digest of this string, or null if MD5 is unavailable
fun String.md5Hex(): String? = try {
    val md5 = StringBuilder()
    // toByteArray encodes the string as UTF-8, Kotlin's default, before hashing.
    val digest = MessageDigest.getInstance("MD5").digest(this.toByteArray())

    for (element in digest)
        // Masking to 0..255 and setting bit 0x100 always gives three hex digits, and the leading
        // one is dropped, so every byte becomes two digits: byte 0x0A gives 0x10A, "10a", then
        // "0a"; byte -1 gives 0x1FF, "1ff", then "ff".
        md5.append(Integer.toHexString(element.toInt() and 0xFF or 0x100).substring(1, 3))

    md5.toString()
} catch (e: NoSuchAlgorithmException) {
    log(Log.ERROR, e)
    null
}

fun File.fileToUri(): Uri = Uri.fromFile(this)

fun String.stringToUri(): Uri = Uri.parse(this)

val webViewLock = Mutex()

/**
 * Polls isLocked every 10 ms, then suspends on withLock; shares webViewLock with createWebView.
 * Because this function is inline, block may call suspend functions.
 */
suspend inline fun <T> withWebViewLock(block: () -> T): T {
    while (webViewLock.isLocked)
        delay(10)

    webViewLock.withLock {
        // This return leaves withWebViewLock directly, which is allowed because withLock is
        // inline; withLock still unlocks in its finally, also when block throws.
        return block()
    }
}

/**
 * With close true the stream is closed by use even if reading throws; with false the caller keeps
 * ownership and must close it.
 */
fun InputStream.readStreamAndClose(close: Boolean = true): String = if (close) use { it.readStreamToString() } else readStreamToString()

private fun InputStream.readStreamToString(): String {
    // Bytes are decoded at once so that multi-byte characters spanning buffer boundaries stay intact
    val html = ByteArrayOutputStream()
    val buffer = ByteArray(1024)
    // Reads in 1024-byte chunks until read returns -1; an empty stream yields an empty string.
    var len = read(buffer)

    while (len != -1) {
        html.write(buffer, 0, len)
        len = read(buffer)
    }

    // The bytes are always decoded as UTF-8, whatever encoding the source used.
    return String(html.toByteArray(), Charsets.UTF_8)
}

@SuppressLint("SetJavaScriptEnabled", "SdCardPath")
fun WebView.setupWebView(@ColorInt backgroundColor: Int = 0, progressListener: ((Int) -> Unit)? = null) {
    // Clearing history first means back navigation cannot return to pages loaded before this
    // setup.
    clearHistory()
    settings.javaScriptEnabled = true
    settings.defaultTextEncodingName = encodingUtf8
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
    settings.setSupportZoom(false)
    settings.builtInZoomControls = false
    settings.displayZoomControls = false
    settings.domStorageEnabled = true
    settings.cacheMode = WebSettings.LOAD_DEFAULT
    settings.databaseEnabled = true
    // The WebView may load file content, but pages loaded from file URLs may not read other files
    // or reach other origins.
    settings.allowFileAccess = true
    settings.allowFileAccessFromFileURLs = false
    settings.allowUniversalAccessFromFileURLs = false

    // No color given means an almost, but not fully, transparent background
    setBackgroundColor(if (backgroundColor != 0) backgroundColor else Color.argb(1, 0, 0, 0))

    if (progressListener != null) {
        // Console logging is turned on only when a progress listener is given; content debugging
        // additionally requires a debuggable build.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            // This switch is static and applies to every WebView in the process, not only this
            // one.
            WebView.setWebContentsDebuggingEnabled(true)

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                "WebView Console: ${consoleMessage.message()} -- ${consoleMessage.lineNumber()} : ${consoleMessage.sourceId()}".logE()

                // Returning true marks the message as handled after it has been logged as an
                // error.
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Forwards the load progress, from 0 to 100, as the WebView reports it.
                progressListener.invoke(newProgress)
            }
        }
    }
}

/**
 * Creates and returns a new WebView on the main thread, one at a time under [webViewLock].
 */
suspend fun createWebView(context: Context, useAppContext: Boolean = true): WebView {
    while (webViewLock.isLocked)
        delay(10)

    webViewLock.withLock {
        // WebView has to be constructed on the main thread. The application context is the
        // default, so the view does not hold the given context.
        return withContext(mainDispatcher) {
            WebView(if (useAppContext) context.applicationContext else context)
        }
    }
}

/** [isNetworkAvailable] of [context]. */
@JvmName("isNetworkAvailableOf")
suspend fun isNetworkAvailable(context: Context?): Boolean = context.isNetworkAvailable()

/**
 * True only if there is an active network that reports connected, and from M on its capabilities
 * include VALIDATED; before M the info is fetched again and isAvailable decides. A missing network
 * gives false.
 */
suspend fun Context?.isNetworkAvailable(): Boolean {
    if (this == null)
        return false // An unknown context is assumed to not be connected

    val appContext = applicationContext ?: return false

    // The return inside run leaves isNetworkAvailable itself; without an active NetworkInfo the
    // code falls through to false.
    appContext.activeNetworkInfo()?.run {
        if (isConnected) {
            return if (SDK_INT >= Build.VERSION_CODES.M)
                appContext.activeNetworkCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
            else
                appContext.activeNetworkInfo()?.isAvailable == true
        }
    }

    return false
}

/**
 * With a null context or no scope the callback gets false at once on the calling thread; otherwise
 * it is called inside the coroutine launched in the scope.
 */
fun Context?.checkNetworkAvailable(scope: CoroutineScope? = this?.contextScope, callback: (Boolean) -> Unit) {
    if (this != null && scope != null) {
        val appContext = applicationContext
        launchInScope(scope) {
            callback(appContext.isNetworkAvailable())
        }
    } else
        callback(false)
}

/**
 * A detached fragment has a null activity and gets false; lifecycleScope cancels the check when
 * the fragment's lifecycle is destroyed.
 */
fun Fragment.checkNetworkAvailable(callback: (Boolean) -> Unit) = activity.checkNetworkAvailable(lifecycleScope, callback)

/**
 * @param upload whether to check the upstream bandwidth instead of the downstream one
 */
suspend fun Context?.isNetworkSlow(upload: Boolean = false): Boolean {
    if (this == null)
        return false // An unknown context don't make any assumptions

    val appContext = applicationContext ?: return false

    // A null result from withContextOrNull becomes false through the trailing == true.
    return withContextOrNull(ioDispatcher) {
        val info: NetworkInfo? = appContext.activeNetworkInfo()
        val caps: NetworkCapabilities? = appContext.activeNetworkCapabilities()

        val bandwidth: Int
        val connectionIsIndefinitelySlow: Boolean
        val connectionTypeIsGslm: Boolean

        when {
            SDK_INT >= Build.VERSION_CODES.M && caps != null -> {
                @Suppress("MoveVariableDeclarationIntoWhen")
                val bwInt = if (upload) {
                    caps.linkUpstreamBandwidthKbps
                } else {
                    caps.linkDownstreamBandwidthKbps
                }

                bandwidth = bwInt

                @Suppress("LiftReturnOrAssignment")
                if (bandwidth > 0 && bandwidth < 1024)
                    connectionIsIndefinitelySlow = true
                else
                    connectionIsIndefinitelySlow = false
            }
            else -> {
                bandwidth = 0
                connectionIsIndefinitelySlow = false
            }
        }

        @Suppress("DEPRECATION")
        if (SDK_INT < Build.VERSION_CODES.M)
            // Counts as cellular when the legacy type is MOBILE or MOBILE_DUN before M, and when
            // the capabilities have cellular transport from M on.
            connectionTypeIsGslm = info?.type == ConnectivityManager.TYPE_MOBILE || info?.type == ConnectivityManager.TYPE_MOBILE_DUN
        else
            connectionTypeIsGslm = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

        @Suppress("DEPRECATION")
        val connectionIsSlow =
                when {
                    // Slow when the bandwidth test hit or when the subtype is GPRS or EDGE on a
                    // cellular connection.
                    connectionIsIndefinitelySlow -> {
                        true
                    }
                    (info?.subtype == TelephonyManager.NETWORK_TYPE_GPRS || info?.subtype == TelephonyManager.NETWORK_TYPE_EDGE) && connectionTypeIsGslm -> {
                        true
                    }
                    else ->
                        false
                }

        if (connectionIsSlow) {
            @Suppress("DEPRECATION")
            Exception("User has a slow connection, type ${info!!.subtype}" + if (bandwidth > 0) ", $bandwidth kbps" else "").logW()
        }

        connectionIsSlow
    } == true
}

/**
 * Whether the active network is a validated, unmetered WiFi, Ethernet or VPN connection (and not roaming where that can be checked).
 */
@Suppress("DEPRECATION")
suspend fun Context?.isStationaryNetworkActive(): Boolean {
    if (this == null)
        return false // An unknown context is assumed to not be stationary

    val appContext = applicationContext ?: return false

    return withContextOrNull(ioDispatcher) {
        val info: NetworkInfo? = appContext.activeNetworkInfo()

        // No network info, or a network that is not connected, returns false before capabilities
        // are read.
        if (info == null || !info.isConnected)
            return@withContextOrNull false

        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> if (appContext.connectivityManager.isActiveNetworkMetered)
                return@withContextOrNull false
            else
                return@withContextOrNull with(info) {
                    // Before M, WiMAX and proxy types also count as stationary, provided the
                    // network is unmetered and available.
                    isAvailable && (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET || type == ConnectivityManager.TYPE_WIMAX || type == ConnectivityManager.TYPE_PROXY || type == ConnectivityManager.TYPE_VPN)
                }
            else -> {
                val caps: NetworkCapabilities? = appContext.activeNetworkCapabilities()
                return@withContextOrNull caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)) && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
            }
        }
    } == true
}

@Suppress("DEPRECATION")
suspend fun Context?.isVpnOrProxyActive(): Boolean {
    if (this == null)
        return false // An unknown context is assumed to not have a VPN active

    val appContext = applicationContext ?: return false

    return withContextOrNull(ioDispatcher) {
        val info: NetworkInfo? = appContext.activeNetworkInfo()

        if (info == null || !info.isConnected)
            return@withContextOrNull false

        when {
            // Before M a VPN or proxy type counts. From M on, only a validated network lacking
            // NOT_VPN counts, so a proxy alone is not detected there.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> if (info.isAvailable && (info.type == ConnectivityManager.TYPE_VPN || info.type == ConnectivityManager.TYPE_PROXY))
                return@withContextOrNull true
            else
                return@withContextOrNull false
            else -> {
                val caps: NetworkCapabilities? = appContext.activeNetworkCapabilities()
                return@withContextOrNull caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            }
        }
    } == true
}

@Suppress("DEPRECATION")
suspend fun Context.networkStatus(): String = withContext(ioDispatcher) {
    // A failed lookup becomes null, and a null name is printed as the text "null".
    val netTypeName = tryAsync { activeNetworkInfo()?.typeName }.getOrNull()
    val netSubName = tryAsync { activeNetworkInfo()?.subtypeName }.getOrNull()

    val linkStats = if (SDK_INT < Build.VERSION_CODES.M)
        null
    else
        activeNetworkCapabilities()?.let {
            val down = it.linkDownstreamBandwidthKbps.toString()
            val up = it.linkUpstreamBandwidthKbps.toString()
            "$down kbps download, $up kbps upload"
        }

    val netStatus = if (isNetworkAvailable()) onlineLabel else offlineLabel

    "$netTypeName $netSubName${linkStats?.let { ", $it" }.orEmpty()} ${if (isNetworkSlow()) slowLabel else ""}$netStatus"
}

@Suppress("DEPRECATION")
private suspend fun Context.activeNetworkInfo(): NetworkInfo? = applicationContext?.run {
    withContextOrNull(ioDispatcher) {
        connectivityManager.activeNetworkInfo
    }
}

private suspend fun Context.activeNetworkCapabilities(): NetworkCapabilities? = applicationContext?.run {
    withContextOrNull(ioDispatcher) {
        // Null before M, when there is no active network, or when the system returns no
        // capabilities for it.
        if (SDK_INT >= Build.VERSION_CODES.M)
            connectivityManager.let { cm ->
                cm.activeNetwork?.let { net ->
                    cm.getNetworkCapabilities(net)
                }
            }
        else
            null
    }
}

fun Context.openUri(
        uri: String?,
        @StringRes errorMessageId: Int = R.string.unsupported_operation,
        @StringRes chooserTitle: Int? = null,
        vararg excludePackageNames: String,
        callback: (() -> Unit)? = null
) {
    // A null uri does nothing, and then the callback is not called.
    if (uri != null) {
        launchInScope(contextScope) {
            try {
                val intent = withContext(ioDispatcher) {
                    buildOpenIntent(uri, chooserTitle, this@openUri, *excludePackageNames)
                }

                // The intent is built on ioDispatcher but started in the contextScope coroutine.
                // The callback runs after a successful start or after a handled
                // ActivityNotFoundException.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                log(Log.ERROR, e)
                showToastRes(errorMessageId)
            }

            callback?.invoke()
        }
    }
}

/** Closes the connection's stream off the main thread; what failed, else null. */
@JvmName("closeConnectionOf")
suspend fun closeConnection(connection: HttpURLConnection): Throwable? = connection.closeConnection()

suspend fun HttpURLConnection.closeConnection(): Throwable? = withContext(ioContext) {
    try {
        // Getting inputStream can itself throw, for example on an error response. That failure is
        // only logged, so errorStream is still closed.
        inputStream?.close()
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine's cancellation is not swallowed like an IO
        // failure.
        if (e is CancellationException) throw e
        log(Log.DEBUG, e)
    }

    try {
        errorStream?.close()
        null
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        log(Log.DEBUG, e)
        // Only a failure closing errorStream is returned; a successful close returns null.
        e
    }
}

fun String.stripHttpScheme() = removePrefix("https://").removePrefix("http://")

fun String.isHttpUrl(): Boolean = startsWith("http", true)
