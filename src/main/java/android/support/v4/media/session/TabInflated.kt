/*
 * Runs after a tab view is inflated and applies tabTextColors to its text1 view when present. A
 * tab without a custom view gets the content description at index, the inflated text, and then the
 * view as its custom view. A counter shared under lock tracks pending inflations, and the callback
 * that brings it to zero calls j0 on pager.L0() with a PagerIconsLambda.
 */
package android.support.v4.media.session

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.dorderio.core.base.PagerIconsLambda
import com.dorderio.core.util.dispatchThrowable
import com.google.android.material.tabs.TabLayout
import com.dorderio.core.activity.PagerActivity
import kotlin.jvm.internal.Ref

class TabInflated(
    private val tab: TabLayout.Tab?,
    private val index: Int,
    private val customLayout: Int,
    private val owner: PagerActivity,
    private val lock: Any,
    private val pendingInflation: Ref.IntRef,
    private val tabTextColors: ColorStateList
) : Function2<PagerActivity, View, Unit> {
    override fun invoke(pager: PagerActivity, view: View) {
        val textView = view.findViewById<View>(android.R.id.text1) as? TextView
        textView?.setTextColor(tabTextColors)

        // A tab that already has a custom view keeps it. A null tab also enters this branch, but
        // then only the description lookup runs.
        if (tab?.customView == null) {
            try {
                tab?.contentDescription = pager.contentDescriptions.getOrNull(index)
            } catch (e: Throwable) {
                // A failure here is passed to dispatchThrowable with 6, and the text and view are
                // still set.
                dispatchThrowable(6, e)
            }
            if (textView != null) {
                try {
                    tab?.text = textView.text
                } catch (e: Throwable) {
                    dispatchThrowable(6, e)
                }
            }
            tab?.customView = view
        }

        // The decrement and read happen in one synchronized block, so exactly one callback sees
        // zero. With three tabs, the callbacks see 2, 1 and 0, and only the last one continues.
        if (synchronized(lock) { --pendingInflation.element } == 0)
            pager.L0()?.j0(0, null, PagerIconsLambda(pager))
    }
}
