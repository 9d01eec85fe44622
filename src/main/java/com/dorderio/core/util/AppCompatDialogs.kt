/*
 * Builds and shows the app's dialogs: item lists, single-checkbox and single-text-field prompts,
 * message alerts and progress dialogs, plus setters that update a progress dialog already on
 * screen. Most entry points come in pairs, where the Context version does the work and the
 * Fragment version forwards to the fragment's activity, returning null when there is none.
 * String-resource overloads resolve their ids and delegate to the String overloads. Custom prompts
 * go through createCustomAlertDialog, which fills an AlertBuilder, and then through
 * showDialogWithButtonDescriptions, which shows, styles and labels it. The progress setters look
 * views up by id at call time, so they act on whatever layout the dialog was shown with.
 */
package com.dorderio.core.util

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dorderio.core.R
import com.dorderio.core.base.getActivity
import com.dorderio.core.base.getInitializedDecimalSymbols
import com.dorderio.core.base.getString
import com.dorderio.core.base.isDarkTheme
import com.dorderio.core.base.isNightMode
import com.dorderio.core.base.localized
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

/**
 * Creates (but does not show) a list dialog builder. The [onClick] callback receives the index of the selected item.
 */
fun Context.showListDialog(
    title: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (Int) -> Unit
): AlertBuilder<AlertDialog> =
    appcompatAlertBuilder()(this).apply {
        // The title is only assigned when given, so a null title leaves the builder's own default
        // untouched.
        if (title != null) this.title = title
        // The dialog and item arguments of the builder callback are dropped, so only the selected
        // index reaches onClick.
        this.items(items) { _, _, i -> onClick(i) }
    }

/**
 * Returns null when the fragment has no activity. A click is forwarded only if hasActiveView holds
 * when the item is tapped, not when the dialog was built.
 */
fun Fragment.showListDialog(
    title: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (Int) -> Unit
): AlertBuilder<AlertDialog>? {
    // The activity property is read once into a local so that the null check and the call use the
    // same value and the smart cast applies.
    val activity = activity
    if (activity != null)
        return activity.showListDialog(title, items) { if (hasActiveView) onClick(it) }

    return null
}

/**
 * Fallback for showCustomProgressDialog. It shows the platform ProgressDialog immediately and
 * returns the visible dialog.
 */
