package com.dorderio.app.activity

import org.junit.Before
import com.dorderio.core.base.PrefsRegistry
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Creating a workspace starts the business onboarding at its intro, whose "Get started" leads to the employees question. */
@RunWith(RobolectricTestRunner::class)
class AccountSetupActivityTest {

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
}
