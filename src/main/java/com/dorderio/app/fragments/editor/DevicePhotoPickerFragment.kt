package com.dorderio.app.fragments.editor

import android.app.Activity
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.editor.loadDeviceImages
import com.dorderio.core.util.Permission
import com.dorderio.wattpadcovers.R

/**
 * The pictures of the device's gallery. An icon for the brand kit is picked among the images that can be
 * transparent and the SVGs only.
 */
class DevicePhotoPickerFragment : DeviceMediaPicker() {
    override val screen = Screen.DEVICE_PHOTO_PICKER

    override val readStoragePermission: String
        get() = Permission.CAMERA_ROLL

    override val noMediaTextId: Int
        get() = R.string.no_images_on_this_device

    override val permissionNotGrantedTextId: Int
        get() = R.string.s_needs_this_permission_for_you_to_access_images_from_your_sd_card

    override val Activity.loadMedia: List<Media>?
        get() = loadDeviceImages(transparentImagesAndSvgsOnly = mediaPickingFlow == MediaPickingFlow.LIBRARY_ICON)
}
