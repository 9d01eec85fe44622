/*
 * These tests pay for one stock item on the licence screen with a chosen number of credits.
 * Afterwards they read the account's licences and remaining credit from the backend, and compare
 * the results with and without enough credits.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.dorderio.app.Dorderio
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.backend.grantCredits

/** A premium stock item (3 credits) is licensed with the account's credits, and refused with too few. */
class MediaLicensePaymentActivityTest : BackendTest() {
    /** Pays for the item on the licence screen with [credits] granted; answers the account's licences and credit. */
    private fun orderWith(credits: Int): Pair<String, Int> {
        val name = "licensee$credits"
        val session = register(name)
        backend.grantCredits("$name@example.org", credits)
        // The item is registered with the backend under a licence id built from the credit count,
        // so each order has its own id.
        call("POST", "business/marketplace/search/image", "license_id=L$credits&credits=3&price=2.5&source_url=${backend.baseUrl()}l.png", session)
        // User details are refetched with force = true, so the app sees the credits that were just
        // granted.
        runBlocking { Dorderio.userRepository.fetchUserDetails(force = true) }
        val item = JSONObject().put("license_id", "L$credits").put("provider", "local").put("model", "free")
            .put("credits", 3).put("price", 2.5).put("source_url", backend.baseUrl() + "l.png")
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaLicensePaymentActivity::class.java).putExtra("item", item.toString())
        val activity = Robolectric.buildActivity(MediaLicensePaymentActivity::class.java, intent).setup().get()
        assertEquals("Pay by credit card", activity.findViewById<EditText>(R.id.etPaymentMethod).text.toString())
        activity.findViewById<View>(R.id.bOrder).performClick()
        // The test waits until isPaying is false, so the order has finished before the backend is
        // queried.
        waitFor { !activity.isPaying }
        return call("GET", "business/licenses", null, session) to JSONObject(call("GET", "business/users/me", null, session)).getInt("credit")
    }

    @Test
    fun licensesWithEnoughCreditsAndRefusesWithTooFew() {
        val (licences, left) = orderWith(5)
        assertEquals("L5", org.json.JSONArray(licences).getJSONObject(0).getString("license_id"))
        // Five credits granted, minus the item's 3, leaves 2.
        assertEquals(2, left)

        // With 1 credit nothing is licensed and the credit stays at 1.
        assertEquals("[]" to 1, orderWith(1))
    }
}
