/*
 * Registers a user and creates a design named Flyer through the backend, then opens MainActivity
 * on its projects tab through the extras argTarget TAB and item PROJECTS. Once the UserProjects
 * list shows that design, its first row is clicked, and the test checks that the editor was
 * started for the same design.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import com.dorderio.app.start.BackendTest
import com.dorderio.app.fragments.UserProjects
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.util.fromJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** C4: a design listed in My designs opens in the editor. */
class OpenDesignTest : BackendTest() {

    @Test
    fun aListedDesignOpensInTheEditor() {
        val session = register("otto")
        val created = Project.parseProject(call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Flyer", session))!!

        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("argTarget", "TAB").putExtra("item", "PROJECTS")).setup().get()
        waitFor { main.supportFragmentManager.fragments.filterIsInstance<UserProjects>().any { it.items.isNotEmpty() } }
        // single() throws unless exactly one UserProjects fragment is attached, so it is only
        // called after the wait above has seen one with items.
        val projects = main.supportFragmentManager.fragments.filterIsInstance<UserProjects>().single()
        // A view holder exists only after the RecyclerView has laid out that row, so the click
        // waits for it.
        waitFor { projects.recyclerView.findViewHolderForAdapterPosition(projects.toAdapterPosition(0)) != null }
        projects.recyclerView.findViewHolderForAdapterPosition(projects.toAdapterPosition(0))!!.itemView.performClick()

        val editor = shadowOf(main).nextStartedActivity
        assertEquals(DesignEditorActivity::class.java.name, editor.component?.className)
        // Designs are matched by encodedId, read back from the argProject JSON extra, not compared
        // as whole objects.
        assertEquals(created.encodedId, editor.getStringExtra("argProject")!!.fromJson<Project>()!!.encodedId)
    }
}
