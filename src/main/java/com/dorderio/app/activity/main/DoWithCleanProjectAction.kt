/*
 * Runs the follow-up step named by an ActionOnSave value. The four export actions (convert, share,
 * download, print) open ExportActivity for result under request code 9001. Print can instead go to
 * OrderPrintActivity under code 9002, or first ask the server whether the design is printable. The
 * other actions start the PDF proof download service, open scheduling, the page-order pull-out,
 * resize or viewer screens, recreate the editor, or replay a deferred command. Any Throwable from
 * a branch is caught and logged, so a null project or print order hit by !! only drops the action.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.DialogScreen
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.activity.ResizeActivity
import com.dorderio.app.activity.main.DesignEditorActivity.ActionOnSave
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.Format
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.usesWattpadFlow
import com.dorderio.core.base.after
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.serialized
import com.dorderio.wattpadcovers.R
import com.dorderio.core.util.withArguments
import com.dorderio.core.util.newIntent

class DoWithCleanProjectAction(
    private val save: ActionOnSave,
    private val activity: DesignEditorActivity
) : () -> Unit {
  override fun invoke() {
    try {
      when (save) {
        ActionOnSave.CONVERT,
        ActionOnSave.SHARE,
        ActionOnSave.DOWNLOAD,
        ActionOnSave.PRINT -> {
          // When usesWattpadFlow is set, sharing shows the export options for App.WATTPAD instead
          // of ExportActivity.
          if (save == ActionOnSave.SHARE && usesWattpadFlow) {
            activity.showExportOptions(App.WATTPAD)
          } else {
            // ExportFlow needs a constant with each of these four action names, or valueOf throws
            // IllegalArgumentException, which the outer catch only logs.
            ExportFlow.valueOf(save.name).run {
              track("editor")

              // printable is a nullable Boolean here: true opens the print order, null asks the
              // server, and false, like a null project, falls to the export screen with the PRINT
              // flow.
              if (this == ExportFlow.PRINT && activity.project != null && activity.project!!.printable != false) {
                if (activity.project!!.printable == true) {
                  // Every page index is ordered, e.g. 3 pages give [0, 1, 2]; the order comes back
                  // to the editor's onActivityResult under request code 9002.
                  activity.startActivityForResult(newIntent(
                    activity,
                    OrderPrintActivity::class.java,
                    arrayOf(
                      "argProject" to activity.project!!.serialized,
                      "argPrintPages" to activity.project!!.pages.indices.toList().toIntArray()
                    )
                  ), 9002)
                } else {
                  // Printability is not known yet, so ask the server before continuing
                  activity.showProgress(R.string.loading)
                  // The completion handler ignores replies once the activity is no longer valid.
                  // Otherwise it stores is_printable on the project and calls performActionOnSave
                  // again with this same action.
                  FirestarterK<org.json.JSONObject>(
                    activity.lifecycleScope,
                    "brand/designs/%s".format(activity.designId),
                    baseUrl = AppConfig.apiBaseUrl(),
                    completion = { ProjectCleanResultHandler(activity, save)(it) }
                  )
                }
              } else {
                // The flow travels as its ordinal, so reordering ExportFlow's constants changes
                // the value ExportActivity receives.
                val exportFlow = ordinal
                val projectJson = activity.project!!.serialized
                // currentPage is 1-based, so sharing from page 3 sends index 2; every other flow
                // sends -1.
                val pageToFilter =
                    if (this == ExportFlow.SHARE) activity.currentPage - 1
                    else -1

                activity.startActivityForResult(newIntent(
                    activity,
                    ExportActivity::class.java,
                    arrayOf(
                        "argExportFlow" to exportFlow,
                        "argProject" to projectJson,
                        "argEditorCurrentPage" to activity.currentPage,
                        "argPreviewUrl" to activity.getPendingActionForPage(),
                        "argRestrictions" to activity.restrictions.toString(),
                        "index" to pageToFilter,
                        "text" to "editor"
                    )
                ), 9001)
              }
            }
          }
        }
        ActionOnSave.ORDER_PRINT -> {
          if (activity.editedElementIndices != null)
            // OrderPrintLauncher runs after a 2000 ms wait and clears editedElementIndices when it
            // launches. A second trigger inside that wait then finds null and starts nothing.
            2000L after OrderPrintLauncher(activity)
        }
        ActionOnSave.CHECK_PDF_PROOF -> {
          val project = activity.project!!
          val format = Format.PDF
          // Proof page IDs become page positions; for example, IDs [b, d] over pages [a, b, c, d]
          // give [1, 3].
          val intent = DownloadProjectService.createIntent(
            activity,
            project,
            format,
            format.extension,
            false,
            activity.printOrder!!.proof!!.pageIds!!.map { pageId -> activity.project!!.pages.indexOfFirst { page -> page.id == pageId } }.toTypedArray().toIntArray()
          )
          // With bleedAbsent only the intent is passed; otherwise the bleed and default margins
          // are applied as well.
          if (activity.bleedAbsent) DownloadProjectService.applyPdfOptions(intent)
          else DownloadProjectService.applyPdfOptions(intent, activity.bleedMargins, activity.defaultMargins)
          // The URL and order ID extras are added only when lastEventName is non-null.
          activity.lastEventName?.let { intent.putExtra("argUrlString", it).putExtra("item", activity.printOrder!!.id!!) }
          activity.startService(intent.putExtra("print_order", activity.printOrder!!.serialized))
        }
        ActionOnSave.SCHEDULE -> {
          // A one-page project schedules page 0 directly. Larger projects open the page picker
          // with the schedule flag, keyed by the project ID joined to the activity's hash code.
          if (activity.project!!.pages.size == 1)
            activity.startActivity(newIntent(activity, SchedulePostActivity::class.java, arrayOf("argProject" to activity.project!!.serialized, "index" to 0)))
          else {
            val idLock = DialogScreen.PROJECT_PAGES_PICKER.create()
            idLock.withArguments("argProject" to activity.project!!.serialized, "item" to "${activity.projectId}${activity.hashCode()}", "argScheduleFlow" to true)
            activity.showDialogScreen(idLock, false)
          }
        }
        // Opening a screen or another activity
        ActionOnSave.PAGES -> activity.doWhenRunning { PullOutPageOrderScreen(activity) }
        ActionOnSave.RESIZE -> activity.startActivity(newIntent(activity, ResizeActivity::class.java, arrayOf("argProject" to activity.project!!.serialized, "argEditorCurrentPage" to activity.currentPage)))
        ActionOnSave.VIEW -> activity.startActivity(newIntent(activity, ViewerActivity::class.java, arrayOf("argProject" to activity.project!!.serialized, "argRestrictions" to activity.restrictions.toString())))
        // Refreshing the activity
        ActionOnSave.REOPEN -> activity.recreate()
        // Performing actions we couldn't do before
        ActionOnSave.DEFER_EVENT -> {
          // The event is cleared only after handleCommand returns, so a command that throws stays
          // pending. With no pending event, the branch does nothing.
          activity.pendingEvent?.let {
            activity.handleCommand(it)
            activity.pendingEvent = null
          }
        }
        else -> {}
      }
    } catch (t: Throwable) {
      logThrowable(6, t)
    }
  }
}
