/*
 * Handles a change of output extension picked in a spinner. A choice that could alter the
 * project's dimensions first goes through a confirmation dialog. A confirmed flag, set by the
 * proceed button and read by the dismiss listener, decides whether the spinner snaps back. New
 * projects take the extension in place through applyProjectExtension, which also refreshes the
 * width and height hints and fields. Existing projects are reopened through an intent instead.
 */
package com.dorderio.app.widget

import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.dorderio.app.model.Size
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.ActivityLauncher
import com.dorderio.app.utilities.Constants
import com.dorderio.core.util.localizedNumber
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.parseIntOrNull
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.textString
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import org.json.JSONArray

/**
 * defaultSize is a mutable holder shared with whoever created the listener; applyProjectExtension
 * overwrites its element whenever hints are shown.
 */
internal class ExtensionSelectionListener(
    private val extensions: List<String>,
    private val options: VideoOptions,
    private val defaultSize: Ref.ObjectRef<VideoProject.SizePair>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes extensions directly, so the spinner's items must be in the same
        // order as this list.
        val extension = extensions[position]

        // Confirmation is needed only when all of these hold: the extension really changes, the
        // project has a locked size or the new extension has preset sizes, and sizesJson is not
        // the empty array text "[]".
        if (extension != options.project.extension && (options.project.lockedSize != null || Constants.sizesByExtension[extension] != null) && options.project.sizesJson != JSONArray().toString()) {
            // Clicking a dialog button also dismisses it, so the dismiss listener cannot tell
            // proceed from cancel without this flag.
            val confirmed = Ref.BooleanRef()

            val dialog = options.createResourceAlertDialog(R.string.this_will_change_the_dimensions_of_your_project_etc, R.string.attention) {
                positiveButton(R.string.proceed) {
                    confirmed.element = true

                    // Only new projects are changed in place; an existing project is reopened with
                    // its id and the new extension, and options closes only if an intent was
                    // built.
                    if (options.isNewProject)
                        applyProjectExtension(options, extension, defaultSize)
                    else {
                        val intent = ActivityLauncher.createIntent(options,
                            "argProjectId" to options.project.projectId,
                            "argExtension" to extension
                        )

                        if (intent != null) {
                            options.startActivity(intent)
                            options.dismiss()
                        }
                    }
                }

                // Cancelling just closes the dialog, leaving confirmed false so the dismiss
                // listener restores the spinner.
                negativeButton { }
            }.showDialog()

            // The listener runs on every dismissal, including a back press or a touch outside the
            // dialog.
            dialog?.setOnDismissListener {
                restoreSpinnerSelection(confirmed, parent, extensions, options, it)
            }
        } else
            applyProjectExtension(options, extension, defaultSize)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    companion object {
        private fun applyProjectExtension(options: VideoOptions, extension: String, defaultSize: Ref.ObjectRef<VideoProject.SizePair>) {
            // The old extension is kept so its preset sizes can serve as a fallback when the new
            // extension has none.
            val prevExtension = options.project.extension ?: ""

            options.project.extension = extension

            if (options.showHints) {
                defaultSize.element = options.project.sizePair

                val widthValue = options.widthView?.textString.parseIntOrNull()
                val heightValue = options.heightView?.textString.parseIntOrNull()

                // Empty fields get a hint derived from the other field and the aspect ratio
                if (widthValue == null) {
                    // Example: aspect 4:3 with a typed height of 1000 gives 4 * 1000 / 3 =
                    // 1333.3…, which ceil turns into the hint 1334.
                    options.widthLayout?.hint = (ceil(
                            heightValue?.let {
                                defaultSize.element.aspectSize.width * it / defaultSize.element.aspectSize.height
                            } ?: defaultSize.element.defaultSize.width
                    ).toInt()).localizedNumber()
                }

                if (heightValue == null)
                    options.heightLayout?.hint = (ceil(
                        widthValue?.let {
                            defaultSize.element.aspectSize.height * it / defaultSize.element.aspectSize.width
                        } ?: defaultSize.element.defaultSize.height
                    ).toInt()).localizedNumber()

                // When both fields hold a preset size of the new extension, or of the previous one
                // if the new has none, they are replaced by the project's current size.
                if (widthValue != null && heightValue != null) {
                    val sizesForExtension = Constants.sizesByExtension[extension] ?: Constants.sizesByExtension[prevExtension]

                    if (sizesForExtension?.contains(Size(widthValue, heightValue)) == true) {
                        options.widthView?.text = options.project.size.width.localizedNumber()
                        options.heightView?.text = options.project.size.height.localizedNumber()
                    }
                }

                options.updateDimensionText()
            }

            // During initialization no update is triggered; otherwise the update runs with notify
            // set to false.
            if (!options.initializing)
                options.project.update(notify = false, work = true)
        }

        // Reverts the spinner to the project's extension when the dialog closes unconfirmed
        private fun restoreSpinnerSelection(
            confirmed: Ref.BooleanRef,
            parent: AdapterView<*>?,
            extensions: List<String>,
            options: VideoOptions,
            di: DialogInterface?
        ) {
            if (!confirmed.element && parent != null)
                // The project's extension must be non-null here, and indexOf yields -1 if it is
                // not in the list.
                parent.setSelection(extensions.indexOf(options.project.extension!!))
        }
    }
}