private fun Context.showProgressDialog(
    indeterminate: Boolean,
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog {
    val pd = ProgressDialog(this)
    pd.isIndeterminate = indeterminate
    // A determinate dialog needs the horizontal bar to show a value. Otherwise the default spinner
    // style is kept.
    if (!indeterminate)
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
    if (message != null)
        pd.setMessage(message)
    if (title != null)
        pd.setTitle(title)
    // init runs before show, so its settings are in place before the dialog first appears.
    if (init != null)
        init(pd)
    pd.show()
    return pd
}

/**
 * On a layout with tvProgressHeading the text goes there. Otherwise, as with the plain
 * ProgressDialog fallback, it becomes the window title.
 */
fun Dialog.setProgressHeading(@StringRes heading: Int) {
    val tvHeading = findViewById<View?>(R.id.tvProgressHeading) as? TextView

    if (tvHeading != null) {
        tvHeading.setTextResource(heading)
        // Made visible because a resource id always yields text, while the custom layouts can hold
        // this view hidden until a heading is set.
        tvHeading.isVisible = true
    } else {
        setTitle(heading)
    }
}

fun Dialog.setProgressHeading(heading: String?) {
    val tvHeading = findViewById<View?>(R.id.tvProgressHeading) as? TextView

    if (tvHeading != null) {
        tvHeading.text = heading
        // A null heading hides the view instead of leaving an empty line. In the title branch null
        // is passed straight to setTitle.
        tvHeading.isVisible = heading != null
    } else {
        setTitle(heading)
    }
}

/**
 * There is no fallback here: on a dialog without tvProgressMessage the call does nothing.
 */
fun Dialog.setProgressMessage(@StringRes message: Int) {
    val messageView = findViewById<View?>(R.id.tvProgressMessage) as? TextView

    if (messageView != null) {
        messageView.setTextResource(message)
        messageView.isVisible = true
    }
}

fun Dialog.setProgressMessage(message: String?) {
    val messageView = findViewById<View?>(R.id.tvProgressMessage) as? TextView

    if (messageView != null) {
        messageView.text = message
        // As with the heading, a null message hides the view.
        messageView.isVisible = message != null
    }
}

/**
 * Updates the bar and both labels. Nothing happens when the dialog has no view with
 * android.R.id.progress.
 */
fun Dialog.setProgressValue(progress: Int) {
    val pb = findViewById<View?>(android.R.id.progress) as? ProgressBar

    if (pb != null) {
        pb.progress = progress

        // pb.max must be positive. With max 0 the division gives an infinite or NaN value, and
        // roundToInt throws on NaN. Example: max 200 and progress 50 give 25.0, so the percent
        // label reads 25 plus the percent symbol.
        val percentValue = 100.0 * progress / pb.max
        val percentString = percentValue.roundToInt().localized + getInitializedDecimalSymbols().percent

        // The absolute number is only shown when it differs from the percentage
        val numberView = findViewById<View?>(R.id.progress_number) as? TextView
        if (numberView != null)
            // The number is compared with the unrounded percentage, so it is hidden only when
            // progress is 0 or max is 100. With max 200 and progress 50, 50 differs from 25.0, so
            // 50 is shown.
            numberView.text = if (progress.toDouble() == percentValue) null else progress.localized

        val percent = findViewById<View?>(R.id.progress_percent) as? TextView
        if (percent != null)
            percent.text = percentString
    }
}

/**
 * Resolves the three resource ids with getString and delegates to the String overload.
 */
fun Context.showCheckBoxDialog(
    @StringRes checkBoxText: Int,
    @StringRes title: Int,
    @StringRes message: Int? = null,
    currentValue: Boolean = false,
    init: (AlertBuilder<AlertDialog>.(View) -> Unit)? = null,
    onCheckedChange: (checked: Boolean) -> Unit
): AlertDialog? =
    showCheckBoxDialog(
        checkBoxText.getString(), title.getString(), message?.getString(), currentValue, init,
        onCheckedChange
    )

/**
 * Builds and shows a dialog with a single checkbox. [onCheckedChange] is called each time the checkbox is toggled.
 * Without [init], the dialog gets a default button.
 */
fun Context.showCheckBoxDialog(
    checkBoxText: String,
    title: String,
    message: String? = null,
    currentValue: Boolean = false,
    init: (AlertBuilder<AlertDialog>.(View) -> Unit)? = null,
    onCheckedChange: (checked: Boolean) -> Unit
): AlertDialog? {
    // Inflated against the activity's decor view with attach set to false, so layout params
    // resolve without adding the view anywhere. The parent is null when the context has no
    // activity.
    val view = layoutInflater.inflate(R.layout.dialog_check_box, getActivity()?.window?.decorView as? ViewGroup, false)

    view.findViewById<CompoundButton>(android.R.id.checkbox).run {
        // The checked state is set before the listener is attached, so the initial currentValue
        // never fires onCheckedChange.
        isChecked = currentValue
        text = checkBoxText
        setOnCheckedChangeListener { _, isChecked -> onCheckedChange(isChecked) }
    }

    // init receives both the builder and the inflated view. Without init a single default button
    // with an empty action is added. The result is null when the context has no activity or
    // showing fails.
    return createCustomAlertDialog(title, view, message) {
        if (init != null)
            init(this, view)
        else
            setDefaultButton { }
    }
        ?.showDialogWithButtonDescriptions()
}

/**
 * Forwards to the activity's resource overload, or returns null when the fragment is detached.
 */
fun Fragment.showCheckBoxDialog(
    @StringRes checkBoxText: Int,
    @StringRes title: Int,
    @StringRes message: Int? = null,
    currentValue: Boolean = false,
    init: (AlertBuilder<AlertDialog>.(View) -> Unit)? = null,
    onCheckedChange: (checked: Boolean) -> Unit
): AlertDialog? {
    val activity = activity
    if (activity != null) {
        return activity.showCheckBoxDialog(
            checkBoxText, title, message, currentValue, init,
            onCheckedChange
        )
    }

    return null
}

/**
 * Forwards to the activity's String overload, or returns null when the fragment is detached.
 */
fun Fragment.showCheckBoxDialog(
    checkBoxText: String,
    title: String,
    message: String? = null,
    currentValue: Boolean = false,
    init: (AlertBuilder<AlertDialog>.(View) -> Unit)? = null,
    onCheckedChange: (checked: Boolean) -> Unit
): AlertDialog? {
    val activity = activity
    if (activity != null) {
        return activity.showCheckBoxDialog(
            checkBoxText, title, message, currentValue, init,
            onCheckedChange
        )
    }

    return null
}

/**
 * Resolves the title, hint and optional message ids and delegates to the String overload.
 */
fun Context.showEditTextDialog(
    @StringRes title: Int,
    @StringRes hint: Int,
    @StringRes message: Int? = null,
    currentValue: String? = null,
    inputTypeFlags: Int = 0,
    init: (EditText.() -> Unit)? = null,
    onSubmit: (String) -> Int?
): AlertDialog? =
    showEditTextDialog(
        title.getString(), hint.getString(), message?.getString(), currentValue,
        inputTypeFlags, init, onSubmit
    )

/**
 * Builds and shows a dialog with a single text field. On submit (done action or positive button), [onSubmit] gets the
 * entered text and returns either an error string resource to show on the field, or null to dismiss the dialog.
 */
fun Context.showEditTextDialog(
    title: String,
    hint: String,
    message: String? = null,
    currentValue: String? = null,
    inputTypeFlags: Int = 0,
    init: (EditText.() -> Unit)? = null,
    onSubmit: (String) -> Int?
): AlertDialog? {
    // Inflated the same way as the checkbox dialog, with the decor view used only for layout
    // params.
    val view: View = run {
        val inflater = layoutInflater
        val parent = getActivity()?.window?.decorView as? ViewGroup
        inflater.inflate(R.layout.dialog_edit_text, parent, false)
    }

    val inputLayout: TextInputLayout = view.findViewById(android.R.id.inputArea)
    val textView: EditText = view.findViewById(android.R.id.input)
    // Any flag value that shares bits with the password variation turns on the end icon that
    // toggles visibility.
    if (inputTypeFlags and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0)
        inputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
    inputLayout.hint = hint
    // TYPE_CLASS_TEXT is always added, so callers pass only variations and flags. The default of 0
    // gives a plain text field.
    textView.inputType = inputTypeFlags or InputType.TYPE_CLASS_TEXT
    // The done action makes the keyboard's action key run the setOnEditorDone handler below.
    textView.imeOptions = EditorInfo.IME_ACTION_DONE
    textView.setText(currentValue)

    // d is null when there is no activity or show failed. The field listeners are still attached,
    // but submitEditText then has no dialog to dismiss.
    val d = createCustomAlertDialog(title, view, message) { EditTextButtons(this) }
        ?.showDialogWithButtonDescriptions()

    // Attached after the dialog exists so that the handler can capture d.
    textView.setOnEditorDone {
        textView.submitEditText(onSubmit, d)
    }

    // init runs after the defaults above, so it can override the input type, IME options or text.
    if (init != null)
        init(textView)

    // Replacing the positive button's listener after show removes AlertDialog's automatic dismiss
    // on click. The dialog then closes only when onSubmit returns null.
    d?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
        textView.submitEditText(onSubmit, d)
    }

    return d
}

