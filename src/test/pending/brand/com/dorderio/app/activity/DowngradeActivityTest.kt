package com.dorderio.app.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import com.dorderio.app.BrandBackend
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.userPreferences
import com.dorderio.wattpadcovers.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Cancelling in the app asks the backend to end the plan; with none left to cancel the screen closes as done. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class DowngradeActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = BrandBackend.start()
        @JvmStatic @AfterClass fun stopBackend() = BrandBackend.stop()
    }

    @Test
    fun cancellingAPlanThatIsNoLongerThereClosesAsDone() {
        BrandBackend.signUp("cancel@example.org")
        val intent = Intent(RuntimeEnvironment.getApplication(), DowngradeActivity::class.java)
        val activity = Robolectric.buildActivity(DowngradeActivity::class.java, intent).setup().get()
        BrandBackend.waitFor { activity.findViewById<Button>(R.id.bDowngrade) != null }

        activity.findViewById<Button>(R.id.bDowngrade).performClick()
        BrandBackend.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(userPreferences.getBoolean("prefsKeyCancelledInApp", false))
    }
}
