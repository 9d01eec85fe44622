/*
 * Shows CountryPicker in a bare AppCompatActivity and checks that its items are sorted by display
 * name. It then lays out the picker's RecyclerView by hand to click the row for France and catches
 * the EventBus event this sends. The receiver is registered in the test and unregistered in
 * tearDown, so the default bus, which every test shares, keeps no stale subscriber.
 */
package com.dorderio.app.widget

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.model.Country
import com.dorderio.app.model.Event
import de.greenrobot.event.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The country picker of registration and the profile lists the countries by name and hands on the one tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountryPickerTest {
    /**
     * EventBus 2 finds handlers by the onEvent name prefix, and onEventMainThread delivers on the
     * main thread, which the looper idle below runs.
     */
    class Receiver {
        val events = ArrayList<Event>()
        fun onEventMainThread(event: Event) { events += event }
    }

    private val receiver = Receiver()

    @After
    fun tearDown() = EventBus.getDefault().unregister(receiver)

    @Test
    fun tappedCountryIsSent() {
        EventBus.getDefault().register(receiver)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picker = CountryPicker()
        picker.show(activity.supportFragmentManager, "countries")
        // Lets the dialog fragment's transaction run, so that items and recyclerView exist.
        shadowOf(Looper.getMainLooper()).idle()

        val names = picker.items.map { it.displayName }
        assertEquals(names.sorted(), names)
        val index = picker.items.indexOfFirst { it.code == "FR" }
        assertTrue(index >= 0)

        val rv = picker.recyclerView
        // No window lays the list out, so it is measured by hand: width exactly 1080, height at
        // most 100000 pixels.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        rv.scrollToPosition(index)
        // scrollToPosition only requests a scroll; this second layout binds the row at index, so
        // its view holder can be found.
        rv.layout(0, 0, 1080, rv.measuredHeight)
        rv.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single demands exactly one cmdCountrySelected event among everything received.
        val sent = receiver.events.single { it.command == "cmdCountrySelected" }
        assertEquals("FR", (sent.data as Country).code)
        // After the tap, the picker's dialog is gone or hidden.
        assertTrue(picker.dialog == null || !picker.dialog!!.isShowing)
    }
}
