package android.support.v4.media.session

import com.dorderio.core.activity.PagerActivity

class ScrollToPosition(private val pager: PagerActivity) : () -> Unit {
    override fun invoke() {
        // Nothing happens without a tab layout; offset 0 lands exactly on the selected page.
        pager.tabLayout?.setScrollPosition(pager.selectedPage, 0.0f, false)
    }
}
