/*
 * Tests folder handling for designs against the test backend. Each test seeds data through call()
 * under the active company's designs-folders or designs path, opens a screen in
 * FabContainerActivity, and acts through menus, dialogs and synthetic drag events. It then checks
 * both the screen's items and the backend's own lists. Folder names are read back per parent
 * through the children endpoint, with root for the top level. Each drop is made by dispatching
 * DRAG_STARTED and then DROP at a point just inside the target row.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface
import android.view.DragEvent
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

/** C8: the folders of My designs: the backend's are listed, a new one is added, a removed one is gone; designs move into them. */
class ProjectFoldersTest : BackendTest() {

    @Test
    fun foldersAreListedAddedAndRemoved() {
        val session = register("fiona")
        val folders = "brand/companies/$activeCompanyIdBase/designs-folders"
        // Old is created on the backend before the screen opens, so it can only reach the screen
        // through the first load.
        call("POST", folders, "name=Old", session)
        // Reads the names straight from the backend, apart from the screen, so the assertions
        // check what was actually stored.
        fun names() = JSONArray(call("GET", "$folders/root/children", session = session)).let { a -> List(a.length()) { a.getJSONObject(it).getString("name") } }

        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.PROJECT_FOLDERS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        // The screen loads asynchronously; the wait ends once Old is among its items.
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<ProjectFolders>().any { it.items.any { f -> f.name == "Old" } } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ProjectFolders>().single()

        shadowOf(activity).clickMenuItem(R.id.add)
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        nameDialog.findViewById<EditText>(android.R.id.input)!!.setText("Invoices")
        // The positive button saves the typed name as a new folder.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.items.any { it.name == "Invoices" } }
        // Compared as sets, since the order of the backend's children is not part of the check.
        assertEquals(setOf("Old", "Invoices"), names().toSet())

        val recycler = screen.recyclerView
        // A row's view holder exists only after the recycler has laid it out; the index in items
        // goes through toAdapterPosition before the lookup.
        waitFor { recycler.findViewHolderForAdapterPosition(screen.toAdapterPosition(screen.items.indexOfFirst { it.name == "Old" })) != null }
        recycler.findViewHolderForAdapterPosition(screen.toAdapterPosition(screen.items.indexOfFirst { it.name == "Old" }))!!
            .itemView.findViewById<android.view.View>(R.id.bMore).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's remove item is fired through its listener, and the confirmation dialog that
        // follows is accepted.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.remove))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits on the backend first, then checks that the screen agrees with it.
        waitFor { names() == listOf("Invoices") }
        assertEquals(listOf("Invoices"), screen.items.map { it.name })
        // No progress dialog may be left on the activity once the removal is done.
        assertEquals(null, activity.progressDialog)
    }

    /** The designs' list leads with its folders: one is added there, a design dropped on it moves into it, and a tap opens it. */
    @Test
    fun theDesignsListLeadsWithItsFoldersThatADroppedDesignMovesInto() {
        val session = register("fred")
        online()
        val designs = "brand/companies/$activeCompanyIdBase/designs"
        // Two designs are seeded: Cafe menu is the one moved, and Price list stays at the top
        // level.
        call("POST", designs, "name=Price list", session)
        call("POST", designs, "name=Cafe menu", session)
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.USER_PROJECTS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<UserProjects>().single()
        waitFor { screen.items.any { it.title == "Cafe menu" } }

        shadowOf(activity).clickMenuItem(R.id.add)
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        nameDialog.findViewById<EditText>(android.R.id.input)!!.setText("Menus")
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // On this list the add menu creates a folder, which shows up in the screen's folders.
        waitFor { screen.folders.any { it.name == "Menus" } }
        // single() holds because the new account had no folders before this one.
        val menus = screen.folders.single()
        // Folders lead the list, so adapter position 0 must be bound as a folder row before its
        // view is used as the drop target.
        waitFor { screen.recyclerView.findViewHolderForAdapterPosition(0) is UserProjects.FolderViewHolder }
        val folderRow = screen.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView

        // The design is dragged (a long press) and let go over the folder.
        val design = screen.items.first { it.title == "Cafe menu" }
        // Each event is built one pixel inside the row's top-left corner, with the design as its
        // local state, which is where a drop handler finds what was dragged.
        fun drag(action: Int) = screen.recyclerView.dispatchDragEvent(DragEvent.obtain(action, folderRow.left + 1f, folderRow.top + 1f, 0f, 0f, 0, design, null, null, null, null, false))
        // DRAG_STARTED goes first because a view that does not take part in the started drag
        // receives no DROP.
        drag(DragEvent.ACTION_DRAG_STARTED)
        drag(DragEvent.ACTION_DROP)
        // The move is checked on the backend: the first design it lists must carry the new
        // folder's id.
        waitFor { JSONArray(call("GET", designs, session = session)).getJSONObject(0).getLong("folder") == menus.id }

        folderRow.performClick()
        // Opening the folder switches currentFolderId, and its contents are just the moved design.
        waitFor { screen.currentFolderId == menus.id && screen.items.map { it.title } == listOf("Cafe menu") }
        // Back at the top level, fetched anew, the design stands only in its folder.
        @Suppress("DEPRECATION") activity.onBackPressed()
        // Waits for the top level to reload, then checks that the moved design is gone from it.
        waitFor { screen.items.any { it.title == "Price list" } }
        assertEquals(listOf("Price list"), screen.items.map { it.title })
    }

    @Test
    fun aFolderDroppedOnAnotherMovesIntoIt() {
        val session = register("dora")
        val folders = "brand/companies/$activeCompanyIdBase/designs-folders"
        call("POST", folders, "name=Drafts", session)
        call("POST", folders, "name=Archive", session)
        fun names(parent: String) = JSONArray(call("GET", "$folders/$parent/children", session = session)).let { a -> List(a.length()) { a.getJSONObject(it).getString("name") } }

        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.PROJECT_FOLDERS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        // Both seeded folders must be loaded before their rows are used.
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<ProjectFolders>().any { it.items.size == 2 } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ProjectFolders>().single()
        val drafts = screen.items.first { it.name == "Drafts" }
        val archive = screen.items.first { it.name == "Archive" }
        waitFor { screen.recyclerView.findViewHolderForAdapterPosition(screen.toAdapterPosition(screen.items.indexOf(archive))) != null }
        // Archive's row is the drop target and Drafts the dragged item.
        val target = screen.recyclerView.findViewHolderForAdapterPosition(screen.toAdapterPosition(screen.items.indexOf(archive)))!!.itemView

        // Drafts is dragged (a long press) and let go over Archive.
        fun drag(action: Int) = screen.recyclerView.dispatchDragEvent(DragEvent.obtain(action, target.left + 1f, target.top + 1f, 0f, 0f, 0, drafts, null, null, null, null, false))
        drag(DragEvent.ACTION_DRAG_STARTED)
        drag(DragEvent.ACTION_DROP)
        // Drafts leaves the top level, where only Archive remains.
        waitFor { names("root") == listOf("Archive") }
        // Drafts is listed as Archive's only child, read back by Archive's id.
        assertEquals(listOf("Drafts"), names(archive.id.toString()))
    }
}
