/*
 * Runs a brand kit setup wizard in which each step is a fragment pushed onto the back stack, with
 * shared Next and Skip buttons around it. The back stack depth plus the skipWelcome offset picks
 * the current step from the screens map, and updateForScreen restyles the buttons to match. Next
 * lets the active step run its own work, then pushes the following step or finishes. Finishing
 * stores a preference flag and returns RESULT_OK.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorderio.app.Screen
import com.dorderio.app.fragments.tour.ActionRunner
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.withPermissions
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.isDarkTheme
import com.dorderio.core.base.putBoolean
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.alignParentBottom
import com.dorderio.core.util.isActive
import com.dorderio.core.util.setAboveIdAlt
import com.dorderio.wattpadcovers.R
import kotlin.LazyThreadSafetyMode

class SetupBrandKitActivity : ToolbarActivity() {
    companion object {
        const val skipWelcomeKey = "skip_welcome"

        /**
         * Keys are step positions. A step's index is the back stack depth plus 1 when the welcome
         * step is skipped, or plus 0 when it is not.
         */
        val screens = mapOf(
                0 to Screen.BRAND_KIT_WELCOME,
                1 to Screen.BRAND_KIT_CATEGORY,
                2 to Screen.BRAND_KIT_DETAILS,
                3 to Screen.BRAND_KIT_LIBRARY
        )
    }

    override val layoutId: Int
        get() = R.layout.activity_setup_brand_kit

    var skipWelcome = false

    val vgBackground by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.vgBackground) }

    val bNext by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.bNext) }
    private val bSkip by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.bSkip) }

    /**
     * The next step's index is one past the current one. For example, with no skip at depth 3 (the
     * library step), counter is 4, no screen matches, and 4 is not greater than the map size, so
     * setup finishes.
     */
    fun showNextStep() {
        val counter = supportFragmentManager.backStackEntryCount + if (skipWelcome) 2 else 1

        val screen = screens.entries.firstOrNull { it.key == counter }?.value

        if (screen != null) {
            updateForScreen(screen)

            replaceScreen(screen, R.id.container, Transition.RIGHT, true)
        } else if (counter > screens.size) {
            // Already past the last step: go back to the last step's screen
            runCatching {
                // Flags of 0 pop down to the named entry but keep it on the stack. runCatching
                // swallows any failure, such as the entry not existing.
                supportFragmentManager.popBackStackImmediate("${screens.values.last().name}_0", 0)
            }
        } else {
            finishSetup()
        }
    }

    /**
     * Both position rules are removed first so bNext never keeps an old rule next to the new one.
     * A null screen gets the finish_editing label, and any screen outside this wizard throws.
     */
    fun updateForScreen(screen: Screen?) {
        val params = bNext.layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.ABOVE)
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        when (screen) {
            Screen.BRAND_KIT_WELCOME -> {
                bSkip.visibility = View.VISIBLE
                params.setAboveIdAlt(R.id.bSkip)
            }
            else -> {
                bSkip.visibility = View.GONE
                params.alignParentBottom()
            }
        }

        bNext.setText(when (screen) {
            Screen.BRAND_KIT_WELCOME -> R.string.set_up_brand_kit
            Screen.BRAND_KIT_CATEGORY -> R.string.next
            Screen.BRAND_KIT_DETAILS -> R.string.next
            Screen.BRAND_KIT_LIBRARY -> R.string.finish
            null -> R.string.finish_editing
            else -> throw IllegalArgumentException()
        })
    }

    override fun onBackStackChanged() {
        super.onBackStackChanged()
        updateForScreen(screens[supportFragmentManager.backStackEntryCount + if (skipWelcome) 1 else 0])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved state wins over the launch intent, so a recreated activity keeps the same index
        // offset.
        skipWelcome = savedInstanceState?.getBoolean(skipWelcomeKey) == true || intent.getBooleanExtra(skipWelcomeKey, false)

        // On recreation the fragment manager restores the steps itself, so the first step is only
        // placed on a fresh start.
        if (savedInstanceState == null)
            replaceScreen(screens.getValue(if (skipWelcome) 1 else 0), R.id.container)

        // Restyles the buttons once at creation, since no back stack change has fired yet.
        updateForScreen(screens[supportFragmentManager.backStackEntryCount + if (skipWelcome) 1 else 0])

        if (isDarkTheme)
            vgBackground.setBackgroundResource(R.color.darkThemeBackground)

        bNext.setOnClickListener {
            withPermissions {
                val fragment = supportFragmentManager.fragments.lastOrNull { it.isActive }
                // If no fragment is active, a tap does nothing.
                if (fragment != null) {
                    // Let the current step finish its own work before moving on
                    val runner = fragment as? ActionRunner
                    if (runner != null) runner.runAndThen { showNextStep() } else showNextStep()
                }
            }
        }

        bSkip.setOnClickListener {
            finishSetup()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this, a restored activity would misread the back stack depth by one step.
        outState.putBoolean(skipWelcomeKey, skipWelcome)
    }

    override fun onEventMainThread(event: Event) {
        when (event.name) {
            "cmdFontSelected" -> if (event.result == true) runCatching {
                // A true result returns to the BRAND_KIT_TEXTS_0 entry and keeps it shown.
                supportFragmentManager.popBackStackImmediate("BRAND_KIT_TEXTS_0", 0)
            }
        }
    }

    private fun finishSetup() {
        getPreferences().putBoolean("prefsKeyIsBrandKitSetup", true)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
