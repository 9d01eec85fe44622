/*
 * Stateless predicate object that returns true for any view that is a CompoundButton, subclasses
 * included.
 */
package android.support.v4.media.session

import android.view.View
import android.widget.CompoundButton

import kotlin.jvm.internal.Lambda

object IsCompoundButton : Lambda<Boolean>(1), (View) -> Boolean {
    override fun invoke(it: View) = it is CompoundButton
}
