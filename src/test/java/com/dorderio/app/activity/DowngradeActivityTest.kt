/*
 * A registered user opens the downgrade screen and taps its button. The test waits for the screen
 * to finish, then checks for RESULT_OK and that the cancelled-in-app preference was stored as
 * true.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.userPreferences
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Cancelling in the app asks the backend to end the plan; with none left to cancel the screen closes as done. */
class DowngradeActivityTest : BackendTest() {
    @Test
    fun cancellingAPlanThatIsNoLongerThereClosesAsDone() {
        register("cancel")
        val intent = Intent(RuntimeEnvironment.getApplication(), DowngradeActivity::class.java)
        val activity = Robolectric.buildActivity(DowngradeActivity::class.java, intent).setup().get()
        // The button is polled until it exists in the layout, and only then tapped.
        waitFor { activity.findViewById<Button>(R.id.bDowngrade) != null }

        activity.findViewById<Button>(R.id.bDowngrade).performClick()
        waitFor { activity.isFinishing }
        // RESULT_OK tells the caller that the plan counts as ended, even though nothing was left
        // to cancel.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(userPreferences.getBoolean("prefsKeyCancelledInApp", false))
    }
}
