/*
 * A reaction-time game screen: bubbles are scattered over a container, one is highlighted after a
 * random delay, and the time to tap it is kept per bubble count as a best record in user
 * preferences. The seek bar sets the bubble count, and releasing it adds or removes bubble views
 * to match before a new round starts. startGame and recordHit share selectedIndex, startTime and
 * pendingStart. Records are stored as microseconds under a key ending in the bubble count, with a
 * negative value meaning no record yet.
 */
package com.dorderio.app.fragments.tour

import android.util.Log
import android.widget.FrameLayout
import android.widget.Button
import android.widget.TextView
import android.widget.ImageView
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.dorderio.app.Screen
import com.dorderio.app.fragments.BubbleTapListener
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.userPrefs
import com.dorderio.app.widget.BubblePlacer
import com.dorderio.app.widget.BubblePlacer.BubblePosition
import com.dorderio.core.base.applyLayoutDefaults
import com.dorderio.core.base.color
import com.dorderio.core.base.formatDigits
import com.dorderio.core.base.formatNumber
import com.dorderio.core.base.formatString
import com.dorderio.core.base.putLong
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.string
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.addConditionalLayoutChangeListener
import com.dorderio.core.util.addOnLayoutChangeListener
import com.dorderio.core.util.inflate
import com.dorderio.core.util.logException
import com.dorderio.core.util.snack
import com.dorderio.wattpadcovers.R
import java.util.Random
import kotlin.math.sqrt
import com.dorderio.core.util.LazyViewBinder

class BubbleGame : ScreenFragment(), BubblePlacer, SeekBar.OnSeekBarChangeListener {

    companion object {
        val random = Random()
    }

    override val screen = Screen.BUBBLE_GAME
    override val bubbles = ArrayList<BubblePosition>()

    override val layoutId: Int
        get() = R.layout.fragment_bubble_game

    private val ivTime by LazyViewBinder<ImageView>(this, R.id.ivTime)
    private val tvTime by LazyViewBinder<TextView>(this, R.id.tvTime)
    private val tvSeconds by LazyViewBinder<TextView>(this, R.id.tvSeconds)
    private val bClose by LazyViewBinder<Button>(this, R.id.bClose)
    private val tvHelp by LazyViewBinder<TextView>(this, R.id.tvHelp)
    private val sbBubbles by LazyViewBinder<SeekBar>(this, R.id.sbBubbles)
    private val tvBubbles by LazyViewBinder<TextView>(this, R.id.tvBubbles)
    private val container by LazyViewBinder<FrameLayout>(this, R.id.container)

    override fun onCreateView(savedInstanceState: Bundle?) {
        bClose.setOnClickListener { activity?.finish() }

        container.applyLayoutDefaults()
        container.removeAllViews()

        // On layout change, adds one bubble per current seek-bar step to the container that was
        // just emptied above.
        container.addOnLayoutChangeListener(this) {
            (0 until sbBubbles.progress).forEach {
                addBubble()
            }
        }

        sbBubbles.setOnSeekBarChangeListener(this)

        refreshTime()
    }

    fun addBubble(): Unit? =
        container?.let { vContainer ->
            val size = sqrt(random.nextDouble() * 4 + 1) / (if (portrait && tablet)
                20
            else if (!portrait && !tablet)
                8
            else
                14)
            val position = placeBubble(vContainer, size)

            vContainer.addView(vContainer.inflate(R.layout.item_bubble, false).apply {
                position.applyTo(layoutParams as ViewGroup.MarginLayoutParams)

                findViewById<View>(R.id.vSelector).apply {
                    layoutParams.apply {
                        // The selector is kept square, with its side set to position.size times
                        // selectorRatio.
                        width = (position.size * BubblePlacer.selectorRatio).toInt()
                        height = width
                    }
                }

                setOnClickListener(BubbleTapListener(this@BubbleGame, vContainer, this))
            })
        }

    fun removeBubble(at: Int): Throwable? =
        try {
            container.removeViewAt(at)
            // Clamping to lastIndex keeps the index in range when the list is shorter than the
            // container's children. An empty list still throws, and that is caught below and
            // returned rather than rethrown.
            bubbles.removeAt(Math.min(at, bubbles.lastIndex))
            null
        } catch (t: Throwable) {
            logException(Log.ERROR, t)
            t
        }

    var pendingStart: (() -> Unit)? = null

