package com.dorderio.core.util

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dorderio.core.base.accentColor

/**
 * Builds an alert dialog [D]: its title, message, icon, custom view, buttons and items are set first, then
 * [build] creates it and [show] creates and shows it. The properties can only be set.
 */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    var title: CharSequence
    var titleResource: Int
    var message: CharSequence
    var messageResource: Int
    var icon: Drawable
    var iconResource: Int
    var customView: View
    var isCancelable: Boolean

    fun addPositiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun addPositiveButtonResource(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun addNegativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun addNegativeButtonResource(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun addNeutralButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun addNeutralButtonResource(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) =
        addPositiveButtonResource(buttonTextResource, onClicked)

    fun negativeButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) =
        addNegativeButtonResource(buttonTextResource, onClicked)

    fun setItems(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit)
    fun <T> setObjectItems(items: List<T>, onItemSelected: (dialog: DialogInterface, item: T, index: Int) -> Unit)

    /** Called when the dialog is cancelled by back or a tap outside. */
    fun onCancelled(handler: (dialog: DialogInterface) -> Unit)

    fun build(): D
    fun show(): D

    companion object {
        fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")
    }
}

/** Makes the builder of a context's alerts. */
typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>

/** The factory of AppCompat alert dialogs. */
fun appcompatAlertBuilder(): AlertBuilderFactory<AlertDialog> = ::AlertDialogBuilder

fun AlertBuilder<*>.positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) =
    addPositiveButton(buttonText, onClicked)

fun AlertBuilder<*>.positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) =
    addPositiveButtonResource(buttonTextResource, onClicked)

/** A negative button that reads "Dismiss". */
fun AlertBuilder<*>.dismissButton(onClicked: (dialog: DialogInterface) -> Unit) =
    addNegativeButtonResource(com.dorderio.core.R.string.dismiss, onClicked)

/** A neutral button that reads "Settings". */
fun AlertBuilder<*>.settingsButton(onClicked: (dialog: DialogInterface) -> Unit) =
    addNeutralButtonResource(com.dorderio.core.R.string.settings, onClicked)

/** A positive button that reads "OK". */
fun AlertBuilder<*>.positiveButton(onClicked: (dialog: DialogInterface) -> Unit) =
    addPositiveButtonResource(android.R.string.ok, onClicked)

fun AlertBuilder<*>.negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) =
    addNegativeButton(buttonText, onClicked)

fun AlertBuilder<*>.negativeButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) =
    addNegativeButtonResource(buttonTextResource, onClicked)

/** A negative button that reads "Cancel". */
fun AlertBuilder<*>.negativeButton(onClicked: (dialog: DialogInterface) -> Unit) =
    addNegativeButtonResource(android.R.string.cancel, onClicked)

fun AlertBuilder<*>.neutralButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) =
    addNeutralButton(buttonText, onClicked)

fun AlertBuilder<*>.neutralButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) =
    addNeutralButtonResource(buttonTextResource, onClicked)

/** A button besides the positive and the negative one. */
fun AlertBuilder<*>.button(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) =
    neutralButton(buttonTextResource, onClicked)

fun AlertBuilder<*>.okButton(onClicked: (dialog: DialogInterface) -> Unit) = addPositiveButtonResource(android.R.string.ok, onClicked)
fun AlertBuilder<*>.cancelButton(onClicked: (dialog: DialogInterface) -> Unit) = addNegativeButtonResource(android.R.string.cancel, onClicked)
fun AlertBuilder<*>.yesButton(onClicked: (dialog: DialogInterface) -> Unit) = addPositiveButtonResource(android.R.string.yes, onClicked)
fun AlertBuilder<*>.noButton(onClicked: (dialog: DialogInterface) -> Unit) = addNegativeButtonResource(android.R.string.no, onClicked)

/** The button of a dialog that only informs: "OK", closing it. */
fun AlertBuilder<*>.setDefaultButton(onClicked: (dialog: DialogInterface) -> Unit) = okButton(onClicked)

fun <T> AlertBuilder<*>.items(items: List<T>, onItemSelected: (dialog: DialogInterface, item: T, index: Int) -> Unit) =
    setObjectItems(items, onItemSelected)

fun AlertBuilder<*>.onCancel(handler: (dialog: DialogInterface) -> Unit) = onCancelled(handler)

/** An alert of the string resources [message] and [title], set up by [init]; show it with [AlertBuilder.show]. */
fun Context.alertCompat(
    @StringRes message: Int,
    @StringRes title: Int? = null,
    callback: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = createResourceAlertDialog(message, title, callback)

/** Shows the alert that [alert] builds; null when there is none. */
fun <D : DialogInterface> showAlert(alert: AlertBuilder<D>?): D? = alert?.show()

fun Context.alertCompat(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = createMessageAlertDialog(message.toString(), title?.toString(), init)

fun Fragment.alertCompat(
    @StringRes message: Int,
    @StringRes title: Int? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? = activity?.alertCompat(message, title, init)

/** An alert titled [title] that shows [view], its buttons set by [setAlertBuilderButtons]; show it with [showDialog]. */
fun Context.alertCompatCustom(
    @StringRes title: Int,
    view: View? = null,
    setAlertBuilderButtons: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = createAlertDialogWithInit {
    titleResource = title
    view?.let { customView = it }
    setAlertBuilderButtons?.invoke(this)
}

/** An alert titled [title] with an optional [message], set up by [init]; null without an activity. */
fun Fragment.alertCompatCustom(
    title: CharSequence,
    message: CharSequence? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? = activity?.createAlertDialogWithInit {
    this.title = title
    message?.let { this.message = it }
    init?.invoke(this)
}

/** Dismisses the dialog; a window already gone with its activity is only logged. */
fun DialogInterface?.dismissSafely() {
    try {
        this?.dismiss()
    } catch (e: IllegalArgumentException) {
        logException(Log.WARN, e)
    }
}

@JvmName("dismissDialogSafely")
fun dismissSafely(dialog: DialogInterface?) = dialog.dismissSafely()

/** Colors the buttons of the shown dialog with the app's accent color. */
fun AlertDialog.applyStyle() {
    val color = context.accentColor
    intArrayOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL).forEach {
        getButton(it)?.setTextColor(color)
    }
}
