/*
 * Pushes a QrViewState onto the QrCode screen's views on the main thread. Text fields, progress,
 * the action button, the title and the footer are reapplied on every call. Mode, the advanced
 * arrow, tints, the preview, the logo controls and the info sheet are touched only when that
 * property differs from lastState. After drawing, a pending needsRefresh triggers one refresh, and
 * newState becomes lastState for the next comparison.
 */
package com.dorderio.app.fragments

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dorderio.app.utilities.splitCamelCase
import com.dorderio.app.viewmodel.qrcode.QrViewAction
import com.dorderio.app.viewmodel.qrcode.QrViewMode
import com.dorderio.app.viewmodel.qrcode.QrViewModal
import com.dorderio.app.viewmodel.qrcode.QrViewState
import com.dorderio.app.viewmodel.qrcode.QrViewTextField
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.dpPx
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getStringByName
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.string
import com.dorderio.core.base.textColorPrimary
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.normalizeText
import com.dorderio.core.util.setBackgroundTint
import com.dorderio.core.util.setImageTint
import com.dorderio.core.util.textOf
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun QrCode.applyRenderedState(newState: QrViewState): Unit = withContext(Dispatchers.Main) {
    if (newState.mode != lastState?.mode)
        updateMode(newState.mode)

    textLayouts.forEach { (field, til) ->
        til ?: return@forEach

        // Every field that has a layout must have an entry in newState.fields, or the !! throws.
        val newlyRenderedState = newState.fields[field]!!
        val v = til.editText?.textOf
        if (v != newlyRenderedState.text) {
            if (field == QrViewTextField.Birthday) {
                til.editText?.setText(newlyRenderedState.text)
                // The birthday field swaps its end icon depending on whether a date is set
                til.setEndIconDrawable(
                    if (newlyRenderedState.text.isEmpty()) {
                        R.drawable.ic_posts_24dp
                    } else {
                        R.drawable.ic_close_24dp
                    }
                )
            } else if (til.editText?.text?.isEmpty() == true) {
                til.editText?.setText(newlyRenderedState.text)
            }
        }

        til.visibility = if (newlyRenderedState.visible) View.VISIBLE else View.GONE

        if (field == QrViewTextField.WebsiteLink || field == QrViewTextField.Url)
            til.error = if (newlyRenderedState.invalid) string(R.string.invalid_url) else null
        else if (field == QrViewTextField.Email)
            til.error = if (newlyRenderedState.invalid) string(R.string.please_enter_a_valid_email_address) else null
    }

    // The text and the bar change together, only when the text differs; progress 40 gives "40",
    // and an unchanged "40" skips both.
    progressText.run {
        val v = newState.progress.toString()
        if (textOf != v) {
            text = v
            progressBar.progress = newState.progress
        }
    }

    // When lastState is null, the nullable comparison is true, so this block also runs on the
    // first render and turns the arrow 180 degrees once.
    if (newState.showAdvanced != lastState?.showAdvanced) {
        arrowIcon.animate().rotationBy(180f).start()
        advancedSection.visibility = if (newState.showAdvanced) View.VISIBLE else View.GONE
    }

    actionButton.run {
        // Resource 0 clears the icon; the crown shows only when the action is locked and the mode
        // is ContactCard.
        setIconResource(
            if (newState.actionLocked && newState.mode == QrViewMode.ContactCard) R.drawable.crown_circle
            else 0
        )

        isEnabled = newState.actionEnabled
    }

    titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
        0, 0, if (!newState.titleLocked) 0 else R.drawable.crown_circle, 0
    )

    footerView.visibility = if (newState.footerVisible) View.VISIBLE else View.GONE

    if (newState.foregroundColor != lastState?.foregroundColor)
        iconView.setImageTint(newState.foregroundColor)

    if (newState.backgroundColor != lastState?.backgroundColor)
        backgroundView.setImageTint(newState.backgroundColor)

    // An empty preview hides the web view and shows the placeholder; otherwise the HTML is loaded
    // with null MIME type and encoding.
    if (newState.previewData != lastState?.previewData) {
        previewWebView.run {
            if (newState.previewData.isNotEmpty()) {
                visibility = View.VISIBLE
                placeholderView.visibility = View.GONE
                loadData(newState.previewData, null, null)
            } else {
                visibility = View.GONE
                placeholderView.visibility = View.VISIBLE
            }
        }
    }

    if (newState.logo != lastState?.logo) {
        logoButton.setImageResource(if (newState.logo.isNotEmpty()) R.drawable.ic_remove_24dp else R.drawable.ic_add_24dp)
        logoButton.setBackgroundTint (if (newState.logo.isNotEmpty()) resolveColor(R.color.error_pale) else accentColor)
        logoLabel.setText(if (newState.logo.isNotEmpty()) R.string.remove_logo else R.string.upload_a_logo)
    }

    // The sheet opens only on a change into MoreInfoSheet, so later states that keep the same
    // modal do not open another dialog.
    if (newState.modal != lastState?.modal && newState.modal == QrViewModal.MoreInfoSheet)
        try {
            val dialog = DialogScreenFragment.createBottomSheetDialog(requireActivity())
            activity?.let { a ->
                val list = LinearLayout(a).apply {
                    orientation = LinearLayout.VERTICAL
                    val p = 16.dpPx
                    setPadding(p, p, p, p)
                }

                // The rows come from the view model's current state value, not from newState.
                for (f in qrViewModel.state.value.extraFields) {
                    val i = com.dorderio.core.view.TextView(requireActivity()).apply {
                        setTextColor(activity.textColorPrimary)
                        // A name such as PhoneNumber becomes "Phone Number", passes through
                        // normalizeText, has its spaces turned into underscores, and is then
                        // looked up as a string resource by that name.
                        text = splitCamelCase(f.name, " ").normalizeText().replace(" ", "_").getStringByName("string")
                        textSize = 16f
                        gravity = Gravity.CENTER_VERTICAL
                        val p = 8.dpToPx.toInt()
                        setPadding(p, p, p, p)
                        setOnClickListener {
                            viewModel.send(QrViewAction.ClearField(f))
                            // Dismissing here also fires the dismiss listener, so a tapped row
                            // sends ClearField first and then Cancel.
                            dialog.dismiss()
                        }
                    }

                    list.addView(i, LinearLayout.LayoutParams(  LinearLayout.LayoutParams.MATCH_PARENT,
                            48.dpToPx.toInt()))
                }

                dialog.setOnDismissListener {
                    viewModel.send(QrViewAction.Cancel)
                }

                dialog.setContentView(list)
                dialog.show()
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops; any other failure while
            // building the sheet is only logged at WARN.
            if (e is CancellationException) throw e
            dispatchThrowable(Log.WARN, e)
        }

    // At most one refresh runs per render, and the flag is cleared whether or not it was set.
    if (needsRefresh)
        qrViewModel.refresh()

    needsRefresh = false

    // This assignment stays last so that every comparison above is made against the previous
    // render.
    lastState = newState
}
