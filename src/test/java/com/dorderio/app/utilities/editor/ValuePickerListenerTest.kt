/*
 * Builds ValuePickerListener with a minimum of -5, a shared dragging flag, a value TextView and a
 * report callback. It then drives the SeekBar callbacks either directly or through a real seek
 * bar. Each report is recorded in order as a pair of value and final flag.
 */
package com.dorderio.app.utilities.editor

import android.app.Application
import android.os.Looper
import android.widget.SeekBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.jvm.internal.Ref

/** The editor's value pickers: a seek bar whose progress, offset by the minimum, is the picked value. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValuePickerListenerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A max of 305 keeps the progress values 10 and 7 used here within range.
     */
    private val seekBar = SeekBar(context).apply { max = 305 }
    private val tvValue = TextView(context)
    private val reported = ArrayList<Pair<Int, Boolean>>()
    /**
     * The listener sets this shared flag while a touch is being tracked; the test reads it after
     * release.
     */
    private val dragging = Ref.BooleanRef()
    /**
     * A picked value is the progress plus the minimum, for example 10 + (-5) = 5 and 7 + (-5) = 2.
     */
    private val listener = ValuePickerListener(-5, dragging, tvValue, 0, { value, final -> reported += value to final })

    @Test
    fun draggingShowsTheValueAndReportsItFinalAfterRelease() {
        seekBar.progress = 10
        listener.onStartTrackingTouch(seekBar)
        // A user change during tracking shows the value and reports it as not final.
        listener.onProgressChanged(seekBar, 10, true)
        assertEquals("5", tvValue.text.toString())
        assertEquals(listOf(5 to false), reported)

        listener.onStopTrackingTouch(seekBar)
        shadowOf(Looper.getMainLooper()).idle()
        // After release and an idle of the main looper, two more reports follow: 5 not final, then
        // 5 final, and dragging is cleared.
        assertEquals(listOf(5 to false, 5 to false, 5 to true), reported)
        assertEquals(false, dragging.element)
    }

    @Test
    fun aProgressSetByCodeIsReportedFinalAtOnceWithoutTouchingTheText() {
        seekBar.setOnSeekBarChangeListener(listener)
        // A change made by code with no touch in progress is reported final at once as 7 - 5 = 2,
        // and the text is left empty.
        seekBar.progress = 7
        assertEquals(listOf(2 to true), reported)
        assertEquals("", tvValue.text.toString())
    }
}
