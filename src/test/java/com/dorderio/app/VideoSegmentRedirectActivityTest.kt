/*
 * Drives the share paths and the video project's part list under Robolectric, with a shadowed
 * media reader that reads every file as a video. The first test chains two shares. The video share
 * saves a new project, whose id travels in the editor intent's "item" extra. The later picture
 * share lands in that same project, which the test reloads from storage to see. The other tests
 * check the ordering of replaceSegment, the progress dialog of the part list's heavy task, and
 * undo and redo of a sticker's opacity.
 */
package com.dorderio.app

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.activity.main.OpacityChangeListener
import com.dorderio.app.activity.main.TopBarActionHandler
import com.dorderio.app.fragments.editor.VideoParts
import com.dorderio.app.fragments.editor.heavyProcessingCheck
import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.Media
import com.dorderio.app.model.VideoProject
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.start.BackendTest
import com.dorderio.dynamic.VideoEditorActivity
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Share a video to the app (D14): it becomes the one part of a new video project, and the video editor opens on that project. */
@Config(shadows = [VideoSegmentRedirectActivityTest.EveryFileIsAVideo::class])
class VideoSegmentRedirectActivityTest : BackendTest() {
    /** The device's media reader, which reads any file as a 640×360 video of three seconds (Robolectric's reads none). */
    @Implements(MediaMetadataRetriever::class)
    class EveryFileIsAVideo : ShadowMediaMetadataRetriever() {
        @Implementation
        override fun setDataSource(path: String) {
            // The values are registered under the very path passed in, so whatever file the app
            // opens, including a copy it made, reads back as this same video.
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
            super.setDataSource(path)
        }
    }

    @Test
    fun aSharedVideoOpensTheVideoEditorOnANewProject() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With activity checks on, starting an activity that the manifest doesn't declare throws,
        // so the redirect's hand-off to the editor has to resolve.
        shadowOf(app).checkActivities(true)
        // The 256 bytes count 0 through 255, wrapped to signed bytes, so the comparison below
        // shows the part's file holds exactly this content.
        val video = File(app.filesDir, "holiday.mp4").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        val intent = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video))
            .setClass(app, VideoSegmentRedirectActivity::class.java)

        Robolectric.buildActivity(VideoSegmentRedirectActivity::class.java, intent).setup()
        val started = waitForStarted(VideoEditorActivity::class.java)
        // The project is reloaded from storage by the id in the "item" extra, so the checks see
        // what the redirect saved rather than an object in memory.
        val project = VideoProject.load(started.getStringExtra("item")!!)!!
        // single() fails unless the new project has exactly one part.
        val part = project.parts.single()
        assertEquals(VideoPart.Type.VIDEO, part.type)
        assertArrayEquals(video.readBytes(), File(part.path!!).readBytes())

        // The editor is built from the very intent the redirect started, which shows that it
        // accepts that intent and does not finish at once.
        val editor = Robolectric.buildActivity(VideoEditorActivity::class.java, started).setup().get()
        assertFalse(editor.isFinishing)
        // Both numbers can only come from the shadowed reader, since the file holds no real video,
        // so the part's size and duration were read from metadata.
        assertEquals("640x360, 3000 ms", "${part.width}x${part.height}, ${part.duration} ms")

        // A picture shared now goes into that project, as a part of its size.
        val picture = File(app.filesDir, "beach.png").apply { outputStream().use { Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))
            .setClass(app, ImageSegmentRedirectActivity::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.buildActivity(ImageSegmentRedirectActivity::class.java, share).setup()
        val adding = waitForStarted(VideoEditorActivity::class.java)
        Robolectric.buildActivity(VideoEditorActivity::class.java, adding).setup()
        // The store is polled until the project holds a second part after the editor is set up;
        // the new part follows the video at index 1.
        waitFor { VideoProject.load(project.id)!!.parts.size == 2 }
        val added = VideoProject.load(project.id)!!.parts[1]
        // 120x80 matches the bitmap written above, so the image part keeps the picture's own size,
        // not the project's 640x360.
        assertEquals("IMAGE 120x80", "${added.type} ${added.width}x${added.height}")
    }

    @Test
    fun aNewPartReplacingSegmentsTakesTheirPlaceWithItsTransitionAfterIt() {
        val project = VideoProject()
        // Destructuring gives the parts in the order addPart appended them, so the list starts as
        // first, replaced, last.
        val (first, replaced, last) = List(3) { project.addPart(VideoPart.Type.VIDEO) }
        val part = VideoPart(VideoPart.Type.IMAGE)
        val fade = VideoPart(VideoPart.Type.FADE)
        project.replaceSegment(listOf(replaced), fade, part)
        // The segment [replaced] gives way to the new part followed by the transition: first,
        // part, fade, last.
        assertEquals(listOf(first, part, fade, last), project.parts)
    }

    @Test
    fun aPartAddedAtTheSegmentsItReplacesTakesTheirPlace() {
        val project = VideoProject()
        val (first, replaced, last) = List(3) { project.addPart(VideoPart.Type.VIDEO) }
        // Here the part already sits at index 1, ahead of replaced, so the list is first, part,
        // replaced, last before the call.
        val part = VideoPart(VideoPart.Type.IMAGE).also { project.parts.add(1, it) }
        project.replaceSegment(listOf(replaced), null, part)
        // With a null transition the call only removes replaced, and the part appears once,
        // leaving three parts.
        assertEquals(listOf(first, part, last), project.parts)
    }

    @Test
    fun theFirstHeavyTaskOfTheSegmentListShowsItsProgressUntilDismissed() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Screen.VIDEO_PART_ORDER.asIntent.setClass(app, FabContainerActivity::class.java)
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, intent).setup().get()
        // The container is polled until it holds a VideoParts whose view is created; the cast
        // below relies on this.
        waitFor { (activity.supportFragmentManager.findFragmentById(R.id.container) as? VideoParts)?.view != null }
        val parts = activity.supportFragmentManager.findFragmentById(R.id.container) as VideoParts
        // The mutable boolean is shared with heavyProcessingCheck and read back after the dialog
        // is dismissed.
        val heavy = Ref.BooleanRef()

        parts.lifecycleScope.launch { parts.heavyProcessingCheck(heavy, "") }
        // Idling the main looper runs the launched coroutine far enough for its progress dialog to
        // be showing.
        shadowOf(Looper.getMainLooper()).idle()
        val progress = parts.dialog
        assertTrue(progress?.isShowing == true)
        progress!!.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(heavy.element)
    }

    @Test
    fun undoAndRedoInTheVideoEditorPutTheChangedStickerBack() {
        val editor = Robolectric.buildActivity(VideoEditorActivity::class.java).setup().get()
        editor.addOrReplaceSticker(Media(0).apply { url = "star.svg" }, DrawableSticker.Type.SVG)
        val sticker = editor.stickerView.stickers.single()
        // The listener applies 50 to the sticker, together with the editor's saved state for it,
        // so undo has a change to revert.
        OpacityChangeListener(false, sticker, editor.stickerState(sticker)!!, editor) {}(50f, true)

        TopBarActionHandler(editor)(EditorTopBarActionType.UNDO)
        assertEquals(255, sticker.alpha)
        TopBarActionHandler(editor)(EditorTopBarActionType.REDO)
        // Half of 255 is 127.5, which reads back as 128.
        assertEquals(128, sticker.alpha)
    }
}
