package com.dorderio.app

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.activity.main.ViewerActivity
import com.dorderio.app.activity.main.logOutFrom
import com.dorderio.app.activity.main.moreOf
import com.dorderio.app.activity.main.pick
import com.dorderio.app.fragments.create.ViewerOverview
import com.dorderio.app.fragments.UserPdfs
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.fileNameFromUrl
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.widget.Action
import com.dorderio.core.base.getList
import com.dorderio.core.util.typeToken
import com.dorderio.wattpadcovers.R
import com.google.android.material.navigation.NavigationView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Open a PDF from another app (F1): a guest's viewed PDF is copied into the app and opened as a raw PDF in the editor; My PDFs lists those kept. */
class PdfRedirectActivityTest : BackendTest() {
    @Test
    fun aViewedPdfIsOpened() {
        val pdf = viewedPdf()
        val started = editorStartedBy(Robolectric.buildActivity(PdfRedirectActivity::class.java, viewIntent(pdf)).setup().get())
        val project = Project.parseProject(started.getStringExtra("argProject")!!)!!
        assertTrue(project.rawPdf)
        assertEquals(pdf.path, project.originalPath)
        assertTrue(File(project.path).exists() && project.path != pdf.path)
    }

    /** A shared PDF whose reading broke off partway is copied whole when it is opened again, not taken from the piece. */
    @Test
    fun aPdfWhoseCopyBrokeOffIsCopiedWholeNextTime() {
        register("nora")
        val pdf = viewedPdf()
        val shared = Uri.parse("content://com.example.files/document/menu.pdf")
        var reads = 0
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(shared) {
            if (reads++ > 0) pdf.inputStream()
            else object : java.io.InputStream() {
                var left = 100
                override fun read() = if (left-- > 0) 0 else throw java.io.IOException("connection lost")
            }
        }
        val view = Intent(Intent.ACTION_VIEW, shared).setClass(RuntimeEnvironment.getApplication(), PdfRedirectActivity::class.java)
        val broken = Robolectric.buildActivity(PdfRedirectActivity::class.java, view).setup().get()
        waitFor { broken.isFinishing }

        Robolectric.buildActivity(PdfRedirectActivity::class.java, view).setup()
        val started = waitForStarted(DesignEditorActivity::class.java)
        assertEquals(pdf.length(), File(Project.parseProject(started.getStringExtra("argProject")!!)!!.path).length())
    }

    /** A signed-in user's PDF that the workspace holds as an imported design (found by its name) is offered to edit. */
    @Test
    fun aSignedInUsersImportedPdfOpensItsDesignToEdit() {
        val imported = Project.parseProject(call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=menu.pdf", register("pia")))!!
        val activity = Robolectric.buildActivity(PdfRedirectActivity::class.java, viewIntent(viewedPdf())).setup().get()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)

        assertEquals(imported.encodedId, Project.parseProject(editorStartedBy(activity).getStringExtra("argProject")!!)!!.encodedId)
    }

