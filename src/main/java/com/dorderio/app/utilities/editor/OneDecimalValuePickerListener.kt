/*
 * Seek bar callbacks for the one-decimal picker that initOneDecimalValuePicker installs; progress
 * counts tenths above min, which is already scaled by 10. During a drag each change goes to the
 * text view and to the listener with false, at most updateFps times a second. Changes made in code
 * go to the listener with true unless ignoreProgressUpdate is set. The dragging and
 * ignoreProgressUpdate refs are shared with the picker's text watcher, which reads the first and
 * sets the second.
 */
package com.dorderio.app.utilities.editor

import android.widget.SeekBar
import android.widget.TextView
import com.dorderio.app.model.Event
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.base.localized
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.logDebug
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class OneDecimalValuePickerListener(
    private val min: Int = 0,
    private val dragging: Ref.BooleanRef,
    private val tvValue: TextView? = null,
    private val updateFps: Int,
    private val ignoreProgressUpdate: Ref.BooleanRef,
    private val listener: (Float, Boolean) -> Unit,
    private val insidePullOutPicker: Boolean = false
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Time of the newest change; a deferred notify is dropped once a later change has arrived.
     */
    private var lastProgressChanged = 0L
    private var lastUpdate = 0L

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val time = System.currentTimeMillis()
        lastProgressChanged = time

        // E.g. progress 25 with a scaled min of 10 gives (25 + 10) / 10.0 = 3.5.
        val value: Number = ((progress + min) / 10.0).let { decimal ->
            if (fromUser || dragging.element)
                decimal.roundToInt()
            else
                decimal
        }

        fun notifyValue(value: Number, immediately: Boolean) {
            logDebug("Value picker update to $value (${time - lastUpdate}ms since last update)")
            lastUpdate = time
            listener(value.toFloat(), immediately)
        }

        if (fromUser || dragging.element) {
            tvValue?.clearFocus()
            tvValue?.text = value.toInt().localized

            // With updateFps 10 the window is 100 ms: a change 40 ms after the last notify is
            // retried 100 ms later and sent only if the drag continues and no newer change came.
            if (updateFps > 0 && time - lastUpdate < 1000L / updateFps) {
                runDelayed((1000L / updateFps)) {
                    if (dragging.element && time == lastProgressChanged) {
                        notifyValue(value, false)
                    }
                }
            } else {
                notifyValue(value, false)
            }
        } else {
            if (!ignoreProgressUpdate.element)
                notifyValue(value, true)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        dragging.element = true
        tvValue?.hideKeyboard()
        if (insidePullOutPicker)
            Event("cmdBlockPullOutPicker", obj = true).schedule()
    }

    /**
     * The final value is sent with false at once. One frame interval later, or with no delay when
     * updateFps is 0 or below, it is written to the text and sent again with true.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        dragging.element = false
        if (insidePullOutPicker)
            Event("cmdBlockPullOutPicker", obj = false).schedule()

        val value = ((seekBar.progress + min) / 10.0).roundToInt()

        logDebug("Value picker update final to $value")
        listener(value.toFloat(), false)

        runDelayed((if (updateFps > 0) 1000L / updateFps else 0L)) {
            tvValue?.text = value.localized

            listener(value.toFloat(), true)
        }
    }
}
