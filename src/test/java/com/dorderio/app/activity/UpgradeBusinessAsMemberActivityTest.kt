/*
 * Sets up two accounts without signing either in. The admin creates a company and adds the member
 * by email. The member is then signed in through handleLoginResponse and the company is made
 * active. Clicking bAskAdmin should leave an upgrade_request notification for the admin that names
 * the company.
 */
package com.dorderio.app.activity

import android.view.View
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.handleLoginResponse
import com.dorderio.app.utilities.getPreferences
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A member of a free business workspace asks its admin to upgrade it: the admin is told. */
class UpgradeBusinessAsMemberActivityTest : BackendTest() {
    @Test
    fun askingTheAdminNotifiesThem() {
        // signIn = false keeps both registrations from signing the app in, so the member is the
        // only user signed in below.
        val member = register("member", signIn = false)
        val owner = register("admin", signIn = false)
        val company = JSONObject(call("POST", "brand/companies", JSONObject().put("name", "Florist").toString(), owner, "application/json")).getLong("id")
        call("POST", "brand/companies/$company/memberships", JSONObject().put("email", "member@example.org").toString(), owner, "application/json")
        RuntimeEnvironment.getApplication().handleLoginResponse(member, null, false)
        // The company is made active for the member before the screen opens.
        getPreferences().edit().putLong("prefsKeyActiveCompany", company).commit()

        val activity = Robolectric.buildActivity(UpgradeBusinessAsMemberActivity::class.java).setup().get()
        // The button is polled for because it may not be in the layout right after setup.
        waitFor { activity.findViewById<View>(R.id.bAskAdmin) != null }
        activity.findViewById<View>(R.id.bAskAdmin).performClick()

        // The raw answer is searched as text until the request shows up, and only then parsed;
        // getJSONObject(0) reads the first notification.
        waitFor { "upgrade_request" in call("GET", "app/notification", session = owner) }
        val notice = JSONObject(call("GET", "app/notification", session = owner)).getJSONArray("notifications").getJSONObject(0)
        assertEquals("Florist", notice.getString("project_name"))
    }
}
