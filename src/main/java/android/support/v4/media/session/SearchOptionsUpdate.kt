/*
 * Ignores the checked value it receives, calls options.O5() and returns true on every call.
 */
package android.support.v4.media.session

import f.a.a.a.a.SearchOptionsFragment
import kotlin.jvm.internal.Lambda

internal class SearchOptionsUpdate(private val options: SearchOptionsFragment) : Lambda<Boolean>(1), (Boolean) -> Boolean {
    override fun invoke(checked: Boolean): Boolean {
        options.O5()

        return true
    }
}
