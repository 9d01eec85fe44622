/*
 * Sets up seek bars, each paired with an optional text field, as value pickers for integers,
 * one-decimal numbers and times. It also holds editor limits, tips, loading URL fragments, media
 * JSON building and editor feature checks. Each init function first clears the seek bar's old
 * listener and maps min..max onto progress 0..(max - min). When the field is an EditText, it
 * installs a text watcher that parses typed input and pushes it into progress and the listener. It
 * then attaches a seek bar listener that writes dragged values back into the text, and a shared
 * dragging flag makes the watcher ignore text changes while a drag runs. The listener's Boolean is
 * false for values sent during a drag, and true for typed values, for changes made in code and for
 * the delayed value after a drag ends.
 */
package com.dorderio.app.utilities.editor

import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.TimeFormat
import com.dorderio.app.model.formatTimes
import com.dorderio.app.model.parseDate
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.DateTimeMillisecondsKeyListener
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isDorderio
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.core.base.getActivity
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getInitializedDecimalSymbols
import com.dorderio.core.base.getString
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.base.localized
import com.dorderio.core.base.localizedWithSeparator
import com.dorderio.core.base.putInt
import com.dorderio.core.util.clearFocusOnImeDone
import com.dorderio.core.util.doAfterTextChange
import com.dorderio.core.util.doAfterTextChangeWithRemoved
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.logError
import com.dorderio.core.util.runOnUi
import com.dorderio.core.util.parseDoubleInRange
import com.dorderio.core.util.parseDoubleUpTo
import com.dorderio.core.util.parseIntInRange
import com.dorderio.core.util.parseIntUpTo
import com.dorderio.core.util.textOrNull
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

const val INPUT_DELAY = 250L
/**
 * Ten updates per second gives a 1000 / 10 = 100 ms window in the pickers' listeners; drag
 * notifications closer together than that are deferred by 100 ms.
 */
private const val DEFAULT_VALUE_UPDATE_FPS = 10

/**
 * Turns the seek bar into an integer picker over min..max, with tvValue showing the value and,
 * when it is an EditText, accepting typed values up to manualInputMax. Returns the installed text
 * watcher, or null when tvValue is not an EditText.
 */
fun SeekBar.initValuePicker(
    tvValue: TextView? = null,
    min: Int = 0,
    max: Int = getMax(),
    manualInputMax: Int = max,
    current: Int? = null,
    insidePullOutPicker: Boolean = false,
    updateFps: Int = DEFAULT_VALUE_UPDATE_FPS,
    contentDescription: String? = null,
    listener: (Int, Boolean) -> Unit
): TextWatcher? {
    // Shared by reference with ValuePickerListener, which sets it for the length of a drag; while
    // it is set, the text watcher below ignores the text that the seek bar listener writes.
    val dragging = Ref.BooleanRef()
    var l: TextWatcher? = null

    if (contentDescription != null) setContentDescription(contentDescription)
    // The old listener is removed first so that setting max and progress below does not report
    // values to a previous picker's listener.
    setOnSeekBarChangeListener(null)
    // Progress runs from 0 to max - min and is offset by min; e.g. min -5 and max 300 give a max
    // of 305, and a value of 0 sits at progress 5.
    setMax(max - min)

    if (current != null) {
        tvValue?.setText(current.localized)
        progress = current - min
    }

    (tvValue as? EditText)?.run {
        // The signed flag is added only when negative values are allowed.
        setInputType((if (min < 0) InputType.TYPE_NUMBER_FLAG_SIGNED else 0) or InputType.TYPE_CLASS_NUMBER)

        // The lambda returns the localized form of the parsed value, or null when a drag is
        // running or the text does not parse within the limits.
        l = doAfterTextChange {
            var s: String? = null

            if (!dragging.element) {
                // Typed values are bounded by manualInputMax, which may differ from the seek bar's
                // max; only a negative min uses the range parser.
                val value = if (min < 0) parseIntInRange(it, min, manualInputMax) else parseIntUpTo(it, manualInputMax)

                if (value != null) {
                    s = value.localized

                    // The listener fires only when the text already equals the localized form of
                    // its value, so text that formats differently commits nothing.
                    if (s == it) {
                        // A value below min is sent as min while progress is left unchanged; e.g.
                        // with min 1, typing 0 calls the listener with 1.
                        val valueFinal = value.coerceAtLeast(min)

                        if (value >= min) progress = value - min
                        listener(valueFinal, true)
                    }
                }
            }

            s
        }

        setImeDoneListener(insidePullOutPicker)
    }

    // Attached last, after progress was set, so the setup steps above don't trigger it.
    setOnSeekBarChangeListener(ValuePickerListener(min, dragging, tvValue, updateFps, listener, insidePullOutPicker))

    return l
}

