/*
 * Opens the bonus images offer with no backend, accepts its dialog, and gathers every activity
 * started afterwards. Exactly one of them must be a chooser, wrapping a share whose text ends with
 * this package's store details link, and the offer must be finishing.
 */
package com.dorderio.app.activity

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.start.StartDorderio
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Bonus image searches for sharing the app: sharing sends its store link out, and the offer closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class BonusImagesActivityTest {

    @Test
    fun sharingSendsTheStoreLinkAndCloses() {
        val activity = Robolectric.buildActivity(BonusImagesActivity::class.java).setup().get()
        // Idling the looper lets the offer's dialog show before the test reads the latest one.
        shadowOf(Looper.getMainLooper()).idle()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity removes each intent it returns, so the sequence drains all of them
        // and stops at null.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val shared = started.single { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${activity.packageName}"))
        assertTrue(activity.isFinishing)
    }
}
