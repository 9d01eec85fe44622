package com.dorderio.app.activity.main

import com.dorderio.app.start.BackendTest
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import com.dorderio.app.DrawerItem
import com.dorderio.core.fragment.ScreenFragment
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The main shell shows the screen of the drawer item posted to it; settings open their own activity. */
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
}