/**
 * Same picker for values with one decimal place: the seek bar counts tenths, so min 0 and max 10
 * give 100 steps, and the listener receives the value as a Float.
 */
fun SeekBar.initOneDecimalValuePicker(
    tvValue: TextView? = null,
    min: Int = 0,
    max: Int = getMax(),
    manualInputMax: Int = max,
    current: Float? = null,
    insidePullOutPicker: Boolean = false,
    updateFps: Int = DEFAULT_VALUE_UPDATE_FPS,
    contentDescription: String? = null,
    listener: (Float, Boolean) -> Unit
): TextWatcher? {
    // The seek bar works on values multiplied by 10 to keep one decimal place
    fun Int.scaled() = this * 10
    // Rounds to the nearest tenth; e.g. 2.46 becomes 25, and 25 maps back to 2.5 through
    // fromScaled.
    fun Float.toScaledInt() = (this * 10).roundToInt()
    fun Double.toScaledInt() = (this * 10).roundToInt()
    fun Int.fromScaled() = this / 10.0

    val minScaled = min.scaled()
    // With min 1, minScaled is 10 but typed values down to 1 (that is 0.1) are accepted, so 0.5 is
    // kept; a min of 0 or below leaves the two equal.
    val manualInputMinScaled = if (min > 0) 0.1f.toScaledInt() else minScaled  // Prohibit zero if the minimum is positive
    val maxScaled = max.scaled()
    // Without a current value, the seek bar's existing progress is read as whole units and
    // multiplied by 10.
    val currentScaled = current?.toScaledInt() ?: (progress * 10)

    val dragging = Ref.BooleanRef()
    val ignoreProgressUpdate = Ref.BooleanRef()
    var l: TextWatcher? = null

    if (contentDescription != null) setContentDescription(contentDescription)
    setOnSeekBarChangeListener(null)
    setMax(maxScaled - minScaled)

    // Any trailing decimal separator, as given by getInitializedDecimalSymbols, is removed from
    // the formatted value.
    tvValue?.text = currentScaled.fromScaled().localizedWithSeparator
        .removeSuffix(getInitializedDecimalSymbols().decimalSeparator.toString())

    // Clamped at 0 so a current value below min cannot give negative progress.
    progress = (currentScaled - minScaled).coerceAtLeast(0)

    (tvValue as? EditText)?.run {
        setInputType(
            (if (min < 0) InputType.TYPE_NUMBER_FLAG_SIGNED else 0) or InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_CLASS_NUMBER
        )

        l = doAfterTextChange {
            var text: String? = null

            if (!dragging.element) {
                val value = if (min < 0) parseDoubleInRange(it, min, manualInputMax) else parseDoubleUpTo(it, manualInputMax)
                // Text containing the decimal separator is compared with the separator-bearing
                // format and other text with the plain one, so both whole numbers and numbers with
                // a decimal part can match their typed form.
                text =
                    if (getInitializedDecimalSymbols().decimalSeparator in it)
                        value?.localizedWithSeparator
                    else
                        value?.localized

                if (value != null && text == it) {
                    val valueScaled = value.toScaledInt()

                    // Nothing happens when progress already shows this value, so text written back
                    // for the current value does not notify again.
                    if (progress != valueScaled - minScaled) {
                        val valueFinal: Double

                        // Example with min 1: typing 0 gives valueScaled 0, below
                        // manualInputMinScaled 1, so progress moves to 0 and the listener gets
                        // 0.1.
                        if (valueScaled < manualInputMinScaled) {
                            // Progress is moved here only when min is positive.
                            if (manualInputMinScaled != minScaled) {
                                // The flag covers only this assignment, so
                                // OneDecimalValuePickerListener skips its own immediate notify and
                                // the listener is called once below with the final value.
                                ignoreProgressUpdate.element = true
                                progress = 0
                                ignoreProgressUpdate.element = false
                            }

                            valueFinal = manualInputMinScaled.fromScaled()
                        } else {
                            valueFinal = value

                            ignoreProgressUpdate.element = true
                            progress = (valueScaled - minScaled).coerceAtLeast(0)
                            ignoreProgressUpdate.element = false
                        }

                        listener(valueFinal.toFloat(), true)
                    }
                }
            }

            text
        }

        setImeDoneListener(insidePullOutPicker)
    }

    // The listener receives minScaled, so it turns progress back into a value by adding minScaled
    // and dividing by 10.
    setOnSeekBarChangeListener(
        OneDecimalValuePickerListener(
            min = minScaled,
            dragging = dragging,
            tvValue = tvValue,
            updateFps = updateFps,
            ignoreProgressUpdate = ignoreProgressUpdate,
            listener = listener,
            insidePullOutPicker = insidePullOutPicker
        )
    )

    return l
}

