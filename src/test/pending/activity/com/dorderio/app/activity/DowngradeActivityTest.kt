package com.dorderio.app.activity

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Cancelling the subscription opens the Downgrade screen, told whether the cancellation began in the app. */
@RunWith(RobolectricTestRunner::class)
class DowngradeActivityTest {

    @Test
    fun aPlayStoreCancellationOpensTheDowngradeScreenForIt() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DowngradeActivity::class.java)
            .putExtra("argFromInApp", false)
            .putExtra("item", "com.dorderio.business.monthly.1")
        val activity = Robolectric.buildActivity(DowngradeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.currentFragment() as ScreenFragment
        assertEquals(Screen.DOWNGRADE, screen.screen)
        assertFalse(screen.requireArguments().getBoolean("argFromInApp", true))
    }
}
