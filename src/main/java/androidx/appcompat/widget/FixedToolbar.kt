/*
 * Wraps two toolbar action-view transitions so a failure inside the base implementation is logged
 * instead of propagated, and the hosting activity's options menu is then invalidated so it gets
 * rebuilt.
 */
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import com.dorderio.core.base.getActivity
import com.dorderio.core.util.logError
import java.util.concurrent.CancellationException

open class FixedToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    override fun addChildrenForExpandedActionView() {
        try {
            super.addChildrenForExpandedActionView()
        } catch (e: CancellationException) {
            // Rethrown first so a cancellation is never swallowed by the Throwable catch below.
            throw e
        } catch (e: Throwable) {
            Exception(
                "Prevented crash inside addChildrenForExpandedActionView",
                e
            ).let { logError(it) }

            // Both the context and the result of getActivity may be null, and then the menu is not
            // invalidated.
            context?.getActivity()?.invalidateOptionsMenu()
        }
    }

    override fun collapseActionView() {
        try {
            super.collapseActionView()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Exception(
                "Prevented crash inside collapseActionView",
                e
            ).let { logError(it) }

            context?.getActivity()?.invalidateOptionsMenu()
        }
    }
}
