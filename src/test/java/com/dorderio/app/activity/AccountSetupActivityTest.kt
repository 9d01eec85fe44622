package com.dorderio.app.activity

import com.dorderio.app.start.BackendTest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.Screen
import com.dorderio.app.fragments.tour.OnboardingWelcome
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Creating a workspace starts the business onboarding at its intro, whose "Get started" leads to the employees question;
 * else it starts at the welcome, whose enterprise footer row leads there as an enterprise.
 */
class AccountSetupActivityTest : BackendTest() {

    @Test
    fun theWorkspaceFlowGoesFromTheIntroToTheEmployees() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountSetupActivity::class.java)
            .putExtra("argCreateWorkspaceFlow", true)
        val activity = Robolectric.buildActivity(AccountSetupActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Screen.BUSINESS_ONBOARDING_INTRO, (activity.currentFragment() as ScreenFragment).screen)
        val next = activity.findViewById<TextView>(R.id.bNext)
        assertEquals(activity.getString(R.string.get_started), next.text.toString())

        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Screen.BUSINESS_ONBOARDING_EMPLOYEES, (activity.currentFragment() as ScreenFragment).screen)
    }

    @Test
    fun theWelcomesEnterpriseFooterLeadsToTheEmployeesAsEnterprise() {
        register("welcome")
        online()
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountSetupActivity::class.java)
        val activity = Robolectric.buildActivity(AccountSetupActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = (activity.currentFragment() as OnboardingWelcome).recyclerView
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById<TextView>(R.id.bEnterprise).performClick()

        waitFor { (activity.currentFragment() as ScreenFragment).screen == Screen.BUSINESS_ONBOARDING_EMPLOYEES }
        assertTrue(activity.currentFragment()!!.requireArguments().getBoolean("argEnterprise"))
    }
}
