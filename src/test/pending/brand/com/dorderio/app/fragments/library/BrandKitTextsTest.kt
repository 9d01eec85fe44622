package com.dorderio.app.fragments.library

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.BrandBackend
import com.dorderio.app.start.StartDorderio
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The brand kit's texts: those kept on the backend are listed, and one added on the screen is created there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class BrandKitTextsTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = BrandBackend.start()
        @JvmStatic @AfterClass fun stopBackend() = BrandBackend.stop()
    }

    @Test
    fun textsAreListedAndAnAddedOneIsCreated() {
        BrandBackend.signUp("kit@example.org")
        BrandBackend.call("POST", "api/brand/companies/1/texts", JSONObject().put("type", "text").put("data", JSONObject().put("content", "Summer sale")).toString())

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val texts = BrandKitTexts()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, texts).commitNow()
        BrandBackend.waitFor { texts.items.any { it.content == "Summer sale" } }

        texts.onAddClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.input)!!.setText("Open on Sundays")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        BrandBackend.waitFor { texts.items.any { it.content == "Open on Sundays" } }

        val stored = JSONArray(BrandBackend.call("GET", "api/brand/companies/1/texts"))
        assertEquals(setOf("Summer sale", "Open on Sundays"), (0 until stored.length()).map { stored.getJSONObject(it).getJSONObject("data").getString("content") }.toSet())
    }
}
