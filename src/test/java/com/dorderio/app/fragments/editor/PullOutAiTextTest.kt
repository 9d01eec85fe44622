package com.dorderio.app.fragments.editor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The AI writer from the brand kit's texts: the prompt is written out by the backend and the text added becomes a brand kit text. */
class PullOutAiTextTest : BackendTest() {
    @Test
    fun theWrittenTextIsAddedToTheBrandKit() {
        val session = register("ai")

        val intent = Screen.BRAND_KIT_TEXTS.asIntent.setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)
            .putExtra("item", Bundle().apply { putString("argAction", "cmdTryAiWrite") })
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, intent).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is PullOutAiText }
        val writer = activity.supportFragmentManager.findFragmentById(R.id.container) as PullOutAiText

        writer.requireView().findViewById<EditText>(R.id.etPrompt).setText("a sale on shoes today")
        writer.requireView().findViewById<View>(R.id.bGenerate).performClick()
        waitFor { writer.requireView().findViewById<TextView>(R.id.tvResult).text.isNotEmpty() }
        assertEquals("A sale on shoes today.", writer.requireView().findViewById<TextView>(R.id.tvResult).text.toString())

        writer.requireView().findViewById<View>(R.id.bAdd).performClick()
        waitFor { call("GET", "brand/companies/1/texts", session = session).let { it.isNotEmpty() && JSONArray(it).length() > 0 } } // none yet: 204, no body
        assertEquals("A sale on shoes today.", JSONArray(call("GET", "brand/companies/1/texts", session = session)).getJSONObject(0).getJSONObject("data").getString("content"))
    }
}
