package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dorderio.app.model.Size
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.okButton
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

/** Focuses [view] and opens the soft keyboard for it. */
fun showKeyboard(view: View?): Boolean {
    view ?: return false
    view.requestFocus()
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return false
    return imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Opens the keyboard for [view] while [activity] is still on screen. */
fun showKeyboard(activity: Activity?, view: View?): Boolean =
    activity != null && !activity.isFinishing && showKeyboard(view)

@JvmName("showKeyboardIn")
fun Activity.showKeyboard(view: View?): Boolean = showKeyboard(this, view)

/** Tells the user that the action failed and may be tried again. */
@JvmName("showErrorMessageFor")
fun Activity.showErrorMessage(@StringRes messageId: Int = R.string.please_try_again_soon) {
    if (isFinishing) return
    alertCompat(messageId, R.string.terrible_failure) { okButton {} }.showCompat()
}

fun showErrorMessage(activity: Activity?) {
    activity?.showErrorMessage()
}

/** The largest size of this one's aspect ratio that fits inside [box]. */
fun Size.fitSize(box: Size?): Size {
    if (box == null || width <= 0 || height <= 0) return Size(width, height)
    val scale = minOf(box.width.toFloat() / width, box.height.toFloat() / height)
    return Size(width * scale, height * scale)
}

/** The largest size of this one's aspect ratio within [fraction] of [box], such as three quarters of the page. */
fun Size.fitInside(box: Size, fraction: Float = 1f): Size = fitSize(Size(box.width * fraction, box.height * fraction))

@JvmName("fitSizeInto")
fun fitSize(size: Size, box: Size?): Size = size.fitSize(box)

/**
 * The largest size of [size]'s aspect ratio that fits the window's width less [margin] on each side, and
 * [idealHeight] when known, else [maxHeight] of the window's height.
 */
fun Activity.fitSize(size: Size, maxHeight: Float, margin: Int, idealHeight: Int): Size {
    val metrics = resources.displayMetrics
    val height = if (idealHeight > 0) idealHeight else (metrics.heightPixels * maxHeight).toInt()
    return size.fitSize(Size(metrics.widthPixels - 2 * margin, height))
}

/** A plain grey block of [size], standing in for a picture while it loads. */
fun placeholderDrawable(context: Context, size: Size): android.graphics.drawable.Drawable =
    android.graphics.drawable.ShapeDrawable().apply {
        intrinsicWidth = size.width
        intrinsicHeight = size.height
        paint.color = androidx.core.content.ContextCompat.getColor(context, R.color.gray4)
    }

fun Context?.toastError() = toast(R.string.error)

fun Context?.toastFailure() = toast(R.string.error)

fun Fragment.toastError() = toast(R.string.error)

/** Hides the view and frees its space. */
fun View.gone() {
    visibility = View.GONE
}

/** Shows the progress dialog of the activity of [context], when that is a toolbar activity. */
fun showProgress(context: Context?): android.app.Dialog? = (context as? com.dorderio.core.activity.ToolbarActivity)?.showProgress()