/**
 * Picker for a time in milliseconds over min..max. The default current value is parsed from
 * tvValue's text. manualInputMin and manualInputMax bound typed times separately from the seek bar
 * range, and formatReferenceTime supplies a reference time for formatTimes. onFocusChange reports
 * when the field is focused or the bar is being dragged.
 */
fun SeekBar.initTimePicker(
    tvValue: TextView? = null,
    min: Long = 0,
    max: Long = getMax().toLong(),
    current: Long? = tvValue?.textOrNull()?.parseDate()?.time,
    manualInputMin: Long = min,
    manualInputMax: Long = max,
    msPlacesAccuracy: MsPlacesAccuracy = MsPlacesAccuracy.MS,
    insidePullOutPicker: Boolean = false,
    contentDescription: String? = null,
    formatReferenceTime: (() -> Long)? = null,
    onFocusChange: ((Boolean) -> Unit)? = null,
    listener: (Long, Boolean) -> Unit
): TextWatcher? {
    // With MS accuracy one step is one millisecond; otherwise the time is divided by msPerStep and
    // rounded. E.g. if msPerStep were 100, 1 250 ms would give 13 steps, and 13 steps would map
    // back to 1 300 ms.
    fun timeToProgress(time: Long): Int =
        if (msPlacesAccuracy == MsPlacesAccuracy.MS) time.toInt()
        else (time.toDouble() / msPlacesAccuracy.msPerStep).roundToInt()

    fun progressToTime(value: Int): Long =
        if (msPlacesAccuracy == MsPlacesAccuracy.MS) value.toLong()
        else msPlacesAccuracy.msPerStep * value.toLong()

    // Plain locals are enough here because every closure that reads or writes them is created
    // inside this function.
    var dragging = false
    // Tracks field focus and drag together, so onFocusChange is called only when that combined
    // state flips.
    var focused = isFocused
    var l: TextWatcher? = null

    if (contentDescription != null) setContentDescription(contentDescription)
    setOnSeekBarChangeListener(null)

    // A max of 0 or below leaves the seek bar's current max in place.
    if (max > 0)
        setMax(timeToProgress(max - min))

    if (current != null) {
        tvValue?.setText(formatReferenceTime?.let { current.formatTimes(it(), accuracy = msPlacesAccuracy.msPlaces) } ?: current.formatTimes(accuracy = msPlacesAccuracy.msPlaces))
        progress = timeToProgress(current - min)
    }

    (tvValue as? EditText)?.run {
        setKeyListener(DateTimeMillisecondsKeyListener.createForTextView(this))

        // Receives the text before and after the change; the lambda returns s, which is the
        // previous text, the clamped or reformatted time or null, and it returns null while a drag
        // is running.
        l = doAfterTextChangeWithRemoved { removed, inserted ->
            var result: String? = null

            if (!dragging) {
                val value = inserted.parseDate()?.time
                var s: String? = removed

                // E.g. if the separator is ':', "01:02.5" becoming "01025" equals the old text
                // with the separator, '.' and ',' stripped, so nothing is committed.
                if (inserted != removed &&
                    inserted == removed.replace(TimeFormat.separator.toString(), "").replace(".", "").replace(",", "")
                ) {
                    // Don't update anything while only removing separators
                } else if (value != null && manualInputMax > 0 && value > manualInputMax) {
                    // Deleting the first ':' or, when there are two, the last one can leave an
                    // over-limit number; in both cases the previous text is kept instead of
                    // jumping to the maximum.
                    s = if (inserted == removed.replaceFirst(":", ""))
                        removed
                    else if (
                        (removed.count { it == ':' } == 2) &&
                        (removed.indexOfLast { it == ':' }.let { removed.removeRange(it, it + 1) } == inserted)
                    )
                        removed
                    else
                        formatReferenceTime?.let { manualInputMax.formatTimes(it(), accuracy = msPlacesAccuracy.msPlaces) } ?: manualInputMax.formatTimes(accuracy = msPlacesAccuracy.msPlaces)
                } else {
                    // s is null when the text does not parse.
                    s = formatReferenceTime?.let { value?.formatTimes(it(), accuracy = msPlacesAccuracy.msPlaces) } ?: value?.formatTimes(accuracy = msPlacesAccuracy.msPlaces)
                }

                // A value is committed only when formatting it reproduces the typed text exactly.
                if (value != null && s != null && s == inserted) {
                    // Below manualInputMin the listener receives manualInputMin and progress is
                    // left unchanged; e.g. with manualInputMin 1000, a typed 500 sends 1000.
                    val valueFinal = value.coerceAtLeast(manualInputMin)

                    if (value >= manualInputMin) {
                        progress = timeToProgress(value - min)
                        logDebug("Time picker update final to $value")
                        listener(value, true)
                    } else {
                        listener(valueFinal, true)
                    }
                }

                result = s
            }

            result
        }

        // The earlier read was the seek bar's focus; inside run, isFocused reads the text field's.
        focused = focused || isFocused
        // The wrapper counts a running drag as focus, so losing field focus mid-drag reports
        // nothing.
        setImeDoneListener(insidePullOutPicker, onFocusChange?.let { change ->
            { hasFocus: Boolean ->
                val newFocus = hasFocus || dragging
                if (newFocus != focused) {
                    focused = newFocus
                    change(newFocus)
                }
            }
        })
    }

    // Unlike the value pickers' listeners, this one does not throttle by a frame rate: each user
    // change notifies at once with false.
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser || dragging) {
                val value = progressToTime(progress) + min
                tvValue?.clearFocus()
                tvValue?.setText(formatReferenceTime?.let { value.formatTimes(it(), accuracy = msPlacesAccuracy.msPlaces) } ?: value.formatTimes(accuracy = msPlacesAccuracy.msPlaces))

                logDebug("Value picker update to $value")
                listener(value, false)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            dragging = true
            tvValue?.hideKeyboard()
            if (!focused) {
                focused = true
                onFocusChange?.invoke(true)
            }
            if (insidePullOutPicker)
                Event("cmdBlockPullOutPicker", obj = true).schedule()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            dragging = false
            // Focus loss is reported only if the text field does not hold focus when the drag
            // ends.
            if (focused && (tvValue as? EditText)?.isFocused != true) {
                focused = false
                onFocusChange?.invoke(false)
            }
            if (insidePullOutPicker)
                Event("cmdBlockPullOutPicker", obj = false).schedule()

            val value = progressToTime(seekBar.progress) + min
            logDebug("Time picker update final to $value")

            runOnUi {
                tvValue?.setText(formatReferenceTime?.let { value.formatTimes(it(), accuracy = msPlacesAccuracy.msPlaces) } ?: value.formatTimes(accuracy = msPlacesAccuracy.msPlaces))
                listener(value, true)
            }
        }
    })

    return l
}

