/*
 * Runs a setup page that draws one tappable circle for each passed-in format configuration whose
 * format is found among the repository's categories, and keeps an on/off choice per format id.
 * onCreate fills enabledFormats from saved state or from each configuration's enabled flag,
 * populateCircles draws the circles from that map, and toggleFormat flips entries and animates the
 * matching circle's overlays. Later, events ask either for the count of enabled configurations or
 * for the choices to be written into the repository's formats, each worked off the UI thread and
 * answered with an event on it.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.FormatConfiguration
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.widget.CircleLayout
import com.dorderio.app.widget.Circles
import com.dorderio.core.base.customAccentColor
import com.dorderio.core.base.getDrawableRes
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.NetworkTransformation
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.inflate
import com.dorderio.core.util.loadImage
import com.dorderio.core.util.onLaidOut
import com.dorderio.core.util.onUiThread
import com.dorderio.core.util.tint
import com.dorderio.core.util.toObject
import com.dorderio.core.util.typeToken
import com.dorderio.core.util.withPlaceholder
import com.dorderio.wattpadcovers.R
import kotlin.math.sqrt

class FormatSetupPage : ScreenFragment(), CircleLayout {
    companion object {
        private const val ENABLED_FORMATS = "enabled_formats"

        /**
         * Divisors for the square-rooted weight passed to createCircle, e.g. weight 4 on a phone
         * gives sqrt(4) / 4.5 ≈ 0.444, on a tablet 2 / 6.0 ≈ 0.333.
         */
        private const val TOTAL_WEIGHT_PHONE = 4.5
        private const val TOTAL_WEIGHT_TABLET = 6.0
    }

    override val screen = Screen.FORMAT_SETUP_PAGE

    override val layoutId = R.layout.fragment_format_setup_page

    override val circles = mutableListOf<Circles.Circle>()

    private lateinit var configuration: List<FormatConfiguration>

    /**
     * Keys are format ids, including those listed in a configuration's formatIds; every check
     * compares with true, so a missing key reads as disabled.
     */
    private val enabledFormats = mutableMapOf<String, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configuration = arguments?.toObject("item", typeToken<List<FormatConfiguration>>()) ?: emptyList()

        // Saved state holds only enabled ids, so after restore every other id is simply absent,
        // which has the same effect as false.
        savedInstanceState?.getStringArrayList(ENABLED_FORMATS)?.let {
            it.forEach { formatId ->
                enabledFormats[formatId] = true
            }
        } ?: run {
            configuration.forEach {
                val enable = it.enabled

                enabledFormats[it.formatId] = enable
                // Each extra id takes the same flag as the configuration's main formatId.
                it.formatIds?.forEach { formatId -> enabledFormats[formatId] = enable }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores only the ids set to true, which is all onCreate needs to rebuild the map.
        outState.putStringArrayList(ENABLED_FORMATS, ArrayList(enabledFormats.filterValues { it }.keys))
    }

    private val container: ViewGroup by LazyViewBinder<ViewGroup>(this, R.id.container)

    /** The format categories with the formats they hold. */
    private val allFormats: List<FormatCategory>
        get() = Dorderio.formatsRepository.getCategories().flatMap { listOf(it) + it.formats }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        populateCircles(savedInstanceState)
    }

    override fun populateCircles(savedInstanceState: Bundle?) {
        // Clearing first keeps a repeated call from adding a second set of circles.
        container.removeAllViews()

        container.onLaidOut(this) {
            // When every weight is 1 each circle uses sqrt(2) instead of sqrt(1), e.g. 1.414 / 4.5
            // ≈ 0.314 on a phone rather than 0.222.
            val allOne = configuration.all { it.weight == 1 }

            for (config in configuration) {
                // allFormats lists each category before its own formats, so the first match can be
                // a category or a nested format, whichever comes first.
                val format = allFormats.find {
                    it.id == config.formatId ||
                    config.formatIds?.contains(it.id) == true
                }

                // A configuration with no matching id gets no circle and is skipped silently.
                if (format == null)
                    continue

                // Circle size follows the square root of the configured weight
                val circle = createCircle(
                    this,
                    sqrt(if (allOne) 2.0 else config.weight.toDouble())
                            / (if (isTablet) TOTAL_WEIGHT_TABLET else TOTAL_WEIGHT_PHONE)
                )

                val v = inflate(R.layout.item_format_circle)
                (v.layoutParams as ViewGroup.MarginLayoutParams).let { circle.applyToMargins(it) }
                circle.applySize(v.findViewById<View>(R.id.vSelector).layoutParams)
                val tvName = v.findViewById<TextView>(R.id.tvName)
                // One line per word, e.g. "Short Story" becomes two lines, so the name is never
                // cut after the first word.
                tvName.maxLines = format.name.count { it == ' ' } + 1
                tvName.text = format.name.replace(' ', '\n')

                val iv = v.findViewById<ImageView>(R.id.ivImage)
                // For a LayoutFormat the thumbnail comes from the format itself, otherwise from
                // the first of its nested formats.
                val path = if (format is LayoutFormat) format.thumbUrl else format.formats.firstOrNull()?.thumbUrl
                val selectedDrawable = R.drawable.circle_accent

                loadImage(path)
                    .fit()
                    .centerCrop()
                    .also { c ->
                        context?.let {
                            // Uses the accent-tinted drawable only when both the context and a
                            // custom accent colour exist; otherwise the elvis branch sets the
                            // plain drawable.
                            it.customAccentColor?.let { color ->
                                c.withPlaceholder(it.getDrawableRes(selectedDrawable).tint(color))
                            }
                        } ?: c.placeholder(selectedDrawable)
                    }
                    .transform(NetworkTransformation("format_${format.id}"))
                    .into(iv)

                val vOverlay = v.findViewById<View>(R.id.vOverlay)
                val vOverlaySelected = v.findViewById<View>(R.id.vOverlaySelected)

                (enabledFormats[format.id] == true).let { enable ->
                    vOverlay.alpha = if (enable) 0f else 0.9f
                    vOverlaySelected.alpha = if (enable) 0.5f else 0f
                }

                // The listener captures this circle's own views, so a tap animates only the circle
                // that was hit.
                v.setOnClickListener { toggleFormat(format, vOverlay, vOverlaySelected, v) }

                addView(v)
            }
        }
    }

    private fun toggleFormat(
        format: FormatCategory,
        vOverlay: View,
        vOverlaySelected: View,
        v: View
    ) {
        // Any value other than true, including a missing key, flips to enabled.
        val enable = enabledFormats[format.id] != true
        enabledFormats[format.id] = enable
        vOverlay.animate().alpha(if (enable) 0f else 0.9f)
        vOverlaySelected.animate().alpha(if (enable) 0.5f else 0f)
        // The event name is "Enabled format in setup" or "Disabled format in setup", with the
        // format id as the only property.
        Analytics.track((if (enable) "Enabled" else "Disabled") + " format in setup", mapOf("id" to format.id))
    }

    fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdRequestEnabledFormatsCount" -> {
                doAsync(scope = lifecycleScope) {
                    // Counts configurations, not formats: find stops at the first matching enabled
                    // format, so each configuration adds at most one.
                    var enabledCount = 0

                    for (config in configuration) {
                        // Unlike the commit branch, a configuration counts if any matching format
                        // is enabled, not only the first one shown as its circle.
                        allFormats.find {
                            (it.id == config.formatId || config.formatIds?.contains(it.id) == true) &&
                                    enabledFormats[it.id] == true
                        }?.let { enabledCount++ }
                    }

                    // The reply is posted back on the UI thread only after the whole loop has
                    // finished.
                    onUiThread {
                        Event("cmdProvideEnabledFormatsCount", number = enabledCount).send()
                    }
                }
            }
            "cmdCommitFormatConfiguration" -> {
                doAsync(scope = lifecycleScope) {
                    for (config in configuration) {
                        // A config is enabled if its first matching format, the one shown as its
                        // circle, is enabled. The result is written only to that format.
                        allFormats.find {
                            it.id == config.formatId ||
                            config.formatIds?.contains(it.id) == true
                        }?.let { it.selected = enabledFormats[it.id] == true }
                    }

                    onUiThread {
                        // Sent only after every matching format's selected flag has been written.
                        Event("cmdCommittedFormatConfiguration").send()
                    }
                }
            }
        }
    }
}
