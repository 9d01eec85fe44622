package com.dorderio.app.activity

import android.view.View
import com.dorderio.app.BrandBackend
import com.dorderio.app.start.StartDorderio
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A member of a free business workspace asks its admin to upgrade it: the admin is told. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class UpgradeBusinessAsMemberActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = BrandBackend.start()
        @JvmStatic @AfterClass fun stopBackend() = BrandBackend.stop()
    }

    @Test
    fun askingTheAdminNotifiesThem() {
        val member = BrandBackend.signUp("member@example.org")
        val owner = BrandBackend.signUp("admin@example.org")
        val company = JSONObject(BrandBackend.call("POST", "api/brand/companies", JSONObject().put("name", "Florist").toString())).getLong("id")
        BrandBackend.call("POST", "api/brand/companies/$company/memberships", JSONObject().put("email", "member@example.org").toString())
        BrandBackend.use(member)
        defaultPrefs().edit().putLong("prefsKeyActiveCompany", company).commit()

        val activity = Robolectric.buildActivity(UpgradeBusinessAsMemberActivity::class.java).setup().get()
        BrandBackend.waitFor { activity.findViewById<View>(R.id.bAskAdmin) != null }
        activity.findViewById<View>(R.id.bAskAdmin).performClick()

        BrandBackend.use(owner)
        BrandBackend.waitFor { "upgrade_request" in BrandBackend.call("GET", "api/app/notification") }
        val notice = JSONObject(BrandBackend.call("GET", "api/app/notification")).getJSONArray("notifications").getJSONObject(0)
        assertEquals("Florist", notice.getString("project_name"))
    }
}
