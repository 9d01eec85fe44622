package com.dorderio.app.model

import org.json.JSONObject

class IndustryFormatMapper(private val thisRun: JSONObject) : (String) -> LayoutFormat {
    override fun invoke(s: String): LayoutFormat {
        thisRun.run {
            return LayoutFormat().apply {
                // Key s is the id: "12" gives id "12" and thisRun["12"] as title.
                id = s
                title = getString(s)
            }
        }
    }
}
