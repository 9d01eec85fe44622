/*
 * Builds a PagerScreenFragment with one page per Pages entry and checks the page count, titles,
 * created screens, forward paging and back handling. ThreePages registers each enum value with its
 * name as title, and each value's create makes a Page. So index 1 is titled SECOND, and pageAt
 * maps a position back to its enum value.
 */
package com.dorderio.core

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.PagerScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A pager screen adds its pages, creates their screens and moves between them, back included. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagerScreenFragmentTest {
    class Page : ScreenFragment() {
        override val layoutId: Int get() = R.layout.fragment_fallback
    }

    enum class Pages : ScreenLauncher {
        FIRST, SECOND, THIRD;

        override fun create(): ScreenFragment = Page()
    }

    class ThreePages : PagerScreenFragment() {
        override fun addPages() = Pages.entries.forEach { addPage(it, it.name) }
    }

    @Test
    fun pagesAreShownAndBrowsed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = ThreePages()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, pager).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, pager.viewPager.adapter!!.count)
        assertEquals("SECOND", pager.viewPager.adapter!!.getPageTitle(1))
        assertTrue(pager.screens[0] is Page)

        // Starting at 0, next moves to 1 and then to 2, returning true each time. At the last page
        // it returns false and stays.
        assertTrue(pager.next())
        assertTrue(pager.next())
        assertFalse(pager.next())
        assertEquals(2, pager.selectedPage)
        assertEquals(Pages.THIRD, pager.pageAt(pager.selectedPage))

        // Back goes to the first page once, then is left to the host.
        assertTrue(pager.onBackPressed())
        // The first back press jumped from page 2 straight to 0. On page 0, back returns false.
        assertEquals(0, pager.viewPager.currentItem)
        assertFalse(pager.onBackPressed())
    }
}