/**
 * Makes the Done key end editing and hides the keyboard when the field loses focus while its
 * activity is not destroyed. Inside a pull-out picker it also sends cmdBlockPullOutPicker with the
 * focus state. It replaces any focus listener already on the view, and the optional onFocusChange
 * is called last with the raw focus flag.
 */
private fun TextView.setImeDoneListener(
    insidePullOutPicker: Boolean,
    onFocusChange: ((Boolean) -> Unit)? = null
) {
    imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
    clearFocusOnImeDone()

    setOnFocusChangeListener { v, hasFocus ->
        v.context.getActivity()?.run {
            if (!isDestroyed && !hasFocus)
                hideKeyboard(v)
        }

        if (insidePullOutPicker)
            Event("cmdBlockPullOutPicker", obj = hasFocus).schedule()

        onFocusChange?.invoke(hasFocus)
    }
}

/**
 * Negative minimums such as LETTER_SPACING_MIN rely on the signed input that the pickers enable
 * when min is below 0.
 */
const val WORD_SPACING_MIN = 0
const val WORD_SPACING_MAX = 300
const val LETTER_SPACING_MIN = -5
const val LETTER_SPACING_MAX = 300
const val TEXT_SIZE_MIN = 1
const val TEXT_SIZE_MAX = 999
const val INDENT_MIN = 0
const val INDENT_MAX = 200
const val LINE_SPACING_MIN = -10
const val LINE_SPACING_MAX = 300
const val PARAGRAPH_SPACING_MIN = -10
const val PARAGRAPH_SPACING_MAX = 200
const val STROKE_WIDTH_MIN = 0
const val STROKE_WIDTH_MAX = 100
const val OPACITY_MIN = 0
const val SPEED_MIN = 10
const val VOLUME_MIN = 0
const val ALIGNMENT_MARGIN_MIN = 0
const val ALIGNMENT_MARGIN_MAX = 50
const val DURATION_MIN = 0L
const val ANIMATION_DURATION_MIN = 1_000L
const val ANIMATION_DURATION_MAX = 30_000L
const val ANIMATION_DURATION_MANUAL_MAX = 86_399_999L

