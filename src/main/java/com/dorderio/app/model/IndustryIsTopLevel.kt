/*
 * Predicate that accepts an Industry only when its parent domain is null.
 */
package com.dorderio.app.model

object IndustryIsTopLevel : (Industry) -> Boolean {
    override fun invoke(it: Industry) = it.parentDomain == null
}
