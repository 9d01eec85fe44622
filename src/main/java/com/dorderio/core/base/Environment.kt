/*
 * Holds the app-wide state (resources, directories, number formats, device details and activity
 * counts) that top-level helpers read without being passed a Context. Application.setup must run
 * first: it fills the globals, looks up the device id, carrier and Chrome version in doAsync
 * blocks, and registers SessionListener to keep the activity counters. Most getters read the
 * global res or textRes with !!, so they throw if called before setup. Unit conversions, colour
 * resolution, theme attributes and window-inset padding are built on those resources.
 * updateResources and refreshResources swap in new Resources after a configuration or locale
 * change.
 */
package com.dorderio.core.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.annotation.AttrRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.dorderio.core.R
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.AppPackage
import com.dorderio.core.util.asyncScope
import com.dorderio.core.util.colorToHsv
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.inputMethodManager
import com.dorderio.core.util.isActive
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.runCatchingLogged
import com.dorderio.core.util.setPaddingBottom
import com.dorderio.core.util.setPaddingTop
import com.dorderio.core.util.telephonyManager
import com.dorderio.core.util.toIntegerOrNull
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.util.uiThread
import com.google.gson.Gson

import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Minimum gap in darkness (0 to 1) between an accent colour and its background before
 * customAccentColor adjusts it; customColorOnAccent also uses it as the black-or-white cut-off.
 */
private const val MINIMUM_DESIRED_DIFFERENCE_IN_DARKNESS = 0.25

/**
 * Filled by a doAsync block in setup, so DEVICE_ID reads "unknown" until that block has run.
 */
private var deviceId: String? = null

private var carrier: String? = null

/**
 * Stays null until setup's Chrome lookup finishes or if it throws; CHROME_VERSION then reports -1.
 */
private var chromeVersion: Int? = null

/**
 * Holds this fixed value until setup copies the real package name.
 */
private var pkgName: String = "com.dorderio.core"

/**
 * Global Resources behind RESOURCES, configuration, displayMetrics and the unit conversions; every
 * reader uses !!, so a read before setup throws NullPointerException.
 */
private var res: Resources? = null

/**
 * Separate from res because updateResources sets it from the wrapped application context. All
 * string, formatted-string and plural lookups read it.
 */
private var textRes: Resources? = null

private var gson = Gson()

/**
 * Empty path until setup stores filesDir.
 */
private var filesDirectory: File = File("")

/** The app's cache directory, set by [setup]. */
var cacheDirectory: File = File("")
    private set

fun cacheDirectory(): File = cacheDirectory

var numberFormat: NumberFormat? = null

var decimalNumberFormat: NumberFormat? = null

var decimalSymbols: DecimalFormatSymbols? = null

/**
 * Raised in onActivityCreated and lowered in onActivityDestroyed by SessionListener; outside code
 * can only read it.
 */
var existingActivities = 0
    private set

/** The app's activities that exist now, shown or not. */
fun openActivityCount(): Int = existingActivities

/**
 * Raised in onActivityStarted and lowered in onActivityStopped; when it reaches 0 the app counts
 * as backgrounded.
 */
var runningActivities = 0
    private set

var is24HourFormat: Boolean = true
    private set

/**
 * Concurrent map because getResourceId can be called from any thread; keys are
 * "package:type:name".
 */
private val resourceIdCache: MutableMap<String, Int> = ConcurrentHashMap()

/**
 * Read from [R.dimen.toolbar_elevation] on first use unless set before.
 */
var toolbarElevation = 0f
    @Dimension get() {
        // 0f marks "not read yet", so a value of 0 set from outside is replaced by the resource on
        // the next read.
        if (field == 0f) field = res!!.getDimension(R.dimen.toolbar_elevation)
        return field
    }

val DEVICE_ID: String
    get() = deviceId ?: "unknown"

val CARRIER: String
    get() = carrier ?: "unknown"

val CHROME_VERSION: Int
    get() = chromeVersion ?: -1

val PACKAGE_NAME: String
    get() = pkgName

/**
 * Strips a trailing ".debug", e.g. "com.dorderio.core.debug" becomes "com.dorderio.core"; names
 * without it are returned unchanged.
 */
val BASE_PACKAGE_NAME: String
    get() = pkgName.removeSuffix(".debug")

val RESOURCES: Resources
    get() = res!!

val TEXT_RESOURCES: Resources
    get() = textRes!!

val GSON: Gson
    get() = gson

val FILES_DIRECTORY: File
    get() = filesDirectory

fun getFilesDirectory(): File = filesDirectory

val CACHE_DIRECTORY: File
    get() = cacheDirectory