fun Fragment.showEditTextDialog(
    @StringRes title: Int,
    @StringRes hint: Int,
    @StringRes message: Int? = null,
    currentValue: String? = null,
    inputTypeFlags: Int = 0,
    init: (EditText.() -> Unit)? = null,
    onSubmit: (String) -> Int?
): AlertDialog? {
    val activity = activity
    if (activity != null) {
        return activity.showEditTextDialog(
            title, hint, message, currentValue, inputTypeFlags, init,
            onSubmit
        )
    }

    return null
}

fun Fragment.showEditTextDialog(
    title: String,
    hint: String,
    message: String? = null,
    currentValue: String? = null,
    inputTypeFlags: Int = 0,
    init: (EditText.() -> Unit)? = null,
    onSubmit: (String) -> Int?
): AlertDialog? {
    val activity = activity
    if (activity != null) {
        return activity.showEditTextDialog(
            title, hint, message, currentValue, inputTypeFlags, init,
            onSubmit
        )
    }

    return null
}

/**
 * The old error is cleared first so it does not linger after a valid retry. A non-null result is
 * shown as the field error and the dialog stays open. A null result dismisses the dialog.
 */
private fun EditText.submitEditText(onSubmit: (String) -> Int?, dialog: AlertDialog?) {
    clearError()
    val errorRes = onSubmit(textOf)
    if (errorRes != null)
        setErrorById(errorRes)
    else if (dialog != null)
        dialog.dismiss()
}

