package com.dorderio.app.model

import org.json.JSONObject

class IndustryFormatMapper(private val thisRun: JSONObject) : (String) -> LayoutFormat {
    override fun invoke(s: String): LayoutFormat {
        thisRun.run {
            return LayoutFormat().apply {
                // Key s must be numeric: "12" gives id 12 and thisRun["12"] as title.
                id = s.toLong()
                title = getString(s)
            }
        }
    }
}
