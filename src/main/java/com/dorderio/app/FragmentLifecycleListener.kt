/*
 * Reports fragment lifecycle events to Analytics, tagging each with the fragment's name, hash code
 * and page index, plus its parent's when the parent is a ScreenFragment. Screen pause, view
 * destruction and resume are forwarded to FoldersViewHolder. Every callback goes through
 * logLifecycle, which logs and then returns the fragment as a ScreenFragment, or null, so
 * non-screen fragments skip the FoldersViewHolder calls.
 */
package com.dorderio.app

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dorderio.app.fragments.FoldersViewHolder
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.initFragment
import com.dorderio.app.utilities.releaseFragment
import com.dorderio.core.base.Config
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.nonNullName

class FragmentLifecycleListener : Config.FragmentLifecycleCallbacks {
    override fun onFragmentPaused(fragment: Fragment) {
        logLifecycle(fragment, "onFragmentPaused")?.let { screen ->
            FoldersViewHolder.onScreenPaused(screen)
        }
    }

    /**
     * Both this callback and onFragmentPaused call onScreenPaused, so one screen can report a
     * pause twice.
     */
    override fun onFragmentViewDestroyed(fragment: Fragment) {
        logLifecycle(fragment, "onFragmentViewDestroyed")?.let { screen ->
            FoldersViewHolder.onScreenPaused(screen)
        }
    }

    override fun onFragmentActivityCreated(fragment: Fragment, savedInstanceState: Bundle?) {
        // A ScreenFragment is checked through logLifecycle's result and a DialogScreenFragment
        // separately. A null result compared with true counts as no fallback, so initFragment runs
        // only when neither check finds a fallback.
        if (logLifecycle(fragment, "onFragmentActivityCreated")?.usesLayoutFallback() == true ||
            (fragment is DialogScreenFragment && fragment.usesLayoutFallback())
        )
            Analytics.log("Fragment layout fallback: ${fragment.nonNullName}", "#FF0000")
        else
            fragment.initFragment()
    }

    override fun onFragmentDestroyed(fragment: Fragment) {
        // Every fragment is logged and released here, whatever its type.
        logLifecycle(fragment, "onFragmentDestroyed")
        fragment.releaseFragment()
    }

    override fun onFragmentResumed(fragment: Fragment) {
        logLifecycle(fragment, "onFragmentResumed")?.let {
            FoldersViewHolder.onScreenResumed(it)
        }
    }

    /** Logs the lifecycle event with the fragment's page and parent, and returns the fragment if it is a screen. */
    private fun logLifecycle(fragment: Fragment, event: String): ScreenFragment? {
        val screenFragment = fragment as? ScreenFragment
        // A pageIndex of -1 or lower adds nothing, while index 2 adds " page 2".
        val page = fragment.takeIf { it is ScreenFragment }?.let {
            (it as ScreenFragment).pageIndex().takeIf { index -> index > -1 }?.let { index ->
                " page $index"
            }
        } ?: ""
        // For a parent screen named Home with hash 1234 on page 0, this yields " --- parent Home
        // 1234 page 0".
        val parentPage = fragment.parentFragment.takeIf { it is ScreenFragment }?.let {
            (it as ScreenFragment).let { f ->
                " --- parent ${f.nonNullName} ${f.hashCode()}${if (f.pageIndex() > -1) " page ${f.pageIndex()}" else ""}"
            }
        } ?: ""
        Analytics.log("$event: ${fragment.nonNullName} ${fragment.hashCode()}$page$parentPage",
            "#0288D1")

        return screenFragment
    }
}
