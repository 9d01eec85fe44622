package com.dorderio.app.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.Screen
import com.dorderio.app.fragments.tour.BrandKitCompanyCategory
import com.dorderio.app.fragments.tour.BrandKitCompanyDetails
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.Permission
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Brand kit setup without the welcome starts at the category step, and Next moves on to the details step. */
@RunWith(RobolectricTestRunner::class)
class SetupBrandKitActivityTest {

    @Test
    fun nextMovesFromTheCategoryStepToTheDetailsStep() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SetupBrandKitActivity::class.java)
            .putExtra(SetupBrandKitActivity.skipWelcomeKey, true)
        val activity = Robolectric.buildActivity(SetupBrandKitActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val first = activity.supportFragmentManager.findFragmentById(R.id.container) as ScreenFragment
        assertTrue(first is BrandKitCompanyCategory)
        assertEquals(activity.getString(R.string.brand_kit_category), first.requireView().findViewById<TextView>(R.id.tvTitle).text)

        // The steps take the device's images: the user allows that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA_ROLL)
        activity.findViewById<TextView>(R.id.bNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val second = activity.supportFragmentManager.findFragmentById(R.id.container) as ScreenFragment
        assertTrue(second is BrandKitCompanyDetails)
        assertEquals(Screen.BRAND_KIT_DETAILS, second.screen)
    }
}
