/*
 * Predicate that matches fragments that are both resettable and active; isActive is only read when
 * the fragment is resettable.
 */
package com.dorderio.core.activity

import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.isActive

internal object IsResettableAndActive : (ScreenFragment) -> Boolean {
    override fun invoke(f: ScreenFragment) = f.isResettable() && f.isActive
}
