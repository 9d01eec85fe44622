package android.support.v4.media.session

import f.a.b.o.g

class ScrollToPosition(private val pager: g) : () -> Unit {
    override fun invoke() {
        // Nothing happens when L0 is null; offset 0 lands exactly on o2.
        pager.L0()?.setScrollPosition(pager.o2(), 0.0f, false)
    }
}
