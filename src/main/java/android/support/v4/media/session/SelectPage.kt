/*
 * The pager moves to page only when B4() returns null or e.b accepts its result; otherwise nothing
 * happens.
 */
package android.support.v4.media.session

import com.dorderio.core.activity.PagerActivity
import f.a.b.q.e

class SelectPage(private val pager: PagerActivity, private val page: Int) : () -> Unit {
    override fun invoke() {
        pager.B4().let { fab ->
            if (fab == null || e.b(fab)) {
                pager.viewPager.setCurrentItem(page)
            }
        }
    }
}
