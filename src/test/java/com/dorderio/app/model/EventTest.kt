/*
 * Registers the test on the default EventBus around each test and collects every Event delivered
 * to onEventMainThread. One test checks that a send with a delay arrives through the main looper
 * only after that delay has passed. The other posts events built with named and positional
 * arguments and reads them back through differently named properties.
 */
package com.dorderio.app.model

import android.app.Application
import android.os.Looper
import de.greenrobot.event.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The screens' command events: when they arrive, and what the receiving side reads of them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventTest {
    private val received = ArrayList<Event>()

    /**
     * The compiler sees no caller; EventBus finds the method by its name.
     */
    @Suppress("unused")
    fun onEventMainThread(event: Event) {
        received += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun sendArrivesOnTheMainThreadAfterItsDelay() {
        Event("cmdToggleNestedScrollingLock", flag = true).send(200L)
        // At 100 ms of the 200 ms delay nothing has arrived; a further 150 ms takes the clock past
        // 200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(received.isEmpty())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(listOf("cmdToggleNestedScrollingLock"), received.map { it.type })
        assertEquals(true, received.single().flag)
    }

    @Test
    fun receiversFindWhatSendersPutUnderOtherNames() {
        val media = Media(Media.typeOnlineUrl)
        val context = Any()
        Event("cmdMediaSelected", "picker-key", obj = context, media = media, mediaPickingFlow = "EDITOR", flag = false).post()
        Event("cmdNewSearchString", "flowers", 42).post()
        Event("cmdUseCreditOnTemplate", "source", 7, null, "template", 3).post()

        // The destructuring relies on the three events arriving in the order they were posted.
        val (selected, search, credit) = received
        assertEquals(context, selected.obj)
        assertEquals(media, selected.media)
        assertEquals("EDITOR", selected.mediaPickingFlow)
        // The second constructor argument reads back as stringValue here, and as text in the
        // search event.
        assertEquals("picker-key", selected.stringValue)
        assertEquals("flowers", search.text)
        assertEquals(42, search.number)
        // In the credit event, the fifth and sixth positional arguments read back as item and
        // extra.
        assertEquals("template", credit.item)
        assertEquals(3, credit.extra)
        assertEquals(7, credit.number)
    }
}
