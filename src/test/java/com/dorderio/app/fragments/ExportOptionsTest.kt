/*
 * Exercises the export options screen in the download flow. A helper attaches the fragment to a
 * plain activity with a project, a flow and an optional restrictions JSON. Each test then reads
 * the offered actions, or triggers one and checks what was started and whether the activity
 * finishes.
 */
package com.dorderio.app.fragments

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dorderio.app.Screen
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.Format
import com.dorderio.app.start.BackendTest
import com.dorderio.core.util.withArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Export (E1): the download flow offers the download formats, and picking PDF starts the download service and closes the screen;
 * an imported PDF's download waits for the user's PDF unlock.
 */
class ExportOptionsTest : BackendTest() {

    /**
     * Restrictions default to null, which means no limits. Idling the main looper after commitNow
     * runs anything posted during attach, so items are complete when the caller reads them.
     */
    private fun open(flow: ExportFlow, restrictions: String? = null, project: Project = Project()): Pair<FragmentActivity, ExportOptions> {
        online()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val options = (Screen.EXPORT_OPTIONS.create() as ExportOptions).withArgs(
            "argProject" to project.toJson(), "argExportFlow" to flow.name, "argPages" to intArrayOf(0), "argRestrictions" to restrictions)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, options).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to options
    }

    @Test
    fun downloadingAsPdfStartsTheDownloadAndCloses() {
        val (activity, options) = open(ExportFlow.DOWNLOAD)
        assertTrue(ExportOptions.MainAction.DOWNLOAD_PDF in options.items)
        assertFalse(ExportOptions.MainAction.SHARE_IMAGE in options.items)

        options.onMainAction(ExportOptions.MainAction.DOWNLOAD_PDF)

        val started = shadowOf(activity).nextStartedService
        assertEquals(DownloadProjectService::class.java.name, started.component?.className)
        // A default of -1 makes a missing format extra fail instead of matching PDF's ordinal.
        assertEquals(Format.PDF.ordinal, started.getIntExtra("argFormat", -1))
        // Starting the download also finishes the host activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun restrictedDownloadsOfferNoFormat() {
        // Restrictions come as JSON; setting function_download_file to false removes both the PDF
        // and the JPG download.
        val (_, options) = open(ExportFlow.DOWNLOAD, """{"function_download_file": false}""")
        assertFalse(ExportOptions.MainAction.DOWNLOAD_PDF in options.items)
        assertFalse(ExportOptions.MainAction.DOWNLOAD_JPG in options.items)
    }

    @Test
    fun anImportedPdfWithoutThePdfUnlockOpensTheUpgradeInsteadOfDownloading() {
        register("importedpdf")
        // A project flagged pdf with a project id stands for an imported PDF, and the freshly
        // registered user has no PDF unlock.
        val (activity, options) = open(ExportFlow.DOWNLOAD, project = Project().apply { projectId = "52"; pdf = true })

        options.onMainAction(ExportOptions.MainAction.DOWNLOAD_PDF)

        // The reason extra tells the upgrade screen why it was opened.
        assertEquals("Download imported PDF", waitForStarted(UpgradeActivity::class.java).getStringExtra("argReason"))
        // Nothing is downloaded, and the options screen stays open behind the upgrade.
        assertNull(shadowOf(activity).nextStartedService)
        assertFalse(activity.isFinishing)
    }
}
