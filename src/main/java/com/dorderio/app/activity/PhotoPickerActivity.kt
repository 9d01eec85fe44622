package com.dorderio.app.activity

import com.dorderio.app.Screen
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Picks a picture for the flow of the launching intent: from the device's gallery, from the online photo search
 * (unless "argDisableOnlineOptions" is set) or from the other sources.
 */
@AndroidEntryPoint
class PhotoPickerActivity : Hilt_PhotoPickerActivity() {

    override fun addPages() {
        // The pictures of the MLS listing that the template automation picked come first.
        if (intent.hasExtra("argMlsImages"))
            addPage(Screen.MLS_PHOTO_PICKER, R.string.mls_listing, name = Screen.MLS_PHOTO_PICKER.name)
        addPage(Screen.DEVICE_PHOTO_PICKER, R.string.gallery, name = imagePicker.button.pickFromGallery.key)
        if (!intent.getBooleanExtra("argDisableOnlineOptions", false))
            addPage(Screen.ONLINE_PHOTO_PICKER, R.string.photos, name = imagePicker.imageList.royaltyFree.key)
        addPage(Screen.MEDIA_SOURCE_PICKER, R.string.more, name = imagePicker.button.useLinkFromClipboard.key)
    }

    override fun onPageAdded(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.onPageAdded(position, page, pageFragment)
        pageFragment.argumentsInstance.putBoolean("argDisableOnlineOptions", intent.getBooleanExtra("argDisableOnlineOptions", false))
    }
}
