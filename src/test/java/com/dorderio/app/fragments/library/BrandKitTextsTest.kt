package com.dorderio.app.fragments.library

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.start.BackendTest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The brand kit's texts: those kept on the backend are listed, and one added on the screen is created there. */
class BrandKitTextsTest : BackendTest() {
    @Test
    fun textsAreListedAndAnAddedOneIsCreated() {
        val session = register("kit")
        call("POST", "brand/companies/1/texts", JSONObject().put("type", "text").put("data", JSONObject().put("content", "Summer sale")).toString(), session, "application/json")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val texts = BrandKitTexts()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, texts).commitNow()
        waitFor { texts.items.any { it.content == "Summer sale" } }

        texts.onAddClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.input)!!.setText("Open on Sundays")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { texts.items.any { it.content == "Open on Sundays" } }

        val stored = JSONArray(call("GET", "brand/companies/1/texts", session = session))
        assertEquals(setOf("Summer sale", "Open on Sundays"), (0 until stored.length()).map { stored.getJSONObject(it).getJSONObject("data").getString("content") }.toSet())
    }
}
