package com.dorderio.app.activity.main

import org.robolectric.RuntimeEnvironment
import com.dorderio.core.base.PrefsRegistry
import android.os.Looper
import com.dorderio.app.DrawerItem
import com.dorderio.app.start.StartDorderio
import com.dorderio.core.fragment.ScreenFragment
import de.greenrobot.event.EventBus
import org.junit.AfterClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** The main shell shows the screen of the drawer item posted to it; settings open their own activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class MainActivityTest {
    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendServer.start()
            System.setProperty(StartDorderio.BACKEND_PROPERTY, backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
            System.clearProperty(StartDorderio.BACKEND_PROPERTY)
        }
    }

    /** Another test's application may have registered its preferences in this process: this one's are read. */
    @Before
    fun ownPreferences() {
        PrefsRegistry.PREFERENCES.clear()
        PrefsRegistry.getOrCreatePreferences(RuntimeEnvironment.getApplication())
    }

    /** The next test's application registers its own preferences. */
    @After
    fun forgetPreferences() = PrefsRegistry.PREFERENCES.clear()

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
