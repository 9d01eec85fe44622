/*
 * Checks BusinessOnboardingProgressActivity, which is started with a company id and a workspace
 * key and finishes with RESULT_OK once that company's workspace automation ends. The pending
 * requests saved through TemplateAutomation before the start decide whether it waits. With one for
 * company 7, it shows the posted progress and finishes only on company 7's success. With none, it
 * finishes at once.
 */
package com.dorderio.app.fragments.tour

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ProgressBar
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.activity.BusinessOnboardingProgressActivity
import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Event
import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The workspace made by the business onboarding shows its progress until it is ready, then the flow goes on. */
@RunWith(RobolectricTestRunner::class)
class BusinessOnboardingProgressTest {

    /**
     * Idles the main looper after setup so work posted during start has run before the test
     * asserts.
     */
    private fun start(companyId: Long) = Robolectric.buildActivity(
        BusinessOnboardingProgressActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BusinessOnboardingProgressActivity::class.java)
            .putExtra("argCompanyId", companyId)
            .putExtra("argOnboardingWorkspaceForCustomization", "bakery")
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun progressIsShownUntilTheWorkspaceIsReady() {
        // A pending workspace request for company 7, saved before the start so the activity has it
        // to wait for.
        TemplateAutomation.savePendingRequests(listOf(PendingDesignRequest("d1", AutomationType.WORKSPACE, companyId = 7L)))
        val activity = start(7L)

        // A progress event for company 7 sets the bar to its number, 40.
        Event("cmdAutomationProgress", null, 40, null, AutomationMessage().apply { companyId = 7L }).post()
        assertEquals(40, activity.findViewById<ProgressBar>(R.id.pbProgress).progress)
        assertFalse(activity.isFinishing)

        // Another workspace's end doesn't count
        Event("cmdAutomationSuccess", type = AutomationType.WORKSPACE, companyId = 8L).post()
        assertFalse(activity.isFinishing)

        Event("cmdAutomationSuccess", type = AutomationType.WORKSPACE, companyId = 7L).post()
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The workspace key given at the start comes back in the result.
        assertEquals("bakery", result.resultIntent.getStringExtra("argOnboardingWorkspaceForCustomization"))
    }

    @Test
    fun aWorkspaceFinishedMeanwhileEndsTheWaitAtOnce() {
        // No pending requests, so the activity has nothing to wait for.
        TemplateAutomation.savePendingRequests(emptyList())
        val activity = start(7L)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