    /**
     * Two PDFs opened from another app and one made of pictures shared with it are listed in My PDFs before the
     * fetched designs; one deleted there leaves the device's list, and another user sees none. Each viewed shows
     * its pages, drawn from its file; one whose file is gone gets the error.
     */
    @Test
    fun myPdfsListsThePdfsKeptOnThisDevice() {
        val app = RuntimeEnvironment.getApplication()
        call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Flyer", register("lena"))
        val a5 = PDRectangle(595f, 420f)
        for ((name, pages) in listOf("lease" to listOf(a5), "beach" to listOf(PDRectangle.LETTER, a5)))
            editorStartedBy(Robolectric.buildActivity(PdfRedirectActivity::class.java, viewIntent(viewedPdf(name, pages))).setup().get())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val pictures = listOf("first", "second").map { name ->
            Uri.fromFile(File(app.filesDir, "$name.jpg").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) })
        }
        val share = Intent(app, FileConversionActivity::class.java).setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(pictures))
        share.clipData = ClipData.newUri(app.contentResolver, "pictures", pictures[0]).apply { addItem(ClipData.Item(pictures[1])) }
        Robolectric.buildActivity(FileConversionActivity::class.java, share).setup()
        fun keptPaths() = getPreferences().getList("prefsKeyPdfUrls", typeToken<List<String>>())
        fun kept() = keptPaths().map { File(it).name }
        waitFor { "first.pdf" in kept() }

        /** The titles that the drawer's My PDFs lists once the design [fetched] is fetched. */
        fun myPdfs(fetched: String): List<String> {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.PDFS.menuItemId, 0)
            fun titles() = main.supportFragmentManager.fragments.filterIsInstance<UserPdfs>().flatMap { it.items.filter { p -> p.ourAd == null }.map { p -> p.title } }
            waitFor { fetched in titles() }
            return titles()
        }
        assertEquals(listOf("first.pdf", "beach.pdf", "lease.pdf", "Flyer"), myPdfs("Flyer"))

        /** The overview of the viewer that My PDFs → [title]'s More → View opens. */
        fun viewer(title: String): ViewerOverview {
            pick(moreOf(title).second, Action.VIEW)
            val viewer = Robolectric.buildActivity(ViewerActivity::class.java, waitForStarted(ViewerActivity::class.java)).setup().get()
            return viewer.supportFragmentManager.fragments.filterIsInstance<ViewerOverview>().single()
        }
        /** The sizes of the pages that the viewer of [title] lists, once each row shows its own page: a picture at that page's ratio. */
        fun pagesDrawn(title: String): List<Pair<Float, Float>> {
            val overview = viewer(title)
            fun rows() = (0 until overview.recyclerView.childCount).map { overview.recyclerView.getChildAt(it) }.map { row ->
                overview.items.getOrNull(overview.recyclerView.getChildAdapterPosition(row)) to (row.findViewById<ImageView>(R.id.ivPage).drawable as? BitmapDrawable)?.bitmap
            }
            waitFor {
                overview.items.isNotEmpty() && rows().size == overview.items.size && rows().all { (page, picture) ->
                    page != null && picture != null && kotlin.math.abs(page.width / page.height - picture.width.toDouble() / picture.height) < 0.02
                }
            }
            return overview.items.map { it.width.toFloat() to it.height.toFloat() }
        }
        assertEquals(listOf(612f to 792f, 595f to 420f), pagesDrawn("beach.pdf"))
        assertEquals(listOf(595f to 420f), pagesDrawn("lease.pdf"))
        val (list, deleted) = moreOf("beach.pdf")
        pick(deleted, Action.DELETE)
        waitFor { list.items.none { it.title == "beach.pdf" } }
        assertEquals(listOf("first.pdf", "lease.pdf"), kept())
        // beach.pdf's copy and drawn pages leave the cache, lease.pdf's pages and the other app's beach.pdf stay.
        assertTrue(File(app.filesDir, "beach.pdf").exists() && !File(app.cacheDir, "pdf/beach.pdf").exists())
        assertEquals(listOf(fileNameFromUrl(keptPaths().last())), File(app.cacheDir, "pdf_pages").list()!!.map { it.substringBeforeLast('_').substringBeforeLast('_') }.distinct())
        assertTrue(File(keptPaths().last()).delete())
        viewer("lease.pdf")
        val error = app.getString(R.string.something_went_wrong_please_contact_s, Constants.supportContact)
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == error } == true }

        // lena logs out (drawer → Settings → Log out) and max signs in on the same device.
        logOutFrom(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Poster", register("max"))
        assertEquals(listOf("Poster"), myPdfs("Poster"))
    }

    private fun viewedPdf(name: String = "menu", pages: List<PDRectangle> = listOf(PDRectangle.LETTER)): File {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return File(app.filesDir, "$name.pdf").also { file -> PDDocument().use { pdf -> pages.forEach { pdf.addPage(PDPage(it)) }; pdf.save(file) } }
    }

    private fun viewIntent(pdf: File) = Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)).setClass(RuntimeEnvironment.getApplication(), PdfRedirectActivity::class.java)

    private fun editorStartedBy(activity: PdfRedirectActivity): Intent {
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(DesignEditorActivity::class.java.name, started!!.component?.className)
        return started!!
    }
}
