package com.dorderio.app.fragments

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.start.BackendTest
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** C8: the folders of My designs: the backend's are listed, a new one is added, a removed one is gone. */
class ProjectFoldersTest : BackendTest() {

    @Test
    fun foldersAreListedAddedAndRemoved() {
        val session = register("fiona")
        val folders = "brand/companies/$activeCompanyIdBase/designs-folders"
        call("POST", folders, "name=Old", session)
        fun names() = JSONArray(call("GET", "$folders/root/children", session = session)).let { a -> List(a.length()) { a.getJSONObject(it).getString("name") } }

        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.PROJECT_FOLDERS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<ProjectFolders>().any { it.items.any { f -> f.name == "Old" } } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ProjectFolders>().single()

        shadowOf(activity).clickMenuItem(R.id.add)
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        nameDialog.findViewById<EditText>(android.R.id.input)!!.setText("Invoices")
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.items.any { it.name == "Invoices" } }
        assertEquals(setOf("Old", "Invoices"), names().toSet())

        val recycler = screen.recyclerView
        waitFor { recycler.findViewHolderForAdapterPosition(screen.toAdapterPosition(screen.items.indexOfFirst { it.name == "Old" })) != null }
        recycler.findViewHolderForAdapterPosition(screen.toAdapterPosition(screen.items.indexOfFirst { it.name == "Old" }))!!
            .itemView.findViewById<android.view.View>(R.id.bMore).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.remove))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { names() == listOf("Invoices") }
    }
}
