/*
 * Drives the format screen as a registered user would. Tapping the first list entry opens a
 * CustomFormat dialog, whose width and height fields are filled in and confirmed with its positive
 * button. The test then polls the active company's design list on the backend until a design
 * appears. It checks that exactly one design exists, that it has the typed size, and that the
 * editor activity was started.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import com.dorderio.app.start.BackendTest
import com.dorderio.app.fragments.create.CustomFormat
import com.dorderio.app.utilities.activeCompanyIdBase
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** C3: a custom width x height picked on the format screen gives a new design of that size, opened in the editor. */
class CustomFormatTest : BackendTest() {

    @Test
    fun aCustomSizeCreatesADesignAndOpensTheEditor() {
        val session = register("carla")
        val activity = Robolectric.buildActivity(FormatSelectionActivity::class.java).setup().get()
        // The list fills asynchronously, and findViewHolderForAdapterPosition returns null until
        // the first row is bound, so the click waits for it.
        waitFor { activity.recyclerView.findViewHolderForAdapterPosition(0) != null }
        activity.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The dialog is added to the activity's fragment manager only after the click is handled,
        // so it is awaited before single() picks it.
        waitFor { activity.supportFragmentManager.fragments.any { it is CustomFormat } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CustomFormat>().single()
        dialog.requireView().findViewById<EditText>(com.dorderio.wattpadcovers.R.id.etWidth).setText("800")
        dialog.requireView().findViewById<EditText>(com.dorderio.wattpadcovers.R.id.etHeight).setText("600")
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The first call only polls until the create request has landed; the second reads the same
        // list once for the assertions.
        waitFor { call("GET", "brand/companies/$activeCompanyIdBase/designs", session = session).isNotEmpty() }
        val designs = JSONArray(call("GET", "brand/companies/$activeCompanyIdBase/designs", session = session))
        assertEquals(1, designs.length())
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == DesignEditorActivity::class.java.name }
        val size = designs.getJSONObject(0).getJSONObject("custom_format")
        // The typed 800 and 600 come back as exact doubles, so a tolerance of zero holds.
        assertEquals(800.0, size.getDouble("width"), 0.0)
        assertEquals(600.0, size.getDouble("height"), 0.0)
    }
}
