/*
 * Wraps each JSON company object in a Company built from that object alone.
 */
package com.dorderio.app.model

import org.json.JSONObject

object CacheCompanyParser : (JSONObject) -> Company? {
    override fun invoke(joCompany: JSONObject): Company? = Company(joCompany)
}
