/*
 * Part of the Maoni stand-in (see org.rm3l.maoni.common.contract.Handler). The feedback form is
 * a plain dialog: title, message, a comment field, the app's extra layout and Send/Cancel. No
 * screenshot is taken.
 */
package org.rm3l.maoni

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import org.rm3l.maoni.common.contract.Handler
import org.rm3l.maoni.common.model.Feedback

class Maoni private constructor(private val builder: Builder) {

    /** Shows the form over [activity]. */
    fun start(activity: Activity) {
        val handler = builder.handler
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val comment = EditText(activity).apply { hint = builder.feedbackInputHint }
        root.addView(comment)
        builder.extraLayout?.let { LayoutInflater.from(activity).inflate(it, root, true) }
        handler?.onCreate(root, null)

        val dialog = AlertDialog.Builder(activity)
            .setTitle(builder.windowTitle)
            .setMessage(builder.message)
            .setView(root)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { handler?.onDismiss() }
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val text = comment.text
                if (builder.feedbackInputRequired && text.isNullOrBlank()) {
                    comment.error = builder.feedbackInputErrorText
                    return@setOnClickListener
                }
                if (handler != null && !handler.validateForm(root)) return@setOnClickListener
                val feedback = Feedback(
                    System.currentTimeMillis().toString(), activity,
                    Feedback.App(activity.javaClass.simpleName, false, activity.packageName, 0, "", "", ""),
                    text, false, null, null, false, null, null, null
                )
                if (handler == null || handler.onSendButtonClicked(feedback)) dialog.dismiss()
            }
        }
        dialog.show()
    }

    /** The form's texts and parts; [fileProviderAuthority] is where a screenshot would be shared. */
    class Builder(val fileProviderAuthority: String) {
        var windowTitle: CharSequence? = null
        var message: CharSequence? = null
        internal var handler: Handler? = null
        internal var feedbackInputHint: CharSequence? = null
        internal var feedbackInputErrorText: CharSequence? = null
        internal var feedbackInputRequired = false
        internal var logsCapturing = true
        internal var screenCapturing = true
        /**
         * The theme and the log and screen capturing flags are only stored: start reads none of
         * them, so the plain dialog has the default look and never captures logs or the screen,
         * whereas the library applies the theme to its own feedback screen.
         */
        internal var theme = 0
        internal var extraLayout: Int? = null
        internal var screenshotHint: CharSequence? = null
        internal var includeScreenshotText: CharSequence? = null
        internal var screenshotTapToEditText: CharSequence? = null

        fun withHandler(handler: Handler) = apply { this.handler = handler }
        fun withFeedbackInputHint(hint: CharSequence) = apply { feedbackInputHint = hint }
        fun withFeedbackInputErrorText(text: CharSequence) = apply { feedbackInputErrorText = text }
        fun withFeedbackInputRequired(required: Boolean) = apply { feedbackInputRequired = required }
        fun disableLogsCapturingFeature() = apply { logsCapturing = false }
        fun withTheme(theme: Int) = apply { this.theme = theme }
        fun withExtraLayout(layout: Int) = apply { extraLayout = layout }
        fun withScreenshotHint(text: CharSequence) = apply { screenshotHint = text }
        fun withIncludeScreenshotText(text: CharSequence) = apply { includeScreenshotText = text }
        fun withScreenshotTapToEditText(text: CharSequence) = apply { screenshotTapToEditText = text }
        fun disableScreenCapturingFeature() = apply { screenCapturing = false }
        fun build() = Maoni(this)
    }
}
