package com.dorderio.app.fragments.library

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.fragments.create.OnlinePhotoPicker
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.App
import com.dorderio.core.util.Permission
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/**
 * G2: a picture picked from the device on the brand assets' images (the photo picker's tabs: its More) is uploaded, and the
 * brand kit keeps it with its link.
 */
class BrandKitLibraryTest : BackendTest() {
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }
    private fun shown(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    @Test
    fun aPicturePickedFromTheDeviceIsUploadedIntoTheBrandKit() {
        val session = register("lib")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA_ROLL)
        val assets = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.BRAND_ASSETS.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        waitFor { all(assets.supportFragmentManager).filterIsInstance<BrandKitImages>().any { it.recyclerView.findViewHolderForAdapterPosition(0) != null } }
        val images = all(assets.supportFragmentManager).filterIsInstance<BrandKitImages>().first()
        fun row(position: Int) = images.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
        // The add tile, which tells while the kit has no pictures that uploaded ones are listed.
        val (add, empty) = listOf(R.string.add_images, R.string.once_you_upload_some_images_they_will_appear_here_for_later_reuse).map(assets::getString)
        assertEquals(listOf(add, empty), shown(row(0)))

        // The add tile opens the photo picker for the brand kit's images, its pages shown as tabs. The stock photos, of which
        // there are none, tell this signed-in user so; the More tab's gallery source picks the picture.
        images.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, waitForStarted(PhotoPickerActivity::class.java)).setup().get()
        val tabs = picker.tabLayout!!
        assertEquals(listOf(R.string.gallery, R.string.photos, R.string.more).map(assets::getString), shown(tabs))
        tabs.getTabAt(1)!!.view.performClick()
        waitFor { all(picker.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().any { assets.getString(R.string.no_results) in shown(it.requireView()) } }
        tabs.getTabAt(2)!!.view.performClick()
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
        // The picture is drawn below the add tile, which no longer tells of an empty kit.
        waitFor { images.items.indexOfFirst { it.url == url }.let { it >= 0 && row(images.toAdapterPosition(it)).height > 0 } }
        assertEquals(listOf(add), shown(row(0)))
    }
}
