/*
 * Callback that sets the text of owner.m3() to the d() value of the item it receives.
 */
package android.support.v4.media.session

import f.a.a.w.c.j0
import f.a.a.y.s

import kotlin.jvm.internal.Lambda

class ShowSelectedItemText(val owner: j0) : Lambda<Unit>(1), (s) -> Unit {
    override fun invoke(item: s) {
        owner.m3().text = item.d()
    }
}
