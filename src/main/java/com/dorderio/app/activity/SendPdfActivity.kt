/*
 * Shows a dialog saying that the PDF imported for a project failed, and lets the user send it for
 * investigation. The project id comes from the intent, and its PDF key picks a stored URL for the
 * title. After the dialog is shown, its positive button gets a new click listener, so tapping it
 * no longer closes the dialog at once. Any dismissal finishes the activity.
 */
package com.dorderio.app.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.hideUrl
import com.dorderio.app.utilities.pdfKeyForProject
import com.dorderio.app.utilities.preferences
import com.dorderio.app.utilities.sendPdf
import com.dorderio.app.utilities.test.feedback
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.createMessageAlertDialog
import com.dorderio.core.util.dismissSafely
import com.dorderio.core.util.setNegativeButton
import com.dorderio.wattpadcovers.R

class SendPdfActivity : ToolbarActivity() {
    override val layoutId = R.layout.activity_container_no_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.report_pdf)
        // Without a project id the activity finishes and no dialog is shown.
        val projectId = intent.getStringExtra("argProjectId") ?: return finish()
        val pdfKey = pdfKeyForProject(projectId)
        // With no PDF key, the title falls back to the literal "PDF" instead of a stored URL.
        val pdfUrl = if (pdfKey != null) preferences.getString("prefsKeyNameForUrl_$pdfKey") else "PDF"

        createMessageAlertDialog(
            message = "${getString(R.string.holy_moly_the_pdf_you_imported_is_not_responding)}\n${getString(R.string.can_one_of_our_developers_check_your_file_to_investigate_this_further_q)}",
            title = getFormattedString(R.string.failed_to_import_s, pdfUrl)
        ) {
            // The click is handled on the shown dialog's button below
            positiveButton(R.string.send_pdf) {
            }

            setNegativeButton {
            }
        }.showCompat(positiveButtonTestKey = feedback.button.contact.key)?.apply {
            // The dialog stays open until sendPdf calls this block back, which then closes it with
            // dismissSafely.
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // The subject holds the project id and the key's hideUrl form, or a placeholder
                // when there is no key.
                sendPdf("FAILED PDF IMPORT: $projectId ${pdfKey?.hideUrl ?: "-URL missing-"}", "PDF_fail") {
                    dismissSafely(this)
                }
            }

            // Closing the dialog in any way ends this activity.
            setOnDismissListener {
                finish()
            }
        }
    }
}
