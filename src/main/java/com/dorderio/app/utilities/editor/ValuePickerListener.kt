/*
 * Seek bar callbacks for the integer picker that initValuePicker installs, where progress plus min
 * is the value. Dragged changes go to the text view and to the listener with false, at most
 * updateFps times a second. Changes made in code go straight to the listener with true. The
 * dragging ref is shared with the picker's text watcher, which skips input while it is set.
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

class ValuePickerListener(
    private val min: Int = 0,
    private val dragging: Ref.BooleanRef,
    private val tvValue: TextView? = null,
    private val updateFps: Int,
    private val listener: (Int, Boolean) -> Unit,
    private val insidePullOutPicker: Boolean = false
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Time of the newest change, so a deferred notify is skipped once a later change arrives.
     */
    private var lastProgressChanged = 0L
    private var lastUpdate = 0L

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val time = System.currentTimeMillis()
        lastProgressChanged = time

        fun notifyValue(value: Int, immediately: Boolean) {
            logDebug("Value picker update to $value (${time - lastUpdate}ms since last update)")
            lastUpdate = time
            listener(value, immediately)
        }

        progress.let { it + min }.run {
            if (fromUser || dragging.element) {
                tvValue?.clearFocus()
                tvValue?.text = localized

                // At 10 fps a change within 100 ms of the last notify is deferred by 100 ms and
                // sent only if dragging continues with no newer change.
                if (updateFps > 0 && time - lastUpdate < 1000L / updateFps) {
                    runDelayed((1000L / updateFps)) {
                        if (dragging.element && time == lastProgressChanged) {
                            notifyValue(this, false)
                        }
                    }
                } else {
                    notifyValue(this, false)
                }
            } else {
                notifyValue(this, true)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        dragging.element = true
        tvValue?.hideKeyboard()
        if (insidePullOutPicker)
            Event("cmdBlockPullOutPicker", obj = true).schedule()
    }

    /**
     * Ends the drag by sending the final value with false. After one frame interval, or none when
     * updateFps is 0 or below, it shows the value and sends it with true.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        dragging.element = false
        if (insidePullOutPicker)
            Event("cmdBlockPullOutPicker", obj = false).schedule()

        val value = seekBar.progress.plus(min)

        logDebug("Value picker update final to $value")
        listener(value, false)

        runDelayed((if (updateFps > 0) 1000L / updateFps else 0L)) {
            tvValue?.text = value.localized

            listener(value, true)
        }
    }
}
