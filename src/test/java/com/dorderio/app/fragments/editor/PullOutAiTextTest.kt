/*
 * Covers two ways into PullOutAiText against the test backend. One opens it in
 * FabContainerActivity with the brand kit texts intent and the cmdTryAiWrite action. The other
 * sends the cmdTryAiWrite Event from MainActivity. Each fills in the prompt, taps generate, waits
 * for tvResult to fill, taps add, and then polls company 1's texts on the backend. The second test
 * also checks that one tap stores exactly one text.
 */
package com.dorderio.app.fragments.editor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.Screen
import android.os.Looper
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.model.Event
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The AI writer from the brand kit's texts: the prompt is written out by the backend and the text added becomes a brand kit text. */
class PullOutAiTextTest : BackendTest() {
    @Test
    fun theWrittenTextIsAddedToTheBrandKit() {
        val session = register("ai")

        // The "item" bundle carries argAction, and the wait below confirms it leads the activity
        // to PullOutAiText.
        val intent = Screen.BRAND_KIT_TEXTS.asIntent.setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)
            .putExtra("item", Bundle().apply { putString("argAction", "cmdTryAiWrite") })
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, intent).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is PullOutAiText }
        val writer = activity.supportFragmentManager.findFragmentById(R.id.container) as PullOutAiText

        writer.requireView().findViewById<EditText>(R.id.etPrompt).setText("a sale on shoes today")
        writer.requireView().findViewById<View>(R.id.bGenerate).performClick()
        waitFor { writer.requireView().findViewById<TextView>(R.id.tvResult).text.isNotEmpty() }
        // For the prompt "a sale on shoes today", the backend's written text is expected to read
        // "A sale on shoes today.".
        assertEquals("A sale on shoes today.", writer.requireView().findViewById<TextView>(R.id.tvResult).text.toString())

        writer.requireView().findViewById<View>(R.id.bAdd).performClick()
        // The emptiness check comes before parsing, so an empty body doesn't throw while the poll
        // is still waiting.
        waitFor { call("GET", "brand/companies/1/texts", session = session).let { it.isNotEmpty() && JSONArray(it).length() > 0 } } // none yet: an empty list
        assertEquals("A sale on shoes today.", JSONArray(call("GET", "brand/companies/1/texts", session = session)).getJSONObject(0).getJSONObject("data").getString("content"))
    }

    @Test
    fun fromTheMainScreenOneAddStoresTheTextOnce() {
        val session = register("once")
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup()
        val main = controller.get()
        // The event is sent only once the main screen shows a fragment to replace.
        waitFor { main.currentFragment() != null }
        Event("cmdTryAiWrite").send()
        // The view must exist too, because the fields are looked up with requireView right after.
        waitFor { main.currentFragment() is PullOutAiText && main.currentFragment()!!.view != null }
        val writer = main.currentFragment()!!.requireView()
        writer.findViewById<EditText>(R.id.etPrompt).setText("open on sunday")
        writer.findViewById<View>(R.id.bGenerate).performClick()
        waitFor { writer.findViewById<TextView>(R.id.tvResult).text.isNotEmpty() }
        writer.findViewById<View>(R.id.bAdd).performClick()

        // Maps an empty body to an empty array, so the count can be polled before anything is
        // stored.
        fun texts() = call("GET", "brand/companies/1/texts", session = session).let { if (it.isEmpty()) JSONArray() else JSONArray(it) }
        waitFor { texts().length() > 0 }
        // Once the first text appears, the main looper is advanced two seconds and the thread
        // sleeps, so a second store from the same tap would land before the exact count of 1 is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        Thread.sleep(500)
        assertEquals(1, texts().length())
        controller.destroy()
    }
}
