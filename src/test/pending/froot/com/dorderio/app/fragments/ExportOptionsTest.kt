package com.dorderio.app.fragments

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dorderio.app.Screen
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.Format
import com.dorderio.core.util.withArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Export (E1): the download flow offers the download formats, and picking PDF starts the download service and closes the screen. */
@RunWith(RobolectricTestRunner::class)
class ExportOptionsTest {

    private fun open(flow: ExportFlow, restrictions: String? = null): Pair<FragmentActivity, ExportOptions> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val options = (Screen.EXPORT_OPTIONS.create() as ExportOptions).withArgs(
            "argProject" to Project().toJson(), "argExportFlow" to flow.name, "argPages" to intArrayOf(0), "argRestrictions" to restrictions)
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
        assertEquals(Format.PDF.ordinal, started.getIntExtra("argFormat", -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun restrictedDownloadsOfferNoFormat() {
        val (_, options) = open(ExportFlow.DOWNLOAD, """{"function_download_file": false}""")
        assertFalse(ExportOptions.MainAction.DOWNLOAD_PDF in options.items)
        assertFalse(ExportOptions.MainAction.DOWNLOAD_JPG in options.items)
    }
}