val NUMBER_FORMAT: NumberFormat
    get() {
        // Called on every read; after the first call both null checks fail and it does nothing.
        initNumberFormats()
        return numberFormat!!
    }

val DECIMAL_NUMBER_FORMAT: NumberFormat
    get() {
        initNumberFormats()
        return decimalNumberFormat!!
    }

val DECIMAL_FORMAT_SYMBOLS: DecimalFormatSymbols
    get() {
        initNumberFormats()
        return decimalSymbols!!
    }

private fun initNumberFormats() {
    // Formats are built once from the default locale and then reused. decimalSymbols comes from
    // this first format.
    if (numberFormat == null || decimalSymbols == null) {
        val format = NumberFormat.getInstance() as DecimalFormat
        numberFormat = format
        format.isDecimalSeparatorAlwaysShown = false
        format.isGroupingUsed = false
        // Keeps up to four fraction digits with no grouping, e.g. 3.14159 becomes "3.1416" and 2.0
        // becomes "2".
        format.maximumFractionDigits = 4
        decimalSymbols = format.decimalFormatSymbols
    }
    if (decimalNumberFormat == null) {
        val format = NumberFormat.getInstance() as DecimalFormat
        decimalNumberFormat = format
        // Always shows the separator with at most one fraction digit, e.g. 2.46 becomes "2.5" in
        // an English locale; a whole number still ends in the separator.
        format.isDecimalSeparatorAlwaysShown = true
        format.isGroupingUsed = false
        format.maximumFractionDigits = 1
    }
}

/**
 * Must be called once from the Application before the getters in this file are used. Always
 * returns true. The device id, carrier and Chrome version arrive later in doAsync blocks, and
 * onChromeVersionDetermined runs through uiThread after the Chrome lookup, whether it succeeded or
 * not.
 */
@SuppressLint("HardwareIds")
fun Application.setup(
    preconfiguredGson: Gson? = null,
    onChromeVersionDetermined: Application.() -> Unit
): Boolean {
    // Resets the counters so a repeated setup starts them from zero again.
    existingActivities = 0
    runningActivities = 0
    is24HourFormat = DateFormat.is24HourFormat(this)
    // The carrier is only stored when the operator name is non-empty; otherwise CARRIER keeps
    // reporting "unknown".
    doAsync {
        val networkOperatorName = this@setup.telephonyManager.networkOperatorName
        if (networkOperatorName != null && networkOperatorName.length > 0) carrier = networkOperatorName
    }
    pkgName = packageName
    filesDirectory = filesDir
    cacheDirectory = cacheDir
    if (resources != null) {
        res = resources
        textRes = resources
    }
    AppPackage.update(packageName)
    if (preconfiguredGson != null) gson = preconfiguredGson
    // Runs after res and textRes are stored, so anything that reads RESOURCES from there finds
    // them set.
    ResourceListener.onResourcesChanged(this)
    doAsync {
        // Prefers the system ANDROID_ID; only when that is null does it fall back to an id kept in
        // the default preferences.
        com.dorderio.core.base.deviceId = Settings.Secure.getString(this@setup.contentResolver, Settings.Secure.ANDROID_ID)
        if (com.dorderio.core.base.deviceId == null) {
            val key = R.string.key_generated_device_id
            var generatedId = defaultPrefs().stringPref(key)
            // An empty preference means no id was generated yet. The new "pseudo_id_"-prefixed
            // UUID is saved, so later launches reuse the same id.
            if (generatedId.length == 0) {
                generatedId = "pseudo_id_" + UUID.randomUUID()
                defaultPrefs().setPref(key, generatedId)
            }
            com.dorderio.core.base.deviceId = generatedId
        }
        runCatchingLogged(6) {
            chromeVersion = weakRef.get()?.packageManager?.let {
                // Keeps only the major version, e.g. versionName "120.0.6099.43" gives 120; a
                // non-numeric prefix gives 0. If the lookup throws, the assignment is skipped.
                it.getPackageInfo("com.android.chrome", 0).versionName.substringBefore('.').toIntegerOrNull() ?: 0
            }
        }
        // Runs after the Chrome lookup in the same block, so the callback can read CHROME_VERSION.
        uiThread { it.onChromeVersionDetermined() }
    }
    // Registered last, so activities created before setup returns are not counted; the counters'
    // coerceAtLeast(0) keeps them from going negative.
    registerActivityLifecycleCallbacks(SessionListener())
    return true
}

