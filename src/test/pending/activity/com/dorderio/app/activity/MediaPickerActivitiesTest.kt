package com.dorderio.app.activity

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dorderio.app.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The photo and video pickers: which sources they offer, and what every page is told about the pick. */
@RunWith(RobolectricTestRunner::class)
class MediaPickerActivitiesTest {

    private inline fun <reified A : MediaPickerActivity> open(vararg extras: Pair<String, Any>): A {
        val intent = Intent(ApplicationProvider.getApplicationContext(), A::class.java)
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value.toString()) }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    @Test
    fun photoPickerOffersGalleryOnlinePhotosAndMoreForTheAskedFlow() {
        val picker = open<PhotoPickerActivity>("argMediaPickingFlow" to MediaPickingFlow.LIBRARY_LOGO.name)

        assertEquals(listOf(Screen.DEVICE_PHOTO_PICKER, Screen.ONLINE_PHOTO_PICKER, Screen.MEDIA_SOURCE_PICKER), picker.pages)
        assertEquals(MediaPickingFlow.LIBRARY_LOGO, picker.flow)
    }

    @Test
    fun photoPickerLeavesTheOnlineSearchOutWhenOnlineOptionsAreDisabled() {
        val picker = open<PhotoPickerActivity>("argDisableOnlineOptions" to true)

        assertEquals(listOf(Screen.DEVICE_PHOTO_PICKER, Screen.MEDIA_SOURCE_PICKER), picker.pages)
    }

    @Test
    fun videoPickerPicksAVideoUnlessAnotherFlowIsAsked() {
        val picker = open<VideoPickerActivity>()

        assertEquals(listOf(Screen.DEVICE_VIDEO_PICKER, Screen.MEDIA_SOURCE_PICKER), picker.pages)
        assertEquals(MediaPickingFlow.VIDEO, picker.flow)
    }
}