    /**
     * The default time reads the stored microseconds for the given count, and a negative value
     * becomes null; e.g. 2_500_000 becomes 2.5 before formatting.
     */
    fun refreshTime(
        forBubbles: Int = sbBubbles.progress,
        time: String? = userPrefs().getLong("prefsKeyTimeForBubbles$forBubbles", -1L)
            .takeIf { it >= 0 }?.let { it / 1_000_000.0 }?.formatDigits()
    ) {
        showTime(time)
    }

    /**
     * A null time hides the clock icon and shows the help text instead, while a new record is
     * drawn in orange.
     */
    fun showTime(time: String?, isNewRecord: Boolean = false) {
        tvTime.setTextColor(if (isNewRecord) color(R.color.orange) else Color.WHITE)
        tvTime.text = time
        ivTime.visibility = if (time != null) View.VISIBLE else View.GONE
        tvSeconds.text = time?.let { formatString(R.string.s_seconds, "") }
        tvHelp.visibility = if (time == null) View.VISIBLE else View.GONE
    }

    var selectedIndex = -1
    var startTime = 0L

    fun startGame() {
        // Fades out the previous target's overlay and clears the round state so a stale startTime
        // is not reused.
        if (selectedIndex > -1) {
            container?.getChildAt(selectedIndex)?.findViewById<View>(R.id.vOverlay)?.animate()?.alpha(0f)
            selectedIndex = -1
            startTime = 0L
        }

        if (sbBubbles.progress > 0) {
            if (container.childCount > 0) {
                val nextTarget = random.nextInt(container.childCount)

                val init: () -> Unit = {
                    selectedIndex = nextTarget
                    container?.getChildAt(nextTarget)?.findViewById<View>(R.id.vOverlay)?.alpha = 1f
                    startTime = System.nanoTime()
                }

                // Identity of this closure marks the current round: a later startGame replaces it,
                // so an older delayed callback finds a different value and does nothing.
                pendingStart = init

                // nextInt(3_000) gives 0 to 2999, so the target lights up 2000 to 4999 ms after
                // the round starts.
                runDelayed(random.nextInt(3_000) + 2_000L) {
                    if (pendingStart == init)
                        init()
                }
            } else {
                // Wait until the bubbles have been laid out before picking a target
                container.addConditionalLayoutChangeListener(this, { it.childCount > 0 }) {
                    startGame()
                }
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Each step shows the new count and that count's stored record, if one exists.
        tvBubbles.text = formatNumber(progress)
        refreshTime()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Do nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Adds or removes bubbles until the container's child count equals the chosen value,
        // removing from the end. A new round then starts.
        while (container.childCount < seekBar.progress) {
            addBubble()
        }
        while (container.childCount > seekBar.progress) {
            removeBubble(container.childCount - 1)
        }
        startGame()
    }

    fun recordHit() {
        val scale = 1_000_000.0
        // micros is elapsed microseconds and is what gets stored; dividing by scale gives seconds, e.g.
        // a 2.5 s hit is 2_500_000_000 ns, so micros = 2_500_000 and seconds = 2.5.
        val micros = (System.nanoTime() - startTime) / 1_000
        val forBubbles = sbBubbles.progress
        val seconds = micros / scale
        val s = seconds.formatDigits()
        userPrefs().let { prefs ->
            val totalStr = forBubbles.toString()

            // A negative stored value means this is the first hit for this bubble count. That time
            // is stored as the record without being flagged as new.
            prefs.getLong("prefsKeyTimeForBubbles$forBubbles", -1L).let { prev ->
                if (prev < 0L) {
                    Analytics.logEvent("Bubble hit", mapOf(
                        "total" to totalStr,
                        "seconds" to s,
                        "new_record" to false.toString()
                    ))
                    snack(formatString(R.string.s_seconds, s))
                    prefs.putLong("prefsKeyTimeForBubbles$forBubbles", micros)
                    refreshTime(forBubbles, s)
                } else {
                    // A smaller microsecond value is faster, so it replaces the record and is
                    // shown in orange.
                    if (micros < prev) {
                        Analytics.logEvent("Bubble hit", mapOf(
                            "total" to totalStr,
                            "seconds" to s,
                            "new_record" to true.toString()
                        ))
                        snack(string(R.string.new_record) + "\n" + formatString(R.string.s_seconds, s))
                        prefs.putLong("prefsKeyTimeForBubbles$forBubbles", micros)
                        showTime(s, true)
                    } else {
                        // A slower hit keeps the stored record and only resets the time colour to
                        // white.
                        snack(formatString(R.string.s_seconds, s))
                        tvTime.setTextColor(Color.WHITE)
                    }
                }
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Each time the screen becomes visible, a new round starts.
        if (visible)
            startGame()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
