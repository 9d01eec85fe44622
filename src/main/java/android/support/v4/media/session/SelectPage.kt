package android.support.v4.media.session

import f.a.b.o.g
import f.a.b.q.e

class SelectPage(private val pager: g, private val page: Int) : () -> Unit {
    override fun invoke() {
        pager.B4().let { fab ->
            if (fab == null || e.b(fab)) {
                pager.U1().setCurrentItem(page)
            }
        }
    }
}
