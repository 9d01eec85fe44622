package com.dorderio.app.fragments

import android.widget.EditText
import com.dorderio.app.BrandBackend
import com.dorderio.app.activity.main.TeamActivity
import com.dorderio.app.start.StartDorderio
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.squareup.picasso.Picasso

/** The admin of a business workspace invites a teammate by email on the team screen: the backend adds the member. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class TeamTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = BrandBackend.start()
        @JvmStatic @AfterClass fun stopBackend() = BrandBackend.stop()
    }

    @Test
    fun anInvitedEmailBecomesAMemberOfTheWorkspace() {
        BrandBackend.signUp("owner@example.org")
        // Picasso's own provider hands it the context on a device; the manifest here doesn't declare it yet.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        val company = JSONObject(BrandBackend.call("POST", "api/brand/companies", JSONObject().put("name", "Bakery").put("invitees_limit", 5).toString()))
        defaultPrefs().edit().putLong("prefsKeyActiveCompany", company.getLong("id")).putBoolean("is_admin", true).commit()

        val activity = Robolectric.buildActivity(TeamActivity::class.java).setup().get()
        BrandBackend.waitFor { activity.findViewById<EditText>(R.id.etEmails)?.isShown == true }
        activity.findViewById<EditText>(R.id.etEmails).setText("mate@example.org")
        activity.findViewById<android.view.View>(R.id.bInvite).performClick()

        val members = { JSONArray(BrandBackend.call("GET", "api/brand/companies/${company.getLong("id")}/memberships")).toString() }
        BrandBackend.waitFor { "mate@example.org" in members() }
    }
}