/**
 * Eight tips in fixed order; the first uses a different string when isDorderio() holds, and two
 * fill in the app name, one of them also a site string.
 */
private fun getEditorTips(): List<String> = listOf(
    getString(if (isDorderio()) R.string.editorTip1_dorderio else R.string.editorTip1),
    getString(R.string.editorTip2),
    getFormattedString(R.string.editorTip3, Constants.appName(), getString(R.string.www_app_com)),
    getString(R.string.editorTip4),
    getFormattedString(R.string.editorTip5, Constants.appName()),
    getString(R.string.editorTip6),
    getString(R.string.editorTip7),
    getString(R.string.editorTip9)
)

/**
 * 30, or 40 when isCompanyFlow() is true; as a getter it checks the flow on each read.
 */
val EDITOR_LOADING_MAX: Int get() = 30 + (if (isCompanyFlow()) 10 else 0)

val LOADING_URL_TAGS = arrayOf(
    "/assets/build/",
    "fonts.googleapis.com/",
    "/gtm.js?id=",
    "/all.js",
    "/analytics.js",
    "/doescoverpageexist",
    "/favicon",
    "/api/user/current",
    "/business/users/me",
    "/logos/editor_logo.png",
    "/logos/webrand-logo.png",
    "/impression.php/",
    "/connect/xd_arbiter/",
    "/connect/ping?client_id=",
    "/library/fonts",
    "/api/page/by_pagenumber",
    "/api/management/formatgroups",
    "/r/collect",
    "/ads/ga-audiences",
    "/brand/companies",
    "/brand/designs"
)

