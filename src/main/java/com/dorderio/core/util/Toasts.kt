package com.dorderio.core.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** Shows the string resource [messageId] as a toast. */
fun Context?.toast(@StringRes messageId: Int) = showToastRes(messageId)

fun Context?.toast(message: CharSequence?) = showToast(message)

fun Fragment.toast(@StringRes messageId: Int) = toastResFromFragment(messageId)

fun Fragment.toast(message: CharSequence?) = toastFromFragment(message)

fun Fragment.showToast(@StringRes messageId: Int) = toast(messageId)

/** Shows the text of [messageId] in [color], as errors are told. */
fun Fragment.toast(@StringRes messageId: Int, color: Int) = toast(
    android.text.SpannableString(getString(messageId)).apply { setSpan(android.text.style.ForegroundColorSpan(color), 0, length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
)

/** Tints the icons of all the menu's items in [color]. */
fun android.view.Menu.setMenuTint(color: Int) {
    for (i in 0 until size())
        getItem(i).icon?.mutate()?.setTint(color)
}

/** The toasts shown in the last seconds, which [eatAllToasts] cancels. */
object ToastRegistry {
    val currentToasts = ArrayList<CustomToast>()
}

/** A toast whose [baseToast] does the showing. */
class CustomToast private constructor(context: Context, val baseToast: Toast) : Toast(context) {
    companion object {
        fun makeText(context: Context, text: CharSequence, duration: Int): CustomToast =
            CustomToast(context, Toast.makeText(context, text, duration))
    }

    override fun show() = baseToast.show()

    override fun cancel() = baseToast.cancel()

    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) = baseToast.setGravity(gravity, xOffset, yOffset)

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun getView(): android.view.View? = baseToast.view
}
