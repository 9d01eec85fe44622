package com.dorderio.core.util

import android.app.Activity
import android.content.Context
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dorderio.core.activity.ToolbarActivity
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Calls of the screens under the names they use.

val IntArray.anyDenied: Boolean get() = denied

suspend fun <R> runOn(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> R): R = withContext(dispatcher, block)

fun Fragment.inflateView(@LayoutRes layoutId: Int): View = layoutInflater.inflate(layoutId, null)

/** Whether a dialog may be shown over this screen now: it is attached and its state is not saved yet. */
fun Fragment.isDialogShowable(): Boolean = isAdded && !isStateSaved && activity?.isFinishing == false

/** Whether the user sees this screen: it is resumed and is the page shown. */
@Suppress("DEPRECATION")
fun Fragment.isShownToUser(): Boolean = isResumed && userVisibleHint

fun Fragment.okResultCode(): Int = Activity.RESULT_OK

/** Closes the progress and dialogs that the screen's activity shows. */
fun Fragment.dismissDialogs() {
    (activity as? ToolbarActivity)?.dismissProgress()
}

fun Fragment.snack(text: CharSequence) {
    view?.let { Snackbar.make(it, text, Snackbar.LENGTH_LONG).show() }
}

fun showMessage(context: Context?, @StringRes messageId: Int) = context.toast(messageId)

fun View.setBottomPadding(padding: Int) = setPaddingBottom(padding)

fun String.toSpannedHtml(): Spanned? = htmlToSpannedFull()

/** Runs [action] once this view is laid out (see [onLaidOut]). */
fun View.addOnLayoutChangeListener(fragment: Fragment?, action: () -> Unit) = onLaidOut(fragment) { action() }

/** Runs [action] at the first layout of this group after which [condition] holds. */
fun <V : ViewGroup> V.addConditionalLayoutChangeListener(fragment: Fragment?, condition: (V) -> Boolean, action: () -> Unit) {
    val group = this
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            if (fragment?.isAdded == false) {
                removeOnLayoutChangeListener(this)
            } else if (condition(group)) {
                removeOnLayoutChangeListener(this)
                action()
            }
        }
    })
    requestLayout()
}

/** The lock of the web views that draw previews, under the name the template lists use. */
val webViewMutex: kotlinx.coroutines.sync.Mutex get() = webViewLock

/** Whether a web view is drawing a preview now (it holds [webViewLock]). */
object webViewLoader {
    val isLoading: Boolean get() = webViewLock.isLocked
}

/** The extension of the files of this kind: "png" for PNG. */
fun Enum<*>.toExtension(): String = name.lowercase(java.util.Locale.US)

/** The hash the backend answers requests under for this text; null when it can't be made. */
fun String.asApiResponseHash(): String? = md5Hex()

/** Fits the picture within the screen less the paddings (see [resizeToScreen]). */
fun com.squareup.picasso.RequestCreator.loadWithPadding(host: Any?, horizontalPadding: Int = 0, verticalPadding: Int = 0) {
    resizeToScreen(horizontalPadding, verticalPadding)
}
