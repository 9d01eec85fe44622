/*
 * Walks the brand kit setup from start to finish against the test backend. A payment success event
 * posted while UpgradeActivity is open is expected to finish that screen and start
 * SetupBrandKitActivity. bNext then moves the container through its steps in order: welcome,
 * category, company details, library. After each step the test checks the account that
 * business/users/me returns, so the picked industry and the typed company name must reach it. The
 * library step must open the colours fragment, and the last Next must finish the screen and set
 * the prefsKeyIsBrandKitSetup preference.
 */
package com.dorderio.app.activity

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.fragments.tour.BrandKitCompanyCategory
import com.dorderio.app.fragments.tour.BrandKitCompanyDetails
import com.dorderio.app.fragments.tour.BrandKitLibraryTourFragment
import com.dorderio.app.fragments.tour.BrandKitWelcome
import com.dorderio.app.fragments.tour.SetupPlaceholdersColors
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.Event
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.widget.BusinessCategoryPicker
import com.dorderio.core.util.Permission
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * G1: a plan bought opens the brand kit setup: after the welcome, its category and company details steps keep what is
 * picked and typed on the account, and its library step opens the brand's colours; Finish marks the setup done.
 */
class SetupBrandKitActivityTest : BackendTest() {

    @Test
    fun aPlanBoughtOpensTheSetupWhoseStepsKeepTheCompanyOnTheAccount() {
        val session = register("bree")
        online()
        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        // The payment's answer as Payment posts it once the backend took a web payment (the stand-in takes none).
        Event("cmdNotifyPaymentSuccessful", Constants.productsBasicPlan.first(), 200, "{}", JSONObject()).post()
        // waitForStarted returns the intent the app started, and the real activity is built from
        // it because Robolectric only records starts.
        val setup = Robolectric.buildActivity(SetupBrandKitActivity::class.java, waitForStarted(SetupBrandKitActivity::class.java)).setup().get()
        assertTrue(upgrade.isFinishing)
        // The steps take the device's images: the user allows that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA_ROLL)
        // These local helpers read the current state on every call, so the polling lambdas below
        // see the fragment or the account as it is at that moment.
        fun step() = setup.supportFragmentManager.findFragmentById(R.id.container)
        fun next() = setup.findViewById<TextView>(R.id.bNext).performClick()
        fun me() = JSONObject(call("GET", "business/users/me", session = session))
        assertTrue(step() is BrandKitWelcome)

        next()
        // Checking view != null waits until the step has also created its layout, not just been
        // added to the manager.
        waitFor { step() is BrandKitCompanyCategory && step()!!.view != null }
        step()!!.requireView().findViewById<View>(R.id.tvCategory).performClick()
        fun picker(title: String): BusinessCategoryPicker {
            // picker polls until a picker with a layout lists the title; single() then requires
            // exactly one picker in the manager at that time.
            waitFor { setup.supportFragmentManager.fragments.filterIsInstance<BusinessCategoryPicker>().any { p -> p.view != null && p.items.any { it.title == title } } }
            return setup.supportFragmentManager.fragments.filterIsInstance<BusinessCategoryPicker>().single()
        }
        fun pick(title: String) {
            val picker = picker(title)
            // toAdapterPosition maps the item index to its adapter row, and the holder is polled
            // for because the row may not be laid out yet.
            val row = picker.toAdapterPosition(picker.items.indexOfFirst { it.title == title })
            waitFor { picker.recyclerView.findViewHolderForAdapterPosition(row) != null }
            picker.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        }
        // The fetched industries, then the app's own Other, once.
        picker("Food & drink").items.map { it.title }.let { assertEquals(it.toString(), 1, it.count { title -> title == "Other" }) }
        pick("Food & drink")
        // Restaurants is expected in the list the picker shows after Food & drink is picked.
        pick("Restaurants")
        // The account keeps the lowercase key of the sub-category, while the step's label shows
        // the parent and child joined by " > ".
        waitFor { me().optString("company_industry") == "restaurants" }
        waitFor { step()!!.requireView().findViewById<TextView>(R.id.tvCategory).text == "Food & drink > Restaurants" }

        next()
        // The fields are polled for because the list can still be empty when the fragment first
        // appears.
        waitFor { step() is BrandKitCompanyDetails && (step() as BrandKitCompanyDetails).items.isNotEmpty() }
        val details = step() as BrandKitCompanyDetails
        assertEquals(setup.getString(R.string.brand_kit_details), setup.title.toString())
        val name = details.toAdapterPosition(details.items.indexOf(BrandKitField.COMPANY_NAME))
        waitFor { details.recyclerView.findViewHolderForAdapterPosition(name) != null }
        // A click on the company name row opens a text dialog, which is the latest dialog read
        // next.
        details.recyclerView.findViewHolderForAdapterPosition(name)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.input)!!.setText("Acme Bakery")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The details array is matched as text on a content entry, so field order and other
        // entries do not matter.
        waitFor { me().optJSONArray("details")?.toString()?.contains("\"content\":\"Acme Bakery\"") == true }

        next()
        waitFor { step() is BrandKitLibraryTourFragment && step()!!.view != null }
        step()!!.requireView().findViewById<View>(R.id.bColors).performClick()
        waitFor { setup.supportFragmentManager.fragments.any { it is SetupPlaceholdersColors } }
        (setup.supportFragmentManager.fragments.first { it is SetupPlaceholdersColors } as SetupPlaceholdersColors).dismiss()

        next()
        waitFor { setup.isFinishing }
        // The false default means the assert fails if the flag was never written.
        assertEquals(true, getPreferences().getBoolean("prefsKeyIsBrandKitSetup", false))
    }
}
