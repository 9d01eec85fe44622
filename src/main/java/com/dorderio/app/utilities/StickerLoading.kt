package com.dorderio.app.utilities

import com.dorderio.app.activity.main.StickerViewEditorActivity
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

/** Ends the loading of a sticker in [activity]: no sticker counts as updating and the progress goes. */
fun finishLoading(activity: StickerViewEditorActivity) {
    activity.isStickerUpdating = false
    activity.hideProgress()
}

/** Ends the loading as [finishLoading] does, telling the user that the element was added. */
fun finishLoadingWithMessage(activity: StickerViewEditorActivity) {
    finishLoading(activity)
    toast(activity, R.string.element_added)
}

/** Tells the user in [activity] that the sticker could not be added. */
fun notifyError(activity: StickerViewEditorActivity) = activity.showError()
