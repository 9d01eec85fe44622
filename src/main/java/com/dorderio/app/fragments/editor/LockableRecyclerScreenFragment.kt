/*
 * Keeps a JSON restrictions object across arguments and saved state, and locks or unlocks the
 * RecyclerView's nested scrolling in response to events. A lock value arrives through
 * onEventMainThread, is stored, and is applied again in initView, after setItems and on every
 * vertical scroll. When the toggle flag is set and the last item is visible, nested scrolling is
 * enabled whatever the lock says. replaceScreen passes the toggle flag to the next screen and
 * sends the current lock again. refreshLayoutManager attaches the scroll listener only for
 * vertical layouts, so initRecycler must run first to create it.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorderio.app.fragments.PaginatedRecyclerScreenFragment
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.defaultRestrictions
import com.dorderio.app.utilities.isRestrictedFunction
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.launchTask
import java.util.concurrent.CancellationException
import org.json.JSONObject

abstract class LockableRecyclerScreenFragment<T> : PaginatedRecyclerScreenFragment<T>() {
    protected var restrictions: JSONObject = defaultRestrictions()

    /**
     * Stays null until a lock event arrives; while it is null, initView, setItems and
     * applyNestedScrollingLock apply no lock.
     */
    private var lockNestedScrolling: Boolean? = null

    /**
     * When true, reaching the last item unlocks nested scrolling and the app-bar collapse in the
     * scroll listener is skipped.
     */
    private var toggleNestedScrollingLock = false

    protected open fun isRestricted(function: String): Boolean = isRestrictedFunction(restrictions, function)

    private lateinit var verticalScrollListener: RecyclerView.OnScrollListener

    override fun replaceScreen(screen: ScreenFragment, container: Int, transition: Transition?, addToBackStack: Boolean, isScreen: Boolean) {
        // Passes this screen's toggle flag to the replacing screen, whose onCreate reads it under
        // the same key.
        screen.argumentsInstance.putBoolean("cmdToggleNestedScrollingLock", toggleNestedScrollingLock)
        super.replaceScreen(screen, container, transition, addToBackStack, isScreen)

        // Sends the known lock state again as an event; nothing is sent while it is still null.
        lockNestedScrolling?.let { locked ->
            Event("cmdToggleNestedScrollingLock", booleanValue = locked).send(200L)
        }
    }

    override fun initRecycler() {
        super.initRecycler()

        verticalScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyNestedScrollingLock()

                // Collapse the app bar once the list can't scroll any further down
                if (!toggleNestedScrollingLock && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    toolbarActivity?.appBarLayout()?.setExpanded(false)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Applies a lock that arrived before the view existed, since setNestedScrollingLocked
        // ignores calls made without an active view.
        lockNestedScrolling?.let { locked -> setNestedScrollingLocked(locked) }
    }

    private fun setNestedScrollingLocked(locked: Boolean) {
        // Locking means turning nested scrolling off, so the flag is inverted.
        if (hasActiveView) recyclerView().isNestedScrollingEnabled = !locked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments and a missing key both give true.
        toggleNestedScrollingLock = arguments?.getBoolean("cmdToggleNestedScrollingLock", true) ?: true

        (savedInstanceState ?: arguments)?.let { args ->
            if (args.containsKey("argRestrictions"))
                restrictions = JSONObject(args.getString("argRestrictions")!!)
        }
    }

    open fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdToggleNestedScrollingLock" -> {
                // Throws if the event carries no boolean value.
                val locked = event.booleanValue!!
                lockNestedScrolling = locked
                setNestedScrollingLocked(locked)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("argRestrictions", restrictions.toString())
    }

    override fun setItems(items: Collection<T>?) {
        super.setItems(items)

        if (lockNestedScrolling != null)
            // Skipped until a lock state is known; otherwise the lock check runs through
            // launchTask in lifecycleScope.
            lifecycleScope.launchTask { applyNestedScrollingLock() }
    }

    // Unlocks nested scrolling once the last item is reached; returns the caught error, if any
    private fun applyNestedScrollingLock(): Throwable? {
        try {
            if (toggleNestedScrollingLock && layoutManager() != null) {
                // With 20 items, a last visible position of 19 equals itemCount - 1, so scrolling
                // is unlocked and the stored lock is not applied.
                if (lastVisibleItemPosition() == layoutManager()!!.itemCount - 1) {
                    setNestedScrollingLocked(false)
                    return null
                }
            }

            lockNestedScrolling?.let { setNestedScrollingLocked(it) }
            return null
        } catch (e: Throwable) {
            // Cancellation is rethrown so it reaches the coroutine launched in setItems; any other
            // error is dispatched and returned.
            if (e is CancellationException) throw e
            dispatchThrowable(Log.ERROR, e)
            return e
        }
    }

    override fun refreshLayoutManager() {
        super.refreshLayoutManager()

        // Removing the listener first keeps it from being registered twice across refreshes.
        recyclerView().removeOnScrollListener(verticalScrollListener)

        // Any other type of layout manager gives a null orientation, so no listener is attached.
        val orientation = (layoutManager() as? LinearLayoutManager)?.orientation
            ?: (layoutManager() as? StaggeredGridLayoutManager)?.orientation

        if (orientation == StaggeredGridLayoutManager.VERTICAL)
            recyclerView().addOnScrollListener(verticalScrollListener)
    }
}
