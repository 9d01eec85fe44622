/*
 * Passes the context and notification JSON unchanged to TemplateAutomation.process, suspending
 * until it returns.
 */
package com.dorderio.app

import android.content.Context
import com.dorderio.app.utilities.TemplateAutomation
import org.json.JSONObject

suspend fun openTemplateAutomation(context: Context, data: JSONObject) {
    TemplateAutomation.process(context, data)
}
