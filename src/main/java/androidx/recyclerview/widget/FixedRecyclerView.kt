/*
 * Replaces RecyclerView's private flinger, through reflection, with a subclass whose run catches
 * any failure except cancellation, logs it and stops the fling. The reflected Field is cached in
 * the companion. A failed lookup is remembered, so it is attempted only until it first fails.
 * Callers can also force isLayoutRequested to report false.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.R
import androidx.core.view.allViews
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.logError
import java.lang.reflect.Field
import java.util.concurrent.CancellationException

/**
 * Fixed RecyclerView by eliminating a known crash within.
 */
open class FixedRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.recyclerViewStyle) :
        RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        // Looked up once via reflection; stays null if the field cannot be accessed
        private var mViewFlinger: Field? = null
            get() {
                // The flag is set only when the lookup fails, so later instances skip the retry,
                // get null, and keep the default flinger.
                if (field == null && !mViewFlingerInaccessible) {
                    try {
                        field = RecyclerView::class.java.getDeclaredField("mViewFlinger").also { it.isAccessible = true }
                    } catch (e: CancellationException) {
                        // Rethrown so that coroutine cancellation is not swallowed by the broad
                        // catch below.
                        throw e
                    } catch (e: Throwable) {
                        6.dispatchThrowable(e)
                        mViewFlingerInaccessible = true
                    }
                }
                return field
            }
        private var mViewFlingerInaccessible = false
    }

    internal inner class FixedViewFlinger : ViewFlinger() {
        override fun run() {
            try {
                super.run()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                (Exception("Prevented crash inside ViewFlinger.run", e)).let { logError(it) }
                try {
                    // stop runs in its own guard, so a second failure is dispatched rather than
                    // thrown out of run.
                    stop()
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    6.dispatchThrowable(e)
                }
            }
        }
    }

    init {
        // Replace the default flinger with one that catches crashes during scrolling
        Companion.mViewFlinger?.set(this, FixedViewFlinger())
    }

    /**
     * While this is true, isLayoutRequested reports false even with a layout pending, until the
     * caller resets it.
     */
    var forceIsLayoutRequestedFalse = false

    override fun isLayoutRequested() =
        if (forceIsLayoutRequestedFalse) false
        else super.isLayoutRequested()

    // Only reports success when one of the views already has focus
    override fun restoreDefaultFocus(): Boolean {
        // The override never calls super, so it never moves focus itself.
        for (v in allViews) {
            if (v.isFocused)
                return true
        }
        return false
    }
}