/**
 * Shows tips in rotation and keeps the last index in default prefs: a stored -1 (the default)
 * gives tip 0, and a stored 7 gives 8, which is not below the 8 tips and wraps to 0. The wrap also
 * covers a stored index left over from a longer list.
 */
fun getNextEditorTip(): String {
    val tips = getEditorTips()

    val index = (getDefaultPrefs().getInt("prefsKeyLastShownEditorTipIndex", -1) + 1).let { if (it < tips.size) it else 0 }
    getDefaultPrefs().putInt("prefsKeyLastShownEditorTipIndex", index)

    return tips[index]
}

/**
 * Builds a one-element JSON array from platformPhotoSizes. The small and big entries are required,
 * since getJSONObject throws JSONException if either is missing. Mobile, tab and web are added
 * only when present, and missing url, width or height fields become empty strings through
 * optString. The second value is "in" for Media.typeInstagram and "fb" for any other type.
 */
fun Media.getMediaSrcAndType(): Pair<JSONArray, String> {
    val desPhotoSize = JSONObject(platformPhotoSizes)
    val array = newJsonObject().apply {
        put("src", desPhotoSize.getJSONObject("small").optString("url"))
        put("src_width", desPhotoSize.getJSONObject("small").optString("width"))
        put("src_height", desPhotoSize.getJSONObject("small").optString("height"))
        if (desPhotoSize.has("mobile")) {
            put("src_mobile", desPhotoSize.getJSONObject("mobile").optString("url"))
            put("src_mobile_width", desPhotoSize.getJSONObject("mobile").optString("width"))
            put("src_mobile_height", desPhotoSize.getJSONObject("mobile").optString("height"))
        }
        if (desPhotoSize.has("tab")) {
            put("src_tab", desPhotoSize.getJSONObject("tab").optString("url"))
            put("src_tab_width", desPhotoSize.getJSONObject("tab").optString("width"))
            put("src_tab_height", desPhotoSize.getJSONObject("tab").optString("height"))
        }
        if (desPhotoSize.has("web")) {
            put("src_web", desPhotoSize.getJSONObject("web").optString("url"))
            put("src_web_width", desPhotoSize.getJSONObject("web").optString("width"))
            put("src_web_height", desPhotoSize.getJSONObject("web").optString("height"))
        }
        put("src_big", desPhotoSize.getJSONObject("big").optString("url"))
        put("src_big_width", desPhotoSize.getJSONObject("big").optString("width"))
        put("src_big_height", desPhotoSize.getJSONObject("big").optString("height"))
        put("created", epochDate)
        put("object_id", mediaId)
    }.let { JSONArray().put(it) }

    return Pair(array, if (type == Media.typeInstagram) "in" else "fb")
}

/** The editor's helpers that its actions name as one object. */
object EditorHelpers {
    fun hasFeature(valuePath: String): Boolean = isEditorFeatureEnabled(valuePath)
}

/**
 * Reads the flag at editor.valuePath in Dorderio.supported through optBoolean; a missing editor
 * object or key gives false.
 */
fun isEditorFeatureEnabled(valuePath: String): Boolean {
    // When the supported data is missing, the error is logged and the check falls through to
    // false.
    if (Dorderio.supported == null) {
        logError(Exception("Can't get supported in Editor, disabling $valuePath"))
    }

    return Dorderio.supported?.optJSONObject("editor")?.optBoolean(valuePath) ?: false
}
