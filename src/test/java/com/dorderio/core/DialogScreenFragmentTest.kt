/*
 * Shows a small DialogScreenFragment subclass from a real activity and checks that its hooks run
 * in order and that its button works. Question records each hook in calls, so the asserted list
 * proves setupViews runs before onShowDialog and that the positive button's handler runs only
 * later, on click.
 */
package com.dorderio.core

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.core.fragment.DialogScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A dialog screen is an alert with its title, its layout as content and the buttons it adds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogScreenFragmentTest {
    class Question : DialogScreenFragment() {
        val calls = ArrayList<String>()

        override val layoutId: Int
            get() = R.layout.activity_container_no_toolbar

        override val dialogTitle: String
            get() = "Question"

        override fun setupButtons(db: AlertDialog.Builder) {
            db.setPositiveButton("Yes") { _, _ -> calls += "yes" }
        }

        override fun setupViews(savedInstanceState: Bundle?) {
            calls += "views"
        }

        override fun onShowDialog(dialog: AlertDialog) {
            calls += "shown"
        }
    }

    @Test
    fun alertShowsLayoutAndRunsButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val question = Question()
        // show commits a fragment transaction that only completes once the main looper runs its
        // queued tasks.
        question.show(activity.supportFragmentManager, "question")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = question.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        // The fragment's view has the dialog window as its root, which shows the layout was placed
        // inside the alert.
        assertSame(dialog.window!!.decorView, question.requireView().rootView)
        assertEquals(listOf("views", "shown"), question.calls)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The click handler's effect is checked only after the looper has been idled again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("views", "shown", "yes"), question.calls)
    }
}
