/*
 * Seeds a "Summer" palette and one colour linked to it by the palette's id, attaches BrandKitTexts
 * to a bare activity, and checks that the palette row shows the name and the colour of its first
 * swatch. It then taps the second swatch, answers the colour picker's result, and polls the
 * backend until the palette holds two colours.
 */
package com.dorderio.app.fragments.library

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The palettes row of the brand kit's texts: a palette kept on the backend shows with its colour, and a colour added to it is saved there. */
class BrandKitPalettesTest : BackendTest() {
    @Test
    fun paletteShowsAndAnAddedColourIsSaved() {
        val session = register("painter")
        val palette = JSONObject(call("POST", "brand/companies/1/palettes", JSONObject().put("type", "palette").put("data", JSONObject().put("name", "Summer")).toString(), session, "application/json"))
        // The colour below is tied to this palette through the id found in the response's data
        // object.
        val paletteId = palette.getJSONObject("data").getLong("id")
        call("POST", "brand/companies/1/colors", JSONObject().put("type", "color").put("data", JSONObject().put("color_code", 0xFF0000).put("palette", paletteId)).toString(), session, "application/json")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val texts = BrandKitTexts()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, texts).commitNow()
        // The palette row is taken as the second child of llPalettes; the nullable chain lets
        // waitFor poll before the view is built.
        fun row() = texts.view?.findViewById<ViewGroup>(R.id.llPalettes)?.getChildAt(1) as? ViewGroup
        waitFor { row()?.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Summer" }
        // The swatch's content description gives the seeded code in hex: 0xFF0000 reads "#FF0000".
        assertEquals("#FF0000", row()!!.findViewById<ViewGroup>(R.id.b1).contentDescription)

        row()!!.findViewById<ViewGroup>(R.id.b2).performClick()
        // The swatch tap started an activity for a result; handing its own intent back to
        // receiveResult routes the picked colour to the fragment.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // 0xFF00FF00 carries a full alpha byte, but the assertion below expects 0x00FF00, so the
        // stored code lacks it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("item", 0xFF00FF00.toInt()))
        fun saved() = JSONArray(call("GET", "brand/companies/1/palettes", session = session)).getJSONObject(0).getJSONObject("data").getJSONArray("colors")
        waitFor { saved().length() == 2 }
        // The comparison is done as sets, so the order of the saved colours does not matter.
        assertEquals(setOf(0xFF0000, 0x00FF00), (0 until 2).map { saved().getJSONObject(it).getJSONObject("data").getInt("color_code") }.toSet())
    }
}
