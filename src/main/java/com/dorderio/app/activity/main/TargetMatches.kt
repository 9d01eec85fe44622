/*
 * Predicate that is true for targets equal to the given one.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget

class TargetMatches(private val target: SocialTarget) : (SocialTarget) -> Boolean {
    override fun invoke(it: SocialTarget) = it == target
}
