package com.dorderio.app.fragments

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.activity.main.TeamActivity
import com.dorderio.app.activity.main.moreOf
import com.dorderio.app.activity.main.pick
import com.dorderio.app.model.Cache
import com.dorderio.app.widget.Action
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.getPreferences
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The admin of a business workspace invites a teammate by email on the team screen: the backend adds the member; a member ticked on a
 * design's team gets the design. In the personal space, a design's team is Pro+'s.
 */
class TeamTest : BackendTest() {
    @Test
    fun anInvitedEmailBecomesAMemberOfTheWorkspace() {
        val session = register("owner")
        online()
        val company = JSONObject(call("POST", "brand/companies", JSONObject().put("name", "Bakery").put("invitees_limit", 5).toString(), session, "application/json"))
        getPreferences().edit().putLong("prefsKeyActiveCompany", company.getLong("id")).putBoolean("is_admin", true).commit()

        val activity = Robolectric.buildActivity(TeamActivity::class.java).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.etEmails)?.isShown == true }
        activity.findViewById<EditText>(R.id.etEmails).setText("mate@example.org")
        activity.findViewById<android.view.View>(R.id.bInvite).performClick()

        val members = { JSONArray(call("GET", "brand/companies/${company.getLong("id")}/memberships", session = session)).toString() }
        waitFor { "mate@example.org" in members() }
    }

    /** G3: My PDFs → a design's More → Team up: the member ticked there gets the design, and is told so in the inbox. */
    @Test
    fun aMemberTickedOnADesignsTeamGetsTheDesign() {
        val session = register("lead")
        val mate = register("pal", signIn = false)
        online()
        val company = JSONObject(call("POST", "brand/companies", """{"name":"Print shop"}""", session, "application/json")).getLong("id")
        call("POST", "brand/companies/$company/memberships", """{"email":"pal@example.org"}""", session, "application/json")
        getPreferences().edit().putLong("prefsKeyActiveCompany", company).commit()
        val design = JSONObject(call("POST", "brand/companies/$company/designs", "name=Menu", session)).getLong("id")

        fun teamUp() = pick(moreOf("Menu").second, Action.TEAM_UP).let {
            Robolectric.buildActivity(TeamActivity::class.java, waitForStarted(TeamActivity::class.java)).setup().get()
                .supportFragmentManager.fragments.filterIsInstance<Team>().single()
        }
        fun Team.palsBox(): CompoundButton? = items.indexOfFirst { it.email == "pal@example.org" }.takeIf { it >= 0 }
            ?.let { recyclerView.findViewHolderForAdapterPosition(toAdapterPosition(it))?.itemView?.findViewById(R.id.cbShared) }
        val team = teamUp()
        waitFor { team.palsBox() != null }
        val loaded = Cache.refreshTimestamps[team.dataKey]
        team.palsBox()!!.performClick()

        waitFor { "pal@example.org" in call("GET", "brand/companies/$company/designs/$design/permissions", session = session) }
        assertTrue("Menu" in JSONObject(call("GET", "app/notification", session = mate)).getJSONArray("notifications").toString())
        // The team is fetched anew after the tick: her box stays ticked, and is ticked when Team up is opened again.
        waitFor { Cache.refreshTimestamps[team.dataKey].let { it != null && it != loaded } }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertTrue(team.palsBox()!!.isChecked)
        teamUp().let { again -> waitFor { again.palsBox()?.isChecked == true } }
    }

    /** My PDFs → a design of the personal space → More → Team up: on the free plan the team offers Pro+, which shares designs there. */
    @Test
    fun teamUpOnADesignOfThePersonalSpaceOffersProPlus() {
        val session = register("solo")
        online()
        call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Menu", session)

        pick(moreOf("Menu").second, Action.TEAM_UP)
        val team = Robolectric.buildActivity(TeamActivity::class.java, waitForStarted(TeamActivity::class.java)).setup().get()
        waitFor { team.findViewById<View>(R.id.bUpgrade)?.isShown == true }
        team.findViewById<View>(R.id.bUpgrade).performClick()
        val upgrade = waitForStarted(UpgradeActivity::class.java)
        assertEquals("Share design", upgrade.getStringExtra("argReason"))
        assertTrue(upgrade.getBooleanExtra("PRO_PLUS_FLOW", false))
    }
}
