/*
 * Predicate that accepts a SocialTarget equal to the stored one, using equals().
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget

class SameTarget(private val target: SocialTarget) : (SocialTarget) -> Boolean {
    override fun invoke(it: SocialTarget) = it == target
}