/**
 * Generic over the dialog type through the factory. The title is set only when given, the message
 * always, and init runs last so it can override both.
 */
fun <D : DialogInterface> Context.createResourceAlertDialog(
    factory: AlertBuilderFactory<D>,
    @StringRes messageResource: Int,
    @StringRes titleResource: Int? = null,
    init: (AlertBuilder<D>.() -> Unit)? = null
): AlertBuilder<D> {
    val builder = factory(this)
    if (titleResource != null)
        builder.titleResource = titleResource
    builder.messageResource = messageResource
    if (init != null)
        builder.init()
    return builder
}

/**
 * String counterpart of createResourceAlertDialog, following the same order: title when given,
 * then message, then init.
 */
fun <D : DialogInterface> Context.createMessageAlertDialog(
    factory: AlertBuilderFactory<D>,
    message: String,
    title: String? = null,
    init: (AlertBuilder<D>.() -> Unit)? = null
): AlertBuilder<D> {
    val builder = factory(this)
    if (title != null)
        builder.title = title
    builder.message = message
    if (init != null)
        builder.init()
    return builder
}

/**
 * Nothing is preset, so the builder contains only what init configures.
 */
fun <D : DialogInterface> Context.createAlertDialog(
    factory: AlertBuilderFactory<D>,
    init: AlertBuilder<D>.() -> Unit
): AlertBuilder<D> {
    val builder = factory(this)
    builder.init()
    return builder
}

/**
 * Forwards to the activity, or returns null when the fragment is detached.
 */
fun <D : DialogInterface> Fragment.createMessageAlertDialog(
    factory: AlertBuilderFactory<D>,
    message: String,
    title: String? = null,
    init: (AlertBuilder<D>.() -> Unit)? = null
): AlertBuilder<D>? {
    val activity = activity
    if (activity != null) {
        return activity.createMessageAlertDialog(factory, message, title, init)
    }

    return null
}

/**
 * Binds the generic version to the AppCompat factory from appcompatAlertBuilder().
 */
