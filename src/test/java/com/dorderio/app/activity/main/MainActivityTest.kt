package com.dorderio.app.activity.main

import com.dorderio.app.start.BackendTest
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import com.dorderio.app.DrawerItem
import com.dorderio.app.Dorderio
import com.dorderio.app.fragments.UserPdfs
import com.dorderio.app.fragments.editor.PullOutAiText
import com.dorderio.app.fragments.library.BrandKitTexts
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.base.defaultPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import com.dorderio.app.Screen
import com.dorderio.wattpadcovers.R
import android.view.View
import com.dorderio.core.fragment.ScreenFragment
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The main shell shows the screen of the drawer item posted to it, or of a command that names one (convert, AI write); settings open their own activity. */
class MainActivityTest : BackendTest() {
    @Test
    fun drawerItemsSwitchTheShownScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DrawerItem.defaultItem(), main.selectedItem)

        EventBus.getDefault().post(DrawerItem.PROJECTS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DrawerItem.PROJECTS, main.selectedItem)
        assertEquals(DrawerItem.PROJECTS.screen, (main.currentFragment() as ScreenFragment).screen)

        EventBus.getDefault().post(DrawerItem.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals(DrawerItem.PROJECTS, main.selectedItem)
    }

    @Test
    fun theToolsConvertCardOpensTheConvertScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.replaceScreen(Screen.HOME_TOOLS.create())
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<View>(R.id.cvConvertFiles).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DrawerItem.CONVERT, main.selectedItem)
        assertEquals(Screen.CONVERT, (main.currentFragment() as ScreenFragment).screen)
    }

    @Test
    fun anAiWriteAdInTheListOpensTheBrandKitAiWriter() {
        defaultPrefs().edit().remove("prefsKeyProUnlocked").commit()
        call("POST", "business/ads", """{"type":"ai_write","title":"Write with AI"}""", register("promoter"), "application/json")
        call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Flyer", register("adele"))
        runBlocking { Dorderio.configService.fetchConfig() }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        EventBus.getDefault().post(DrawerItem.PDFS)
        fun screen() = main.supportFragmentManager.fragments.filterIsInstance<UserPdfs>().singleOrNull()
        waitFor { screen()?.items?.any { it.ourAd != null } == true && screen()!!.items.any { it.title == "Flyer" } }
        val screen = screen()!!
        val adRow = screen.toAdapterPosition(screen.items.indexOfFirst { it.ourAd?.title == "Write with AI" })
        waitFor { screen.recyclerView.findViewHolderForAdapterPosition(adRow) != null }
        screen.recyclerView.findViewHolderForAdapterPosition(adRow)!!.itemView.findViewById<View>(R.id.bCta).performClick()

        waitFor { main.supportFragmentManager.fragments.any { it is PullOutAiText } }
        assertTrue(main.supportFragmentManager.fragments.any { it is BrandKitTexts })
    }
}
