/*
 * Builds a Company from each JSON item, passing the fixed individual flag and a third flag derived
 * from both objects.
 */
package com.dorderio.app.model

import org.json.JSONObject

class CompanyFromJson(private val individual: Boolean, private val joCompany: JSONObject) : (JSONObject) -> Company? {
    override fun invoke(it: JSONObject): Company? =
            Company(
                    it,
                    individual,
                    it.optBoolean("is_public_company") &&
                            joCompany.optBoolean("is_customisation_preview") &&
                            !joCompany.optBoolean("has_account_manager")
            )
}
