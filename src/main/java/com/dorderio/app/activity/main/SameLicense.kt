/*
 * Predicate that matches map entries whose LicensedElement value has the given item's licenseId; a
 * value of another type throws ClassCastException.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.LicensedElement

internal class SameLicense(private val licensedItem: LicensedElement) : (Map.Entry<*, *>) -> Boolean {
    override fun invoke(entry: Map.Entry<*, *>) = (entry.value as LicensedElement).licenseId == licensedItem.licenseId
}