val Context.activity: Activity?
    get() {
        var context = this
        // Walks the baseContext chain of wrappers until it reaches an Activity. Returns null for
        // an application or service context.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

// ARC: Android apps running on Chrome OS
val Context.runsArc: Boolean
    get() = runCatchingLogged(6) {
        // Treats a device name of more than seven characters that starts with "cheets_" or ends
        // with "_cheets", or the ARC feature flag, as ARC. Any exception gives false.
        Build.DEVICE.length > 7 && (Build.DEVICE.startsWith("cheets_") || Build.DEVICE.endsWith("_cheets"))
            || packageManager.hasSystemFeature("org.chromium.arc.device_management")
    }.getOrDefault(false)

val Context.aspectRatio: Float
    get() {
        val widthPixels = resources.displayMetrics.widthPixels.toFloat()
        val heightPixels = resources.displayMetrics.heightPixels.toFloat()
        // Long side over short side, so orientation does not matter; e.g. 1080 x 2400 gives about
        // 2.22.
        return max(widthPixels, heightPixels) / min(widthPixels, heightPixels)
    }

val Context.isTallDevice: Boolean
    get() = aspectRatio > 16f / 9f

val Fragment.configuration: Configuration
    get() = (if (isActive) resources else res!!).configuration

val configuration: Configuration
    get() = res!!.configuration

val displayMetrics: DisplayMetrics
    get() = res!!.displayMetrics

val isNougat: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

val Activity?.hasNavigationBar: Boolean
    get() {
        val decorView = this?.window?.decorView ?: return false
        // Measures the bottom tappable-element inset. It returns false when the activity has no
        // window, or when the decor view has no insets yet, such as before it is attached.
        val bottom = ViewCompat.getRootWindowInsets(decorView)
            ?.getInsets(WindowInsetsCompat.Type.tappableElement())?.bottom
        return bottom != null && bottom > 0
    }

val Fragment?.hasNavigationBar: Boolean
    get() = (this?.activity).hasNavigationBar

val Activity?.hasTranslucentStatusBar: Boolean
    get() = ((this?.window?.attributes?.flags ?: 0) and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0

val ToolbarActivity?.hasTranslucentNavigationBar: Boolean
    get() = ((this?.window?.attributes?.flags ?: 0) and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0

val Fragment.hasTranslucentNavigationBar: Boolean
    get() = toolbarActivity.let { it != null && it.hasTranslucentNavigationBar }

val Context.isNightMode: Boolean
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

val Fragment.isNightMode: Boolean
    get() = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

val Context.isDarkTheme: Boolean
    get() = isNightMode || !resolveColorAttr(android.R.attr.windowBackground, Color.WHITE).isLight

val Fragment.isDarkTheme: Boolean
    get() = isNightMode || activity?.let { !it.resolveColorAttr(android.R.attr.windowBackground, Color.WHITE).isLight } == true

/**
 * Formats with the default locale, so digits follow its numbering system.
 */
val Int.localized: String
    get() = "%d".format(this)

/** The number in the locale's format, with grouping separators. */
val Int.formatted: String
    get() = NUMBER_FORMAT.format(this)

val Long.localized: String
    get() = "%d".format(this)

val Float.localized: String
    get() = toDouble().localized

val Float.localizedWithSeparator: String
    get() = toDouble().localizedWithSeparator

val Double.localized: String
    get() = NUMBER_FORMAT.format(this)

val Double.localizedWithSeparator: String
    get() = DECIMAL_NUMBER_FORMAT.format(this)

val WindowInsetsCompat.systemWindowInsetStart: Int
    get() = if (isRtl) systemWindowInsetRight else systemWindowInsetLeft

val WindowInsetsCompat.systemWindowInsetEnd: Int
    get() = if (isRtl) systemWindowInsetLeft else systemWindowInsetRight

val isRtl: Boolean
    get() = configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

val screenSize: Point
    get() = configuration.screenSize(false)

val screenSizeDp: Point
    get() = configuration.screenSize(true)

/**
 * With no orientation it keeps the configured width and height. Landscape puts the larger side
 * first, and any other value puts the smaller side first. E.g. 400 x 800 dp with
 * ORIENTATION_LANDSCAPE gives 800 x 400.
 */
fun Configuration.screenSize(inDp: Boolean, orientation: Int? = null): Point {
    val width = when (orientation) {
        null -> screenWidthDp
        Configuration.ORIENTATION_LANDSCAPE -> max(screenWidthDp, screenHeightDp)
        else -> min(screenWidthDp, screenHeightDp)
    }
    val height = when (orientation) {
        null -> screenHeightDp
        Configuration.ORIENTATION_LANDSCAPE -> min(screenWidthDp, screenHeightDp)
        else -> max(screenWidthDp, screenHeightDp)
    }
    // Pixel output multiplies by the display density and truncates, e.g. 400 dp at density 2.75
    // gives 1100 px.
    return Point(if (inDp) width else width.dpToPx, if (inDp) height else height.dpToPx)
}

val @receiver:BoolRes Int.boolean: Boolean
    get() = res!!.getBoolean(this)

val @receiver:IntegerRes Int.int: Int
    get() = res!!.getInteger(this)

val @receiver:StringRes Int.string: String
    get() = textRes!!.getString(this)

fun string(@StringRes id: Int): String = id.string

val @receiver:DimenRes Int.pixels: Int
    @Dimension get() = res!!.getDimensionPixelSize(this)

val @receiver:DimenRes Int.dp: Float
    @Dimension get() = res!!.getDimension(this).pxToDp

val @receiver:DimenRes Int.sp: Float
    @Dimension get() = res!!.getDimension(this).pxToSp

val Float.pxToDp: Float
    /**
     * Zero returns early; other values divide by the global display density, so this needs res
     * set.
     */
    @Dimension get() = if (this == 0f) 0f else
        this / displayMetrics.density

val Int.pxToDp: Int
    /**
     * Truncates toward zero, e.g. 5 px at density 2 gives 2 dp, not 3.
     */
    @Dimension get() = toFloat().pxToDp.toInt()

val Float.dpToPx: Float
    @Dimension get() = if (this == 0f) 0f else
        displayMetrics.density * this

val Int.dpToPx: Int
    @Dimension get() = toFloat().dpToPx.toInt()

val Int.dpPx: Int
    @Dimension get() = dpToPx

val Float.pxToSp: Float
    /**
     * Divides by scaledDensity, which includes the user's font scale, so the result differs from
     * pxToDp when text is enlarged.
     */
    @Dimension get() = if (this == 0f) 0f else
        this / displayMetrics.scaledDensity

val Int.pxToSp: Int
    @Dimension get() = toFloat().pxToSp.toInt()

val Float.spToPx: Float
    @Dimension get() = if (this == 0f) 0f else
        displayMetrics.scaledDensity * this

val Int.spToPx: Int
    @Dimension get() = toFloat().spToPx.toInt()

/**
 * Pixel size of an Android system dimension, or [defaultSizeDp] converted to pixels if there is none.
 */
@Dimension
fun androidDimensionPixelSize(identifier: String, defaultSizeDp: Int): Int {
    // Looks the name up in the "android" package; an id of 0 means the system has no such
    // dimension.
    val resourceId = identifier.getResourceId("dimen", "android")
    return if (resourceId != 0) resourceId.pixels else defaultSizeDp.dpToPx
}

/**
 * Looks up the resource with this name through [Resources.getIdentifier] and caches the result.
 */
@IdRes
fun String.getResourceId(defType: String, defPackage: String? = pkgName): Int {
    val key = "$defPackage:$defType:$this"
    // A 0 result from getIdentifier is cached too, so a missing name is looked up only once per
    // key.
    return resourceIdCache[key] ?: res!!.getIdentifier(this, defType, defPackage).also { resourceIdCache[key] = it }
}

@IdRes
fun Resources.Theme.resolveAttributeId(@AttrRes attrId: Int): Int? {
    val value = TypedValue()
    // Resolves references to their final value and returns its resource id. Returns null when the
    // theme lacks the attribute.
    return if (resolveAttribute(attrId, value, true)) value.resourceId else null
}

@IdRes
fun Context.resolveAttributeId(@AttrRes attrId: Int): Int? = theme.resolveAttributeId(attrId)

fun @receiver:StringRes Int.getFormattedString(vararg formatArgs: Any): String =
    textRes!!.getString(this, *formatArgs)

/** The app's string [id], formatted with [formatArgs]. */
@JvmName("formattedString")
fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any): String = id.getFormattedString(*formatArgs)

fun @receiver:PluralsRes Int.getQuantityString(quantityAndFirstFormatArg: Int, vararg additionalFormatArgs: Any): String =
    textRes!!.getQuantityString(this, quantityAndFirstFormatArg, quantityAndFirstFormatArg, *additionalFormatArgs)

val Int.colorToHex: String
    get() = "#%08X".format(0xFFFFFFFFL and toLong())

val Int.colorToHexOpaque: String
    get() = "#%06X".format(0xFFFFFF and this)

fun String?.hexToColor(): Int? = hexToColor

val String?.hexToColor: Int?
    get() = parseHexColor(6)

/** The colour as "#RRGGBB", its alpha left out. */
fun colorToHexOpaque(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

/**
 * Parses a 3, 6 or 8 digit hex color (leading # optional); failures are logged at [logLevel].
 */
fun String?.parseHexColor(logLevel: Int): Int? =
    if (this != null && length > 0) runCatchingLogged(null) {
        val hex = replace("#", "").trim()
        when (hex.length) {
            // Each short digit is doubled, e.g. "f0a" becomes "#ff00aa".
            3 -> Color.parseColor("#" + hex[0] + hex[0] + hex[1] + hex[1] + hex[2] + hex[2])
            6 -> Color.parseColor("#$hex")
            // Drops the first two digits, so "80FF0000" parses as "#FF0000", opaque red.
            8 -> Color.parseColor("#" + hex.removeRange(0, 2))
            else -> null
        }
    }.getOrElse {
        logThrowable(logLevel, it)
        null
    } else null

val @receiver:ColorInt Int.darkness: Double
    get() = 1 - (0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)) / 255

val @receiver:ColorInt Int.isLight: Boolean
    get() = this == 0 || darkness <= 0.5

@ColorInt
fun Context?.resolveColor(@ColorRes colorId: Int): Int =
    if (colorId == 0) 0 else ResourcesCompat.getColor(this?.resources ?: res!!, colorId, this?.theme)

@ColorInt
fun Fragment.resolveColor(@ColorRes colorId: Int): Int = activity.resolveColor(colorId)

@ColorInt
fun View.resolveColor(@ColorRes colorId: Int): Int = context.resolveColor(colorId)

/** The colour [colorId] in the theme of [context], or of the app's resources without one. */
@ColorInt
@JvmName("resolveColorOf")
fun resolveColor(context: Context?, @ColorRes colorId: Int): Int = context.resolveColor(colorId)

@ColorInt
fun Resources.Theme.resolveColor(@ColorRes colorId: Int): Int = ResourcesCompat.getColor(res!!, colorId, this)

@ColorInt
fun Context?.resolveColorAttr(@AttrRes attrId: Int, @ColorInt defaultColor: Int): Int =
    this?.theme?.resolveColorAttr(attrId, defaultColor) ?: defaultColor

@ColorInt
fun Resources.Theme.resolveColorAttr(@AttrRes attrId: Int, @ColorInt defaultColor: Int): Int {
    val value = TypedValue()
    // Returns defaultColor at once when the theme lacks the attribute.
    if (!resolveAttribute(attrId, value, true)) return defaultColor
    val array = obtainStyledAttributes(value.data, intArrayOf(attrId))
    // Tries the value as a plain colour first. If that throws, it takes the default colour of a
    // colour state list, and defaultColor if both fail.
    val color = runCatchingLogged(2) { array.getColor(0, defaultColor) }.getOrElse {
        runCatchingLogged(2) { array.getColorStateList(0)?.defaultColor }.getOrNull() ?: defaultColor
    }
    // Recycled after the lookups, since a TypedArray is a shared resource that must be returned.
    array.recycle()
    return color
}

fun Context.resolveDrawableAttr(@AttrRes attrId: Int): Drawable? = theme.resolveDrawableAttr(attrId)

fun Resources.Theme.resolveDrawableAttr(@AttrRes attrId: Int): Drawable? {
    val value = TypedValue()
    return if (resolveAttribute(attrId, value, true)) {
        val array = obtainStyledAttributes(value.data, intArrayOf(attrId))
        // Copied out before recycle, which leaves the array unusable.
        val drawable = array.getDrawable(0)
        array.recycle()
        drawable
    } else null
}

fun Context?.getDrawableRes(@DrawableRes drawableId: Int): Drawable =
    ResourcesCompat.getDrawable(this?.resources ?: res!!, drawableId, this?.theme)!!

val Context?.textColorPrimary: Int
    get() = resolveColorAttr(android.R.attr.textColorPrimary, iconColorActive)

val Context?.textColorSecondary: Int
    get() = resolveColorAttr(android.R.attr.textColorSecondary, iconColorInactive)

/**
 * Accent color from [Config], made darker or lighter where it is too close in darkness to the
 * [defaultBackgroundColor]. Results are cached per background color.
 */
val Context?.customAccentColor: Int?
    get() {
        // Returns null when Config has no accent colour, so accentColor falls back to the theme's.
        var color = Config.accentColor ?: return null
        val backgroundColor = defaultBackgroundColor

        // The cache key is only the background colour, so the first result computed for a
        // background is reused after that.
        Config.accentColorCache[backgroundColor]?.let { return it }

        val bkgDarkness = backgroundColor.darkness

        // Adjusts only when the colours are too close in darkness. E.g. accent #FFEB3B (about
        // 0.13) on white (0) differs by less than 0.25.
        if (abs(color.darkness - bkgDarkness) < MINIMUM_DESIRED_DIFFERENCE_IN_DARKNESS) {
            // Black on a dark theme becomes white outright instead of being lightened through HSV.
            if (color == Color.BLACK && this != null && isDarkTheme)
                color = Color.WHITE
            else
                color = Color.HSVToColor(colorToHsv(color).apply {
                    // Sets HSV value from the background. On white (darkness 0) it becomes 1 -
                    // 0.25 = 0.75; on a background of darkness 0.9 it becomes 1 - 0.4 = 0.6.
                    this[2] = 1f - (if (bkgDarkness < 0.5) bkgDarkness + MINIMUM_DESIRED_DIFFERENCE_IN_DARKNESS else bkgDarkness - 0.5).toFloat()
                })
        }

        Config.accentColorCache[backgroundColor] = color

        return color
    }

/**
 * Accent color from the theme, falling back to [R.color.accent].
 */
val Context?.originalAccentColor: Int
    get() = resolveColorAttr(R.attr.colorAccent, resolveColor(R.color.accent))

val Context?.accentColor: Int
    get() = customAccentColor ?: originalAccentColor

val Fragment.accentColor: Int
    get() = activity.accentColor

val View.accentColor: Int
    get() = context.accentColor

val Context?.primaryColor: Int
    get() = resolveColorAttr(R.attr.colorPrimary, resolveColor(R.color.primary))

val Fragment.primaryColor: Int
    get() = activity.primaryColor

val View.primaryColor: Int
    get() = context.primaryColor

/**
 * Window background of the context's activity, falling back to [R.color.background].
 */
val Context?.defaultBackgroundColor: Int
    get() = (this?.activity ?: this).resolveColorAttr(
        android.R.attr.windowBackground,
        resolveColor(R.color.background)
    )

val Fragment.defaultBackgroundColor: Int
    get() = activity.defaultBackgroundColor

val View.defaultBackgroundColor: Int
    get() = context.defaultBackgroundColor

val Context?.surfaceColor: Int
    get() = resolveColorAttr(R.attr.colorSurface, resolveColor(R.color.backgroundLight))

val Fragment.surfaceColor: Int
    get() = activity.surfaceColor

val View.surfaceColor: Int
    get() = context.surfaceColor

val Context?.darkBackgroundColor: Int
    get() = resolveColorAttr(R.attr.colorBackgroundDark, resolveColor(R.color.backgroundDark))

val Context?.titleColor: Int
    get() = resolveColorAttr(R.attr.colorTitle, resolveColor(R.color.title))

val Context?.bodyColor: Int
    get() = resolveColorAttr(R.attr.colorBody, resolveColor(R.color.body))

/**
 * Color for icons in their active state.
 */
val Context?.iconColorActive: Int
    get() = resolveColorAttr(R.attr.colorIconActive, resolveColor(R.color.iconActive))

/**
 * Color for icons in their inactive state.
 */
val Context?.iconColorInactive: Int
    get() = resolveColorAttr(R.attr.colorIconInactive, resolveColor(R.color.iconInactive))

/**
 * Color on accent from [Config]; without one, black or white depending on the darkness of the
 * [customAccentColor], if there is one.
 */
val Context?.customColorOnAccent: Int?
    get() = Config.colorOnAccent ?: customAccentColor?.let {
        // Accent colours with darkness below 0.25 get black text or icons, all others white; e.g.
        // the adjusted yellow above is still light and gets black.
        if (it.darkness < MINIMUM_DESIRED_DIFFERENCE_IN_DARKNESS) Color.BLACK else Color.WHITE
    }

val Context?.originalColorOnAccent: Int
    get() = resolveColorAttr(R.attr.colorAccentForeground, resolveColor(R.color.accentForeground))

val Context?.colorOnAccent: Int
    get() = customColorOnAccent ?: originalColorOnAccent

val Fragment.colorOnAccent: Int
    get() = activity.colorOnAccent

val View.colorOnAccent: Int
    get() = context.colorOnAccent

val Context?.customColorOnPrimary: Int?
    get() = colorOnPrimary.takeIf { it != originalColorOnPrimary }

val Context?.originalColorOnPrimary: Int
    get() = resolveColorAttr(R.attr.colorOnPrimary, resolveColor(R.color.primaryForeground))

val Context?.colorOnPrimary: Int
    get() = Config.colorOnPrimary ?: originalColorOnPrimary

val Fragment.colorOnPrimary: Int
    get() = activity.colorOnPrimary

val View.colorOnPrimary: Int
    get() = context.colorOnPrimary

val Context?.strokeColor: Int
    get() = resolveColorAttr(R.attr.colorStroke, resolveColor(R.color.gray4))

val Fragment.strokeColor: Int
    get() = activity.strokeColor

val View.strokeColor: Int
    get() = context.strokeColor

fun Fragment.hideKeyboard(focus: View? = null): Boolean {
    val activity = activity
    // Passes the fragment's lifecycleScope so the queued hide is tied to the fragment.
    return activity != null && activity.hideKeyboard(focus, lifecycleScope)
}

fun View.hideKeyboard(fragment: Fragment? = null): Boolean {
    // Prefers the fragment's activity when given, else the view's own context.
    val context = fragment?.activity ?: context
    return context != null && context.hideKeyboard(this, fragment?.lifecycleScope)
}

/**
 * Hides the soft keyboard of [focus] or of the activity's focused view.
 * @return whether there was a window to hide it from.
 */
fun Context.hideKeyboard(focus: View? = null, scope: CoroutineScope? = null): Boolean {
    // Uses the given view's window token, else the token of the activity's focused view; with
    // neither, nothing is queued.
    val windowToken = focus?.windowToken ?: activity?.window?.currentFocus?.windowToken
    return if (windowToken != null) {
        (scope ?: asyncScope).launch(uiDispatcher) {
            // Runs on uiDispatcher inside the given scope, or asyncScope when none is passed.
            this@hideKeyboard.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
        // True only means a hide was queued, not that a keyboard was showing.
        true
    } else false
}

/**
 * Public external storage folder, trying the app's external files folder when that fails.
 */
fun Context.externalDirectory(subfolder: String): File =
    runCatchingLogged(6) { Environment.getExternalStoragePublicDirectory(subfolder)?.also { it.mkdirs() } }.getOrNull()
        ?: runCatchingLogged(6) { File(Environment.getExternalStorageDirectory(), subfolder).also { it.mkdirs() } }.getOrNull()
        ?: runCatchingLogged(6) { getExternalFilesDir(subfolder)?.also { it.mkdirs() } }.getOrNull()
        ?: File(Environment.getExternalStorageDirectory(), subfolder)

/**
 * Replaces any earlier inset listener on this view, because a view holds only one.
 */
fun View.doOnApplyWindowInsets(listener: View.(WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.listener(insets)
        // Returns the insets unconsumed so child views still receive them.
        insets
    }
}

/** Adds the side and bottom insets of the system bars to this view's own padding. */
fun View.setInsetsPadding() {
    // Captures the original padding once, so repeated inset passes add the inset to it rather than
    // stacking; top padding is left as it is at each pass.
    val left = paddingLeft
    val right = paddingRight
    val bottom = paddingBottom
    doOnApplyWindowInsets { insets ->
        setPadding(left + insets.systemWindowInsetLeft, paddingTop, right + insets.systemWindowInsetRight, bottom + insets.systemWindowInsetBottom)
    }
}

/**
 * Adds the status bar inset to the top padding, and the side insets to the horizontal padding if
 * [andVerticalNavigationBarInset] is set.
 */
fun View.fitStatusBar(andVerticalNavigationBarInset: Boolean = false) {
    // Saved before the listener is set, so each inset pass starts from the original padding. The
    // side values are only used when andVerticalNavigationBarInset is set.
    val top = paddingTop
    val left = if (andVerticalNavigationBarInset) paddingLeft else 0
    val right = if (andVerticalNavigationBarInset) paddingRight else 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        if (andVerticalNavigationBarInset) v.setPadding(
            insets.systemWindowInsetLeft + left,
            insets.systemWindowInsetTop + top,
            insets.systemWindowInsetRight + right,
            v.paddingBottom
        ) else v.setPaddingTop(insets.systemWindowInsetTop + top)
        insets
    }
}

/** [fitStatusBar] under the name the screens call it by. */
fun View.applyInsetPaddingTop(andVerticalNavigationBarInset: Boolean = false) = fitStatusBar(andVerticalNavigationBarInset)

/**
 * Adds navigation bar insets to the padding: the side insets if [vertical], the bottom inset if
 * [horizontal].
 */
fun View.fitNavigationBar(
    vertical: Boolean = false,
    horizontal: Boolean = true,
    listener: (View.(WindowInsetsCompat) -> Unit)? = null
) {
    // Captured once for the same reason as in fitStatusBar; with both flags false the listener
    // changes no padding and only calls listener.
    val bottom = if (horizontal) paddingBottom else 0
    val left = if (vertical) paddingLeft else 0
    val right = if (vertical) paddingRight else 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        if (vertical) v.setPadding(
            insets.systemWindowInsetLeft + left,
            v.paddingTop,
            insets.systemWindowInsetRight + right,
            if (horizontal) insets.systemWindowInsetBottom + bottom else v.paddingBottom
        ) else if (horizontal) v.setPaddingBottom(insets.systemWindowInsetBottom + bottom)
        // Called after the padding is applied, so the listener sees the updated padding.
        listener?.invoke(v, insets)
        insets
    }
}

/**
 * Updates res and textRes before notifying, so listeners read the new resources.
 */
fun Context.refreshResources() {
    updateResources()
    ResourceListener.onResourcesChanged(this)
}

fun Context.updateApplicationResources(): Unit? = applicationContext?.updateResources()

fun Context.updateResources() {
    // Replaces res only when this context has different, non-null resources.
    if (res != resources && resources != null) {
        // On the application context, when night mode is forced rather than following the system,
        // the old uiMode is copied into the new configuration so the forced mode survives the
        // swap.
        if (this == applicationContext && res != null
            && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        ) {
            resources.configuration.uiMode = res!!.configuration.uiMode
        }
        res = resources
    }
    // For the application context the text resources come from the wrapped context, so
    // Config.contextWrapper can change them; any other context uses its own.
    val textResources = if (this == applicationContext) wrapAttachBaseContext().resources else resources
    if (textRes != textResources) textRes = textResources
}

/**
 * @param fromAttachBaseContext Use true only when the context is from [ContextWrapper.attachBaseContext].
 */
fun Context.wrapAttachBaseContext(fromAttachBaseContext: Boolean = false): Context =
    Config.contextWrapper?.wrapAttachBaseContext(this, fromAttachBaseContext) ?: this

/**
 * Returns the context unchanged when Config has no wrapper.
 */
fun Context.wrapContext(): Context =
    Config.contextWrapper?.wrapContext(this) ?: this

/**
 * Counts the app's existing and running activities and tells [Config.sessionListener] when a session starts, an
 * activity is shown and the app goes to or comes back from the background.
 */
class SessionListener : Application.ActivityLifecycleCallbacks {
    /**
     * Set the first time the last activity stops outside a configuration change. Nothing here
     * clears it, so every later session start reports it as true.
     */
    private var wentToBackground = false

    /**
     * Marks that the last running activity stopped only to be recreated. The next start is then
     * not treated as a new session.
     */
    private var changingConfigurations = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {
        existingActivities++
    }

    override fun onActivityStarted(activity: Activity) {
        // Counted before the check, so 1 means the first visible activity.
        runningActivities++
        if (runningActivities == 1 && !changingConfigurations) {
            // Fires when the app goes from no running activity to one, e.g. at launch or on return
            // from the background.
            Config.sessionListener?.onSessionStart(activity, wentToBackground, false)
            if (wentToBackground)
                // With false as the last argument this reports the return from the background,
                // pairing with the true call in onActivityStopped.
                Config.sessionListener?.onActivityToBackground(activity.hashCode(), activity, false)
        }
        // Cleared on every start so the flag covers only the start that directly follows the
        // configuration change.
        changingConfigurations = false
    }

    override fun onActivityResumed(activity: Activity) {
        Config.sessionListener?.onScreenEvent(activity.javaClass.simpleName, activity)
    }

    override fun onActivityPaused(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) {
        // Floored at 0 in case a stop arrives for an activity whose start was not counted.
        runningActivities = (runningActivities - 1).coerceAtLeast(0)
        // E.g. on rotation the count drops from 1 to 0 with isChangingConfigurations true. The
        // recreated activity's start then raises it to 1 without a session start or background
        // event.
        changingConfigurations = runningActivities == 0 && activity.isChangingConfigurations
        // Backgrounded only when nothing is running and the stop is not a recreation.
        if (runningActivities == 0 && !activity.isChangingConfigurations) {
            wentToBackground = true
            Config.sessionListener?.onActivityToBackground(activity.hashCode(), activity, true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) { }

    override fun onActivityDestroyed(activity: Activity) {
        // Floored at 0 like runningActivities.
        existingActivities = (existingActivities - 1).coerceAtLeast(0)
    }
}

/** The boolean resource [id] (such as whether the device counts as a tablet). */
fun bool(@androidx.annotation.BoolRes id: Int): Boolean = RESOURCES.getBoolean(id)
/**
 * Same result as bool.
 */
fun boolRes(@androidx.annotation.BoolRes id: Int): Boolean = bool(id)
