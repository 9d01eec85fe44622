/*
 * Checks that once setup has run on the application, toast shows a string resource's text, which
 * is read back through Robolectric's toast shadow.
 */
package com.dorderio.core

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.dorderio.core.base.setup
import com.dorderio.core.util.toast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.os.Looper

/** Once core is set up, a string resource is shown as a toast in the app's language. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToastTest {
    @Test
    fun stringResourceIsToasted() {
        val application = RuntimeEnvironment.getApplication()
        application.setup { }

        toast(application, R.string.unsupported_operation)
        // Idling the main looper lets any work queued behind the toast run before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Unsupported operation", ShadowToast.getTextOfLatestToast())
    }
}
