package com.dorderio.app.activity

import com.dorderio.app.start.BackendTest
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.logOutFrom
import com.dorderio.app.activity.main.mainScreenAfterSignIn
import com.dorderio.app.fragments.tour.BusinessOnboardingSetupIndustry
import com.dorderio.app.fragments.tour.OnboardingWelcome
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getPrefs
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Creating a workspace starts the business onboarding at its intro, whose "Get started" leads to the employees question,
 * then to the industries; else it starts at the welcome, whose enterprise footer row leads there as an enterprise, and which
 * shows the answer saved on the account picked.
 */
class AccountSetupActivityTest : BackendTest() {

    @Test
    fun theWorkspaceFlowGoesFromTheIntroToTheEmployeesAndTheIndustries() {
        register("founder")
        online()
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

        (activity.currentFragment()!!.requireView().findViewById<ViewGroup>(R.id.llOptions).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        next.performClick()
        // The industries are listed, with no Retry: nothing failed. A load that fails shows it, and its tap loads them again.
        waitFor { (activity.currentFragment() as? BusinessOnboardingSetupIndustry)?.items?.isNotEmpty() == true }
        val industries = activity.currentFragment() as BusinessOnboardingSetupIndustry
        val retry = industries.requireView().findViewById<View>(R.id.bRefresh)
        assertFalse(retry.isShown)
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", "http://127.0.0.1:9/").commit()
        industries.refreshFromNetwork()
        waitFor { retry.isShown }
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", backend.baseUrl()).commit()
        retry.performClick()
        waitFor { !retry.isShown }
    }

    @Test
    fun theWelcomesEnterpriseFooterLeadsToTheEmployeesAsEnterprise() {
        register("welcome")
        online()
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountSetupActivity::class.java)
        val activity = Robolectric.buildActivity(AccountSetupActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = (activity.currentFragment() as OnboardingWelcome).recyclerView
        // An option's description stands under its title.
        val option = list.findViewHolderForAdapterPosition(0)!!.itemView
        fun top(id: Int) = IntArray(2).also { option.findViewById<View>(id).getLocationOnScreen(it) }[1]
        assertEquals("For myself", option.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(top(R.id.tvDetail) >= top(R.id.tvTitle) + option.findViewById<View>(R.id.tvTitle).height)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        val enterprise = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById<TextView>(R.id.bEnterprise)
        // The accent colour marks the link's words.
        val text = enterprise.text as Spanned
        val accent = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals("Enterprise team? See our solution", text.toString())
        assertEquals("See our solution", text.substring(text.getSpanStart(accent), text.getSpanEnd(accent)))
        assertEquals(activity.accentColor or 0xFF000000.toInt(), accent.foregroundColor)
        enterprise.performClick()

        waitFor { (activity.currentFragment() as ScreenFragment).screen == Screen.BUSINESS_ONBOARDING_EMPLOYEES }
        assertTrue(activity.currentFragment()!!.requireArguments().getBoolean("argEnterprise"))
    }

    /**
     * bo's answer on the welcome is kept on his account: opened again after his next sign-in from the launcher, the welcome shows
     * it picked instead of the business option that it picks for a user who never answered.
     */
    @Test
    fun theWelcomeShowsTheSavedAnswerPickedAfterTheNextSignIn() {
        register("bo", signIn = false)
        online()
        fun welcome(): OnboardingWelcome {
            val activity = Robolectric.buildActivity(AccountSetupActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AccountSetupActivity::class.java)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            return activity.currentFragment() as OnboardingWelcome
        }
        fun OnboardingWelcome.picked() = (0..1).filter { recyclerView.findViewHolderForAdapterPosition(it)!!.itemView.isSelected }
        val main = mainScreenAfterSignIn("bo")
        val first = welcome()
        assertEquals(listOf(1), first.picked())
        first.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        first.requireActivity().findViewById<View>(R.id.bNext).performClick()
        // For myself ends the setup.
        waitFor { first.requireActivity().isFinishing }

        logOutFrom(main)
        mainScreenAfterSignIn("bo")
        val again = welcome()
        assertEquals(listOf(0), again.picked())
        // The picked row is drawn in another colour than the others.
        fun OnboardingWelcome.colour(position: Int) = (recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.background.current as GradientDrawable).color!!.defaultColor
        assertNotEquals(again.colour(1), again.colour(0))
    }
}
