/*
 * Hosts an OptionsScreenFragment subclass in a real activity and checks both its list and how
 * clicks are routed. Options supplies three titled items and records the title at each clicked
 * position, so the recorded list shows which item a tap resolved to.
 */
package com.dorderio.core

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An options screen lists its options with their titles and hands a tapped one to its click handler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptionsScreenFragmentTest {
    class Option(override val title: String) : FragmentDescribable

    class Options : OptionsScreenFragment<Option>() {
        val clicked = ArrayList<String>()

        override fun getItems(): List<Option> = listOf(Option("Copy"), Option("Share"), Option("Delete"))

        override fun onItemClick(view: View, position: Int) {
            clicked += items[position].title
        }
    }

    @Test
    fun optionsAreListedAndClicked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val options = Options()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, options).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = options.recyclerView
        assertEquals(3, list.adapter!!.itemCount)
        // RecyclerView creates no view holders until it is measured and laid out; without these
        // calls, the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Share", second.findViewById<TextView>(R.id.tvTitle).text.toString())

        // Clicking the row view reaches onItemClick with position 1, which is recorded as Share.
        second.performClick()
        assertEquals(listOf("Share"), options.clicked)
    }
}
