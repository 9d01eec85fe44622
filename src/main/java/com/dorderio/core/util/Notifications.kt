package com.dorderio.core.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import com.dorderio.core.base.getString2
import java.io.File
import kotlinx.coroutines.launch

/**
 * Runs [block] with the notification manager: with [onUiThread] on the main thread, else at once on
 * this thread until it first suspends (it may wait for a lock or a channel).
 */
fun Context.withNotificationManager(onUiThread: Boolean = false, block: suspend NotificationManager.() -> Unit) {
    asyncScope.launch(if (onUiThread) uiDispatcher else kotlinx.coroutines.Dispatchers.Unconfined) { notificationManager.block() }
}

@JvmName("addNotificationActionTo")
fun addNotificationAction(builder: NotificationCompat.Builder, @DrawableRes iconId: Int, @StringRes titleId: Int, intent: PendingIntent?) =
    builder.addNotificationAction(iconId, titleId, intent)

/** Adds the action of [iconId] titled by the string resource [titleId] that starts [intent]. */
fun NotificationCompat.Builder.addNotificationAction(
    @DrawableRes iconId: Int,
    @StringRes titleId: Int,
    intent: PendingIntent?
): NotificationCompat.Builder = addAction(iconId, getString2(titleId), intent)

fun NotificationCompat.Builder.addAction(@DrawableRes iconId: Int, @StringRes titleId: Int, intent: PendingIntent?): NotificationCompat.Builder =
    addNotificationAction(iconId, titleId, intent)

/** Copies [file] into the document at [uri]. */
fun ContentResolver.copyFileToUri(file: File, uri: Uri) {
    openOutputStream(uri)?.use { output -> file.inputStream().use { it.copyTo(output) } }
        ?: throw java.io.IOException("Cannot write to $uri")
}

/** Sets the visibility of [view] ([View.VISIBLE] ...). */
fun applyVisibility(visibility: Int, view: View) = view.updateVisibility(visibility)

/** Tints the image of [view] with [color]. */
fun applyTint(color: Int, view: android.widget.ImageView) {
    view.imageTintList = android.content.res.ColorStateList.valueOf(color)
}

/** True while the fragment is added to a live activity. */
fun Fragment.isAttached(): Boolean = isActive

/** Puts [args] into the fragment's arguments. */
fun <F : Fragment> F.withArguments(vararg args: Pair<String, Any?>): F = withArgs(*args)
