/*
 * Shows toast messages, either as timed toasts or positioned next to a view, and keeps the timed
 * ones in the shared ToastRegistry so they can all be cancelled at once. showToast adds each toast
 * to the registry under a lock and removes it again 5 seconds later, and eatAllToasts cancels and
 * clears every registered toast under the same lock. Toasts placed next to a view are never added
 * to the registry.
 */
package com.dorderio.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dorderio.core.base.Config
import com.dorderio.core.base.getActivity
import com.dorderio.core.base.getString2
import com.dorderio.core.base.runDelayed
import java.util.concurrent.CancellationException
import kotlin.math.min

/**
 * eatAllToasts returns Unit, so the elvis branch runs the callback directly only when the fragment
 * has no activity.
 */
fun Fragment.toastOrDo(andDo: (() -> Unit)? = null) =
    activity?.eatAllToasts(andDo) ?: andDo?.invoke()

fun Context.eatAllToasts(andDo: (() -> Unit)? = null) {
    runOnUiThread {
        // Uses the same lock as the add and the delayed removal in showToast, so the list cannot
        // change while it is being iterated.
        synchronized(ToastRegistry) {
            ToastRegistry.currentToasts.forEach {
                try {
                    it.cancel()
                } catch (ex: Throwable) {
                    if (ex is CancellationException) throw ex
                    logThrowable(Log.ERROR, ex)
                }
            }

            ToastRegistry.currentToasts.clear()
        }

        // Runs on the UI thread only after every toast has been cancelled and the lock has been
        // released.
        andDo?.invoke()
    }
}

fun Fragment.toastFromFragment(message: CharSequence?) =
    activity?.showToast(message)

fun Fragment.toastResFromFragment(@StringRes messageId: Int?) =
    toastFromFragment(messageId?.let { getString2(it) })

fun Context?.showToast(message: CharSequence?) {
    if (this == null || message == null) return

    try {
        runOnUiThread {
            val activity = getActivity()

            // A context without an activity still gets a toast; only a finishing or destroyed
            // activity skips it.
            if (activity != null && (activity.isDestroyed || activity.isFinishing))
                return@runOnUiThread

            try {
                val context = applicationContext

                // Short messages with few words are shown briefly, everything else stays longer
                val longDuration = if (message.length < 30) {
                    // Only trailing empty pieces are dropped, so doubled spaces count as extra
                    // words. For example, "a b c d e f g h" (15 chars, 8 words) stays long, while
                    // "Please wait" stays short.
                    val length = message.split(' ').dropLastWhile { it.isEmpty() }.toTypedArray().size

                    length >= 8
                } else
                    true

                val toast = CustomToast.makeText(context, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)

                // 0 means no background override is configured.
                if (Config.toastBackground != 0) {
                    @Suppress("DEPRECATION")
                    toast.baseToast.view?.setBackgroundResource(Config.toastBackground)
                }

                toast.show()

                synchronized(ToastRegistry) {
                    ToastRegistry.currentToasts += toast
                }

                // The registry entry lives for 5 s whether or not the toast is cancelled first.
                runDelayed(5000L) {
                    synchronized(ToastRegistry) {
                        ToastRegistry.currentToasts -= toast
                    }
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logThrowable(Log.ERROR, e)
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        logThrowable(Log.ERROR, e)
    }
}

fun Context?.showToastRes(@StringRes messageId: Int?) {
    if (this != null && messageId != null)
        showToast(getString2(messageId))
}

fun View.placeToasterRes(@StringRes messageId: Int) =
    placeToaster(getString2(messageId))

@SuppressLint("RtlHardcoded", "ShowToast")
fun View.placeToaster(message: CharSequence): Boolean {
    // Returning false tells the long-click listener that the click was not consumed.
    if (message.trim().isEmpty()) return false

    val toast = try {
        CustomToast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        logThrowable(Log.ERROR, e)
        null
    } ?: return false

    if (Config.toastBackground != 0) {
        @Suppress("DEPRECATION")
        toast.view?.setBackgroundResource(Config.toastBackground)
    }

    val r = Rect()

    context.getActivity()?.window?.decorView?.getWindowVisibleDisplayFrame(r)

    val l = intArrayOf(0, 0)

    getLocationInWindow(l)

    val offsetX = l[0] - r.left
    val offsetY = l[1] - r.top

    val dm = resources.displayMetrics

    val sharedLongSide = dm.widthPixels
    val sharedShortSide = dm.heightPixels

    // UNSPECIFIED lets the toast view measure to its natural size, using the display size only as
    // a hint.
    val viewportWidth = View.MeasureSpec.makeMeasureSpec(sharedLongSide, View.MeasureSpec.UNSPECIFIED)
    val viewportHeight = View.MeasureSpec.makeMeasureSpec(sharedShortSide, View.MeasureSpec.UNSPECIFIED)

    @Suppress("DEPRECATION")
    toast.view?.run {
        measure(viewportWidth, viewportHeight)

        val w = min(measuredWidth, r.width())
        val h = min(measuredHeight, r.height())

        // Centres the toast over the view, e.g. offsetX 50, view width 200, w 120 gives x = 90.
        val x = offsetX + (this@placeToaster.width - w) / 2

        // Below the anchor when it is in the upper half of the screen, above it otherwise
        val y = when {
            // Example: offsetY 300, h 100, screen height 2000 puts the toast below the view at 350
            // + view height; otherwise y = offsetY − 1.5h.
            offsetY - h < sharedShortSide / 2 -> this@placeToaster.height
            else -> h * -2
        }.let { offsetY + h / 2 + it }

        // If x is not positive and the toast fills the frame width, the toast is centred instead.
        toast.setGravity(Gravity.TOP or if (x > 0 || w < r.width()) Gravity.LEFT else Gravity.CENTER_HORIZONTAL, x, y)
    }

    toast.show()

    return true
}

/**
 * Reads the registry without taking its lock.
 */
val isToasterEmpty: Boolean
    get() = ToastRegistry.currentToasts.isEmpty()

fun View.setLongClickToastRes(@StringRes messageId: Int) {
    setOnLongClickListener { placeToaster(getString2(messageId)) }
}

fun View.setLongClickToast(message: CharSequence?) {
    if (message != null)
        // A null message clears any existing long-click listener.
        setOnLongClickListener { placeToaster(message) }
    else
        setOnLongClickListener(null)
}
