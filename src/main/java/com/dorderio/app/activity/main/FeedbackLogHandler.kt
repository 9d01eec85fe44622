/*
 * Takes the editor's log JSON, writes it to a file in the storage directory and sends a support
 * request that can include that file. The file's size picks the path: above half a megabyte the
 * user is asked whether to attach it, and otherwise it is attached without asking. Both paths end
 * in sendFeedback, which picks the support category from the reason and adds the captured data,
 * project id, page id, reason and error to the report.
 */
package com.dorderio.app.activity.main

import android.text.format.Formatter
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.sizeInMb
import com.dorderio.app.utilities.toReportString
import com.dorderio.core.base.ResourceUtils
import com.dorderio.core.util.Logger
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject

internal class FeedbackLogHandler(
    private val activity: DesignEditorActivity,
    private val reason: String?,
    private val joData: JSONObject?,
    private val error: String?
) : Function1<String, Unit> {
    override operator fun invoke(logJsonString: String) {
        val project = activity.project
        // currentPage is treated as 1-based, so page 1 reads index 0; getOrNull gives null when
        // the project, its pages or that index is missing.
        val page = project?.pages?.getOrNull(activity.currentPage - 1)
        // With no matching page the id falls back to the raw page number, so page 3 without page
        // data reports 3.
        val pageId = page?.id ?: activity.currentPage.toLong()

        val data = logJsonString

        // Every call writes over the same file, so only the latest log is kept.
        val persistSvg = File(ResourceUtils.storageDir, "persistSvg.${"html"}")

        // A write failure is only logged; the flow goes on and reports whatever length the file
        // has.
        try {
            FileOutputStream(persistSvg).use { out ->
                out.write(data.toByteArray())
                out.flush()
            }
        } catch (e: IOException) {
            Logger.logException(4, e)
        }

        val sizeString = Formatter.formatShortFileSize(activity, persistSvg.length())
        // A log above 0.5 MB, such as 600 KB, leads to the prompt; exactly 0.5 does not.
        val willIncurLargeCost = persistSvg.sizeInMb() > 0.5

        if (willIncurLargeCost) {
            // Let the user decide whether the large design info gets attached
            alertCompat(
                activity,
                ResourceUtils.formattedString(R.string.would_you_like_to_attach_the_design_info_incurring_s_q, sizeString),
                ResourceUtils.string(R.string.attach_design_info_q)
            ) {
                positiveButton(R.string.yes) {
                    sendFeedback(persistSvg, activity, reason, joData, pageId, error)
                }
                negativeButton(R.string.no) {
                    // Declining still sends the report, only without the file.
                    sendFeedback(null, activity, reason, joData, pageId, error)
                }
            }.showDialog()
        } else {
            sendFeedback(persistSvg, activity, reason, joData, pageId, error)
        }
    }

    companion object {
        /**
         * Shared by all branches so the report fields are the same whether or not the file is
         * attached.
         */
        private fun sendFeedback(
            persistSvg: File?,
            activity: DesignEditorActivity,
            reason: String?,
            joData: JSONObject?,
            pageId: Long,
            error: String?
        ) {
            // A reason of bad_pdf files the report as UNHAPPY; any other reason, including null,
            // files it as LIVE_BUG.
            activity.contactSupport(if (reason == "bad_pdf") Support.UNHAPPY else Support.LIVE_BUG, true, persistSvg) {
                // Captured data keys are copied first, so any fixed field below with the same key
                // is written after them.
                joData?.keys()?.forEach { key -> it.put(key, joData[key]) }

                it.put("project_id", activity.projectId)
                it.put("page_id", pageId)
                reason?.let { r -> it.put("reason", r) }
                error?.let { e -> it.put("error", e.toReportString()) }
            }
        }
    }
}
