package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.app.activity.MlsImagesTypeToken
import com.dorderio.app.fragments.create.MediaPicker
import com.dorderio.app.model.Media
import com.dorderio.core.util.getObject

/**
 * The pictures of the MLS listing that the template automation found ("argMlsImages"), to pick one from; the pick is
 * handed on as "cmdMediaSelected" like any other picker's.
 */
class MlsPhotoPickerFragment : MediaPicker() {

    override val screen = Screen.MLS_PHOTO_PICKER

    override fun fetchItems(refresh: Boolean) {
        val images = arguments?.getObject("argMlsImages", MlsImagesTypeToken()).orEmpty()
        setItems(images.map { Media(Media.typeOnlineUrl).apply { url = it.url } })
        paging.setHasMore(false)
        finishFetching()
    }
}
