package com.dorderio.app.fragments.library

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.App
import com.dorderio.core.util.Permission
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** G2: a picture picked from the device on the brand assets' images is uploaded, and the brand kit keeps it with its link. */
class BrandKitLibraryTest : BackendTest() {
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    @Test
    fun aPicturePickedFromTheDeviceIsUploadedIntoTheBrandKit() {
        val session = register("lib")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA_ROLL)
        val assets = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.BRAND_ASSETS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        waitFor { all(assets.supportFragmentManager).filterIsInstance<BrandKitImages>().any { it.recyclerView.findViewHolderForAdapterPosition(0) != null } }
        val images = all(assets.supportFragmentManager).filterIsInstance<BrandKitImages>().first()

        // The add tile opens the photo picker for the brand kit's images; its gallery source picks the picture.
        images.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, waitForStarted(PhotoPickerActivity::class.java)).setup().get()
        picker.showPage(Screen.MEDIA_SOURCE_PICKER)
        waitFor { all(picker.supportFragmentManager).filterIsInstance<MediaSourcePicker>().any { App.GALLERY in it.itemList } }
        val sources = all(picker.supportFragmentManager).filterIsInstance<MediaSourcePicker>().first()
        sources.onItemClick(sources.requireView(), sources.itemList.indexOf(App.GALLERY))
        val request = shadowOf(picker).nextStartedActivityForResult
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "shop.png")
        photo.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        fun stored() = JSONArray(call("GET", "brand/companies/1/images", session = session).ifEmpty { "[]" })
        waitFor { stored().length() == 1 }
        val url = stored().getJSONObject(0).getJSONObject("data").getString("url")
        assertTrue(url, url.startsWith(backend.baseUrl()))
        assertEquals(photo.length().toInt(), URL(url).readBytes().size)
        waitFor { images.items.any { it.url == url } }
    }
}
