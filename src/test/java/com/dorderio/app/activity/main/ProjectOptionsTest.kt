/*
 * Shared helpers open a design's options sheet from a list and tap one of its actions.
 * optionsFromMyProjects goes through the main screen's drawer to Projects, and moreOf opens My
 * PDFs in FabContainerActivity. Both find the design's row by title and wait for its view holder
 * before clicking More. They then return the ProjectOptions fragment once its view exists, which
 * pick uses to tap an action row. The tests use these helpers to check that a renamed design's
 * duplicate is made under the new name. They also check that Merge from a device PDF's options
 * starts the merge selection with that PDF first.
 */
package com.dorderio.app.activity.main

import android.Manifest
import android.view.View
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.fragments.UserPdfs
import com.dorderio.app.model.Project
import com.dorderio.app.network.PdfMergeService
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.widget.Action
import com.dorderio.app.widget.ProjectOptions
import com.dorderio.wattpadcovers.R
import com.google.android.material.navigation.NavigationView
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/** The main screen's drawer → My projects, then the More of the design [title]; gives its options once shown. */
internal fun BackendTest.optionsFromMyProjects(title: String): ProjectOptions {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.PROJECTS.menuItemId, 0)
    fun screen() = main.supportFragmentManager.fragments.filterIsInstance<Projects>().singleOrNull()
    waitFor { screen()?.items?.any { it.title == title } == true }
    // The item index of the titled design is turned into its adapter row before the view holder is
    // looked up.
    val row = screen()!!.toAdapterPosition(screen()!!.items.indexOfFirst { it.title == title })
    // The view holder exists only once the row is laid out, so the More click waits for it.
    waitFor { screen()!!.recyclerView.findViewHolderForAdapterPosition(row) != null }
    screen()!!.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.bMore).performClick()
    // singleOrNull stays null until the options fragment is attached, and the view check waits
    // until it is also shown.
    fun options() = main.supportFragmentManager.fragments.filterIsInstance<ProjectOptions>().singleOrNull()
    waitFor { options()?.view != null }
    return options()!!
}

/** Opens My PDFs and the More of the design [title] there: gives the list and the design's options. */
internal fun BackendTest.moreOf(title: String): Pair<UserPdfs, ProjectOptions> {
    val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.USER_PDFS.asIntent
        .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
    fun screen() = activity.supportFragmentManager.fragments.filterIsInstance<UserPdfs>().single()
    waitFor { screen().items.any { it.title == title } }
    val screen = screen()
    // The screen is captured once, so the same UserPdfs is returned that the later checks watch.
    val row = screen.toAdapterPosition(screen.items.indexOfFirst { it.title == title })
    waitFor { screen.recyclerView.findViewHolderForAdapterPosition(row) != null }
    screen.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.bMore).performClick()

    fun options() = activity.supportFragmentManager.fragments.filterIsInstance<ProjectOptions>().singleOrNull()
    waitFor { options()?.view != null }
    return screen to options()!!
}

/** Taps [action] among the design's [options]. */
internal fun BackendTest.pick(options: ProjectOptions, action: Action) {
    // The action's index in items is mapped to its adapter row in the same way as for list rows.
    val row = options.toAdapterPosition(options.items.indexOf(action))
    waitFor { options.recyclerView.findViewHolderForAdapterPosition(row) != null }
    options.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
}

/** C8: a design's "more" in the list opens its options; renamed there, its duplicate is made by the backend under the new name and listed. */
class ProjectOptionsTest : BackendTest() {

    @Test
    fun theRowsMoreOpensTheOptionsWhoseRenamedDuplicateIsListed() {
        val designs = "brand/companies/$activeCompanyIdBase/designs"
        val session = register("otto").also { call("POST", designs, "name=Flyer", it) }

        val (screen, options) = moreOf("Flyer")
        // The title is changed in the options before duplicating, so the copy is named from
        // "Autumn flyer" and the list should show "Autumn flyer copy".
        options.titleView!!.text = "Autumn flyer"
        pick(options, Action.DUPLICATE)

        waitFor { screen.items.any { it.title == "Autumn flyer copy" } }
        // The backend must hold exactly the renamed original and its copy, compared as a set of
        // names so that order does not matter.
        assertEquals(setOf("Autumn flyer", "Autumn flyer copy"), JSONArray(call("GET", designs, session = session)).let { a -> List(a.length()) { a.getJSONObject(it).getString("name") } }.toSet())
    }

    /** Merge in the options of a PDF kept on the device opens the PDF list for merging with that PDF picked first; the one tapped next follows it into the merge. */
    @Test
    fun mergeInAPdfsOptionsStartsFromThatPdf() {
        val app = RuntimeEnvironment.getApplication()
        openPdfToolsWorkspace(register("mona"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Two one-page PDFs are written with PDFBox into filesDir and turned into device projects,
        // destructured in order as menu and notes.
        val (menu, notes) = listOf("menu", "notes").map { name ->
            Project.createFromPath(File(app.filesDir, "$name.pdf").also { file -> PDDocument().use { it.addPage(PDPage()); it.save(file) } }.path, app)
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.PROJECTS.menuItemId, 0)
        waitFor { main.currentFragment() is Projects }
        (main.currentFragment() as Projects).showProjectOptions(menu, null)
        waitFor { main.supportFragmentManager.fragments.filterIsInstance<ProjectOptions>().singleOrNull()?.view != null }
        pick(main.supportFragmentManager.fragments.filterIsInstance<ProjectOptions>().single(), Action.MERGE)

        fun pdfs() = main.supportFragmentManager.fragments.filterIsInstance<UserPdfs>().singleOrNull()
        // The wait covers both the merge action mode being on and notes being listed, so notes can
        // be tapped next.
        waitFor { pdfs()?.actionMode != null && pdfs()!!.items.contains(notes) }
        val screen = pdfs()!!
        // The selection holds indexes into items, and right after Merge it is expected to hold
        // just the menu PDF.
        assertEquals(listOf(menu.path), screen.selection.map { (screen.items[it] as Project).path })
        val row = screen.toAdapterPosition(screen.items.indexOf(notes))
        waitFor { screen.recyclerView.findViewHolderForAdapterPosition(row) != null }
        screen.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // The merge action is fired through a RoboMenuItem carrying R.id.merge on the current
        // action mode.
        screen.onActionItemClicked(screen.actionMode, RoboMenuItem(R.id.merge))

        val merge = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == PdfMergeService::class.java.name }
        // The merge service's PROJECTS extra must list menu first and notes second, in the order
        // they were picked.
        assertEquals(listOf(menu.path, notes.path), Project.parseProjectList(merge.getStringExtra("PROJECTS"))!!.map { it.path })
    }
}
