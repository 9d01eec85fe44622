package com.dorderio.app.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import com.dorderio.app.Screen
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.model.Event
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.App
import com.dorderio.core.util.UrlFromClipboardActivity
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Adding media from the photo picker's other sources: a link in the clipboard is picked as an online image for the flow asked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class PhotoPickerActivityTest {
    /** Hears what the picker hands on, as the screen that opened it would. */
    class Receiver {
        var picked: Event? = null
        fun onEvent(event: Event) {
            if (event.command == "cmdMediaSelected") picked = event
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun aLinkInTheClipboardIsPickedAsAnOnlineImage() {
        val app = RuntimeEnvironment.getApplication()
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("link", "see https://example.org/cat.png"))
        val receiver = Receiver().also { EventBus.getDefault().register(it) }

        val intent = Intent(app, PhotoPickerActivity::class.java).putExtra("argMediaPickingFlow", MediaPickingFlow.LIBRARY_IMAGE.name)
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, intent).setup().get()
        picker.showPage(Screen.MEDIA_SOURCE_PICKER)
        waitFor { picker.supportFragmentManager.fragments.filterIsInstance<MediaSourcePicker>().any { it.isResumed && App.CLIPBOARD in it.itemList } }
        val sources = picker.supportFragmentManager.fragments.filterIsInstance<MediaSourcePicker>().first()
        sources.onItemClick(sources.requireView(), sources.itemList.indexOf(App.CLIPBOARD))

        val request = shadowOf(picker).nextStartedActivityForResult
        val clipboard = Robolectric.buildActivity(UrlFromClipboardActivity::class.java, request.intent).setup().get()
        clipboard.onWindowFocusChanged(true)
        waitFor { clipboard.isFinishing }
        shadowOf(picker).receiveResult(request.intent, shadowOf(clipboard).resultCode, shadowOf(clipboard).resultIntent)

        waitFor { receiver.picked != null }
        EventBus.getDefault().unregister(receiver)
        assertEquals("https://example.org/cat.png", receiver.picked!!.media!!.url)
        assertEquals(MediaPickingFlow.LIBRARY_IMAGE, receiver.picked!!.mediaPickingFlow)
        assertTrue(picker.isFinishing)
    }
}
