package com.dorderio.core.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dorderio.core.util.CoreEvent
import com.dorderio.core.util.VideoRequestHandler

/**
 * What the app sets up for core at its start: its screens, hosts, colors and listeners.
 */
object Config {
    /** The screens that intents name by index (see [ScreenLauncher.asIntent]). */
    @JvmStatic
    var screens: List<ScreenLauncher> = emptyList()

    /** Host name templates by key. */
    @JvmStatic
    var hosts: Map<String, String> = emptyMap()

    /** Where core keeps small values such as timestamps, or null for nowhere. */
    @JvmStatic
    var storage: ConfigData? = null

    @JvmStatic
    var sessionListener: Listener? = null

    @JvmStatic
    var fragmentLifecycleCallbacks: FragmentLifecycleCallbacks? = null

    @JvmStatic
    var contextWrapper: ContextWrapper? = null

    @JvmStatic
    var videoRequestHandlerFactory: VideoRequestHandlerFactory? = null

    /** The drawable resource behind toasts, 0 for the system's. */
    @JvmStatic
    var toastBackground: Int = 0

    /** The theme attribute of the showcase color, 0 to use [showcaseColor]. */
    @JvmStatic
    var showcaseColorAttr: Int = 0

    /** The color resource of showcases. */
    @JvmStatic
    var showcaseColor: Int = android.R.color.black

    /** The alpha (0..1) of the showcase color. */
    @JvmStatic
    var showcaseColorAlpha: Float = 0.96f

    /** Told apart per account, the showcases already shown are stored under this suffix. */
    private var account: String? = null

    @JvmStatic
    fun setAccount(account: String?) {
        this.account = account
    }

    @JvmStatic
    fun showcaseKeySuffix(): String = account?.let { "_$it" } ?: ""

    /** An accent color that replaces the theme's, or null. */
    @JvmStatic
    var accentColor: Int? = null
        set(value) {
            field = value
            accentColorCache.clear()
        }

    /** The accent color adjusted per background color. */
    @JvmStatic
    val accentColorCache: MutableMap<Int, Int> = HashMap()

    @JvmStatic
    var colorOnAccent: Int? = null

    @JvmStatic
    var colorOnPrimary: Int? = null

    /** Key-value storage of core's values. */
    interface ConfigData {
        fun getLong(key: String): Long
        fun putLong(key: String, value: Long)
    }

    /** Told of the app's session: its start, screens, events and going to the background. */
    interface Listener {
        fun onEvent(event: CoreEvent, activity: Activity)
        fun onSessionStart(firstActivity: Activity, fromBackground: Boolean, deferred: Boolean)
        fun onScreenEvent(name: String, activity: Activity?)
        fun onActivityToBackground(lastActivityHashCode: Int, context: Context, toBackground: Boolean)
        fun onLogOut(activityHashCode: Int, context: Context) { }
    }

    /** Told of the lifecycle of the fragments of the app's activities. */
    interface FragmentLifecycleCallbacks {
        fun onFragmentActivityCreated(fragment: Fragment, savedInstanceState: Bundle?) { }
        fun onFragmentResumed(fragment: Fragment) { }
        fun onFragmentPaused(fragment: Fragment) { }
        fun onFragmentViewDestroyed(fragment: Fragment) { }
        fun onFragmentDestroyed(fragment: Fragment) { }
    }

    /** Wraps the app's contexts, such as for a chosen language. */
    interface ContextWrapper {
        fun wrapAttachBaseContext(context: Context, fromAttachBaseContext: Boolean): Context
        fun wrapContext(context: Context): Context
    }

    fun interface VideoRequestHandlerFactory {
        fun create(): VideoRequestHandler
    }
}