fun Context.createResourceAlertDialog(
    @StringRes message: Int,
    @StringRes title: Int? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog> =
    createResourceAlertDialog(appcompatAlertBuilder(), message, title, init)

fun Context.createMessageAlertDialog(
    message: String,
    title: String? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog> =
    createMessageAlertDialog(appcompatAlertBuilder(), message, title, init)

/**
 * The AppCompat shortcut used by createCustomAlertDialog and showCustomProgressDialog.
 */
fun Context.createAlertDialogWithInit(
    init: (AlertBuilder<AlertDialog>.() -> Unit)
): AlertBuilder<AlertDialog> =
    createAlertDialog(appcompatAlertBuilder(), init)

fun Fragment.createResourceAlertDialog(
    @StringRes message: Int,
    @StringRes title: Int? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? {
    val activity = activity
    if (activity != null) {
        return activity.createResourceAlertDialog(message, title, init)
    }

    return null
}

fun Fragment.createMessageAlertDialog(
    message: String,
    title: String? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? {
    val activity = activity
    if (activity != null) {
        return activity.createMessageAlertDialog(message, title, init)
    }

    return null
}

fun Fragment.createAlertDialogWithInit(
    init: (AlertBuilder<AlertDialog>.() -> Unit)
): AlertBuilder<AlertDialog>? {
    val activity = activity
    if (activity != null) {
        return activity.createAlertDialogWithInit(init)
    }

    return null
}

/**
 * The builder is created from the activity found through getActivity(), not from this context.
 * With no activity nothing is built and null is returned. The resource title is always assigned,
 * unlike the String overload.
 */
fun Context.createCustomAlertDialog(
    @StringRes title: Int,
    view: View? = null,
    @StringRes message: Int? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? {
    val activity = getActivity()
    if (activity != null) {
        return activity.createAlertDialogWithInit {
            titleResource = title
            if (message != null)
                messageResource = message
            if (view != null)
                customView = view
            if (init != null)
                init()
        }
    }

    return null
}

/**
 * An empty [title] leaves the dialog without a title.
 */
fun Context.createCustomAlertDialog(
    title: String,
    view: View? = null,
    message: String? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? {
    val activity = getActivity()
    if (activity != null) {
        return activity.createAlertDialogWithInit {
            // An empty title string is the way to request no title.
            if (title.isNotEmpty())
                this.title = title
            if (message != null)
                this.message = message
            if (view != null)
                customView = view
            if (init != null)
                // init runs after title, message and view are set, so it can replace any of them.
                init()
        }
    }

    return null
}

/**
 * Forwards to the activity, or returns null when the fragment is detached.
 */
fun Fragment.createCustomAlertDialog(
    @StringRes title: Int,
    view: View? = null,
    @StringRes message: Int? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? {
    val activity = activity
    if (activity != null) {
        return activity.createCustomAlertDialog(title, view, message, init)
    }

    return null
}

/**
 * Forwards to the activity, or returns null when the fragment is detached.
 */
fun Fragment.createCustomAlertDialog(
    title: String,
    view: View? = null,
    message: String? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog>? {
    val activity = activity
    if (activity != null) {
        return activity.createCustomAlertDialog(title, view, message, init)
    }

    return null
}

/**
 * Shows the dialog and sets the content descriptions of its buttons. Returns null if there is nothing to show or
 * showing fails.
 */
fun AlertBuilder<AlertDialog>?.showDialogWithButtonDescriptions(
    positiveContentDescription: String = "popup.button.ok",
    negativeContentDescription: String = "popup.button.cancel",
    neutralContentDescription: String = "popup.button.cancel"
): AlertDialog? {
    // A null receiver, for example from a failed createCustomAlertDialog, falls through to the
    // final return null.
    if (this != null) {
        try {
            val dialog = show()
            // Styling is applied to the shown dialog, after show() has created its window and
            // views.
            dialog.applyStyle()
            // The ?. skips any button for which getButton returns null.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.contentDescription = positiveContentDescription
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.contentDescription = negativeContentDescription
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.contentDescription = neutralContentDescription
            return dialog
        } catch (t: Throwable) {
            // Coroutine cancellation is rethrown so it isn't swallowed. Any other failure is
            // logged at DEBUG and yields null.
            if (t is CancellationException) throw t
            logException(Log.DEBUG, t)
            return null
        }
    }

    return null
}

/**
 * Like [showDialogWithButtonDescriptions], but the shown dialog can't be cancelled by the user.
 */
fun AlertBuilder<AlertDialog>?.showNonCancelableDialogWithButtonDescriptions(
    positiveContentDescription: String = "popup.button.ok",
    negativeContentDescription: String = "popup.button.cancel",
    neutralContentDescription: String = "popup.button.cancel"
): AlertDialog? {
    val dialog = showDialogWithButtonDescriptions(
        positiveContentDescription, negativeContentDescription, neutralContentDescription
    )
    // Applied after showing, so it only acts when a dialog was shown. Both back-press and
    // outside-touch cancellation are blocked.
    dialog?.setCanceledOnTouchOutside(false)
    dialog?.setCancelable(false)
    return dialog
}

/**
 * Resolves the optional ids with getString, keeping nulls as null, and delegates to
 * showCustomProgressDialog.
 */
fun Context.showCustomProgressDialogWithResources(
    @StringRes message: Int? = null,
    @StringRes heading: Int? = null,
    indeterminate: Boolean = true
): Dialog? =
    showCustomProgressDialog(
        message?.let { getString(it) }, heading?.let { getString(it) }, indeterminate
    )

/**
 * Forwards to the activity, or returns null when the fragment is detached.
 */
fun Fragment.showCustomProgressDialogWithResources(
    @StringRes message: Int? = null,
    @StringRes heading: Int? = null,
    indeterminate: Boolean = true
): Dialog? {
    val activity = activity
    if (activity != null) {
        return activity.showCustomProgressDialogWithResources(message, heading, indeterminate)
    }

    return null
}

/**
 * Shows a progress dialog with a custom layout, falling back to a plain [ProgressDialog] if that fails.
 */
fun Context.showCustomProgressDialog(
    message: String? = null,
    heading: String? = null,
    indeterminate: Boolean = true
): Dialog? {
    // Any exception on the custom path is caught below, and control falls through to the plain
    // ProgressDialog fallback.
    try {
        val content: View? =
            layoutInflater.inflate(when {
                !indeterminate -> R.layout.dialog_progress_custom_determinate
                !isNightMode && isDarkTheme -> R.layout.dialog_progress_custom_indeterminate_dark
                else -> R.layout.dialog_progress_custom_indeterminate
            }, getActivity()?.window?.decorView as? ViewGroup, false)

        /* show the title */

        val titleView = content!!.findViewById<View?>(R.id.tvProgressHeading) as? TextView
        // This is false only when a heading is given but the layout has no heading view. In that
        // case the heading becomes the dialog title further down.
        val hasTitleView = if (heading != null) {
            if (titleView != null) {
                titleView.text = heading
                titleView.isVisible = true
                true
            } else
                false
        } else
            titleView != null

        // If the layout lacks tvProgressMessage, setting the text throws, and the catch below
        // switches to the fallback dialog.
        if (message != null) {
            content.findViewById<TextView>(R.id.tvProgressMessage).run {
                text = message
                isVisible = true
            }
        }

        // A failure inside show is handled by showDialogWithButtonDescriptions, which returns
        // null. That case therefore returns null here rather than reaching the fallback.
        return createAlertDialogWithInit {
            if (heading != null && !hasTitleView)
                title = heading
            customView = content
        }.showDialogWithButtonDescriptions()
    } catch (t: Throwable) {
        // Cancellation is rethrown. Other errors are logged at ERROR before the fallback is tried.
        if (t is CancellationException) throw t
        logException(Log.ERROR, t)
    }

    // The fallback carries the same message, heading and mode. If it also throws, the error is
    // logged and null is returned.
    return try {
        showProgressDialog(indeterminate, message, heading)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        logException(Log.ERROR, t)
        null
    }
}

/**
 * Forwards to the activity, or returns null when the fragment is detached.
 */
fun Fragment.showCustomProgressDialog(
    message: String? = null,
    heading: String? = null,
    indeterminate: Boolean = true
): Dialog? {
    val activity = activity
    if (activity != null) {
        return activity.showCustomProgressDialog(message, heading, indeterminate)
    }

    return null
}

/** Keeps the id of the one that opened this dialog screen in its arguments, null clearing it. */
fun Fragment.setCallerId(callerId: Long?) {
    // A new Bundle is created when the fragment has none. The id is stored under argCallerId, and
    // the bundle is assigned back so it is set even when it was just created.
    arguments = (arguments ?: android.os.Bundle()).apply { if (callerId != null) putLong("argCallerId", callerId) else remove("argCallerId") }
}
