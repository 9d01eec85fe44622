/*
 * Activity with no toolbar that turns its launch intent into a JSONObject. When that object is
 * non-empty it processes the push intent and opens the notification, and it always finishes right
 * away.
 */
package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.processPushIntent
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class NotificationRedirectActivity : ToolbarActivity() {
    override val layoutId: Int
        get() = R.layout.activity_container_no_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A DATA extra is parsed as a JSON string. Otherwise every extra becomes a key in key-set
        // order, and an intent with no extras gives an empty object.
        val data = if (intent.hasExtra(DATA)) {
            intent.getStringExtra(DATA)!!.let(::JSONObject)
        } else {
            JSONObject(intent.extras?.let { extras ->
                val map = LinkedHashMap<String, Any?>()
                extras.keySet().forEach { map[it] = extras.get(it) }
                map
            } ?: emptyMap<String, Any?>())
        }

        // An empty object skips both calls, and processPushIntent runs before openNotification.
        if (data.length() > 0) {
            intent.processPushIntent()
            Dorderio.openNotification(this, data)
        }

        finish()
    }

    companion object {
        const val DATA = "DATA"
    }
}
