package com.dorderio.app.fragments

import android.widget.EditText
import com.dorderio.app.activity.main.TeamActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Robolectric

/** The admin of a business workspace invites a teammate by email on the team screen: the backend adds the member. */
class TeamTest : BackendTest() {
    @Test
    fun anInvitedEmailBecomesAMemberOfTheWorkspace() {
        val session = register("owner")
        online()
        val company = JSONObject(call("POST", "brand/companies", JSONObject().put("name", "Bakery").put("invitees_limit", 5).toString(), session, "application/json"))
        defaultPrefs().edit().putLong("prefsKeyActiveCompany", company.getLong("id")).putBoolean("is_admin", true).commit()

        val activity = Robolectric.buildActivity(TeamActivity::class.java).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.etEmails)?.isShown == true }
        activity.findViewById<EditText>(R.id.etEmails).setText("mate@example.org")
        activity.findViewById<android.view.View>(R.id.bInvite).performClick()

        val members = { JSONArray(call("GET", "brand/companies/${company.getLong("id")}/memberships", session = session)).toString() }
        waitFor { "mate@example.org" in members() }
    }
}
