/*
 * Checks that renaming a design on its settings screen reaches the backend. A design is created
 * over the API, opened in ProjectSettingsActivity from its JSON, renamed and saved through the
 * screen's views, then read back over the API.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.dorderio.app.start.BackendTest
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** C8: renaming a design in its settings, through the app's own screen against the backend stand-in. */
class ProjectSettingsTest : BackendTest() {

    @Test
    fun savingTheSettingsRenamesTheDesign() {
        val session = register("cyrus")
        // The create call's body is form-encoded, so "Old+name" is "Old name". The !! fails the
        // test here if the answer can't be parsed into a project.
        val project = Project.parseProject(call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Old+name", session))!!

        val settings = Robolectric.buildActivity(ProjectSettingsActivity::class.java,
            Intent().putExtra("argProject", project.toJson())).setup().get()
        settings.findViewById<EditText>(R.id.etName).setText("New name")
        settings.findViewById<View>(R.id.bSave).performClick()
        // The save runs asynchronously, so the test waits for the screen to finish before the GET
        // below reads the design.
        waitFor { settings.isFinishing }

        // The design is looked up by encodedId, the form of its id that the design's path uses.
        val saved = JSONObject(call("GET", "brand/companies/$activeCompanyIdBase/designs/${project.encodedId}", session = session))
        assertEquals("New name", saved.getString("name"))
    }
}
