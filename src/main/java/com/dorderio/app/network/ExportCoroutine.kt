/*
 * Runs one export of a project. When local conversion is enabled and the project file exists on
 * disk, pages are converted on the device and the resulting files go to the OnDownload. Otherwise
 * the page limits are checked and the OnDownload is stored in prefs. A URL from an earlier export
 * of the same source and endpoint is then looked up. With no stored URL, runExport pings the
 * source and posts a conversion request, and the same happens for a stored URL that answers 403
 * once the retry interval has passed. startExport downloads a stored result, and the
 * SharedPreferences keys built from url, endpoint and format carry state between runs.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.AppConfig
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.orEmptyString
import com.dorderio.app.utilities.getCurrentUserId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getFirebaseToken
import com.dorderio.app.utilities.getOneSignalId
import com.dorderio.app.utilities.getUserHash
import com.dorderio.app.utilities.isPdfUnlocked
import com.dorderio.app.utilities.pingForExportStatus
import com.dorderio.app.utilities.processPdf
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getLong
import com.dorderio.core.base.getString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.put
import com.dorderio.core.base.remove
import com.dorderio.core.util.launchService
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.ioDispatcher
import com.dorderio.wattpadcovers.R
import java.io.File
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONObject

/**
 * Holds every input of a single export request. invokeSuspend is the only instance method and
 * reads all of these fields. The shareToPackage field is forwarded to runExport, while
 * onDownload.shareToPackage decides whether local files get exported.
 */
class ExportCoroutine(
    private val project: Project,
    private val service: PdfExportService,
    private val pages: IntArray,
    private val format: ExportFormat,
    private val intent: Intent,
    private val onDownload: OnDownload,
    private val url: String ,
    private val downloadRequestId: String,
    private val prefs: SharedPreferences,
    private val name : String ,
    private val endpoint: String,
    private val splitWhenDone: Boolean,
    private val zip: Boolean,
    private val zipUnzip: Boolean,
    private val shareToPackage: String
) {


    /**
     * Chooses between local conversion and the server path. The scope is not used here and is
     * passed through runExport into the exportAndReport callback.
     */
    suspend fun invokeSuspend(scope : CoroutineScope) {
        val file = File(project.path)
        // Both conditions must hold. If local conversion is off, or the file is absent on disk,
        // control falls through to the server path below.
        if (service.isLocalConversionEnabled() && withContext(ioDispatcher()) { fileExistsOnDisk(file) }) {
            // Password and flatten options come from intent extras. The boolean options default to
            // false, and the new password may be null.
            val files = processPdf(
                service, project, pages, format, intent.getStringExtra("argNewPassword"),
                intent.getBooleanExtra("argSetPassword", false),
                intent.getBooleanExtra("argSecure", false),
                intent.getBooleanExtra("argFlattenAnnotations", false),
                intent.getBooleanExtra("argFlattenRedactions", false),
                intent.getBooleanExtra("argFlattenForms", false)
            )
            // A null result means local processing failed. The user sees a failure with a contact
            // action, and nothing further runs.
            if (files == null) {
                service.showError(
                    intent, url,
                    com.dorderio.core.base.getFormattedString(R.string.failed_to_process_s, name), null,
                    FileAction.CONTACT
                )
                return;
            }
            // Files are exported locally only when there is no share target; otherwise they are
            // left for onDownload.execute to handle.
            if (onDownload.shareToPackage == null) {
                withContext(backgroundDispatcher()) { exportFilesLocally(service, files, format) }
            }
            // The url is marked as in progress before the files are handed to onDownload.
            service.setExportInProgress(url, true);
            // The last argument is null for raw PDFs and 0L otherwise.
            onDownload.execute(
                service, project.path, url, downloadRequestId, prefs,
                files.map { it.path }, if (project.isRawPdf) null else 0L
            )
            // Cleanup runs only after execute returns, and it is keyed by this request's
            // downloadRequestId.
            withContext(ioDispatcher()) { cleanupExport(prefs, downloadRequestId) }
            return;
        }
        val blocking = service.blocking;
        // Uses the larger of the two page counts, so numPages 12 with 5 loaded pages gives 12.
        val resolvedAtLeast = maxOf(project.numPages, project.pages.size)
        val id = NotificationService.idFor(url);
        // When this returns true, the export stops here.
        val throwsK = service.exceedsPdfLimits(
            blocking, resolvedAtLeast, url, file, service.limitsKey,
            id
        );
        if (throwsK) {
            return;
        }
        // The OnDownload is saved under a key derived from format.fileNameFor(url). runExport may
        // later overwrite the same key with a rebuilt OnDownload.
        put(
            prefs,
            "prefsKeyShareAfterDownload_${format.fileNameFor(url)}",
            onDownload
        );
        // This template is filled with url and endpoint, so url "a" and endpoint "b" give the key
        // ending "_a_b".
        val sb = "prefsKeyExportedUrlForSourceUrlAndEndpoint_%1\$s_%2\$s";
        val string = getString(prefs, String.format(sb, url, endpoint));
        // A missing entry becomes an empty string, so a length of zero means there is no earlier
        // export.
        val exportedUrl = orEmptyString(string);

        if (exportedUrl.length <= 0) {

            runExport(url,prefs,format,project,
                pages, shareToPackage,  zip ,   zipUnzip,
                onDownload,  service, intent  ,
                 name  ,
                splitWhenDone,            scope,
                downloadRequestId)

        } else {

            // Pings the stored export URL. Only a 403 response leads to a new conversion or an
            // error; any other status reuses the stored result.
            val pair = pingForExportStatus(exportedUrl, 0, "PDF export", false);
            val integer = pair.first;
             // A null status, meaning no code was obtained, also falls through to downloading the
             // stored result.
             if (integer == null || integer != HttpURLConnection.HTTP_FORBIDDEN) {
                 startExport(splitWhenDone,service,url,project,name,pages,downloadRequestId
                     ,intent,format,zip,zipUnzip,exportedUrl)

            } else if (System.currentTimeMillis() - getLong(
                     prefs,
                     String.format(
                         "prefsKeyLastConversionForSourceUrlAndEndpoint_%1\$s_%2\$s",
                         url,
                         endpoint
                     )
                 ) < AppConfig.retryIntervalMs
             ) {
                 // A conversion was requested too recently, so don't retry it
                 service.showError(
                     null, url,
                     com.dorderio.core.base.getFormattedString(
                         R.string.something_went_wrong_please_contact_s, Constants.supportEmail
                     ), null, FileAction.CONTACT
                 )

            } else {
                 runExport(url,prefs,format,project,
                     pages, shareToPackage,  zip ,   zipUnzip,
                     onDownload,  service, intent  ,
                     name  ,
                     splitWhenDone,            scope,
                     downloadRequestId)

            }
        }




    }

    companion object {

        /**
         * Fetches an already exported result: either a split PDF through a new service, or a
         * direct download in the requested format.
         */
        internal fun startExport(
            splitWhenDone: Boolean, service: PdfExportService, url: String, project: Project,
            name: String , pages: IntArray, downloadRequestId: String, intent: Intent,
            format: ExportFormat, zip: Boolean, zipUnzip: Boolean,exportedUrl: String
        ) {
            // With splitWhenDone, the result is always fetched as a PDF by a new service, whatever
            // the requested format, which keeps its pages as files of their own.
            if (splitWhenDone) {
                service.setExportInProgress( url, true);
                val pdfFormat = ExportFormat.PDF;
                launchService(service, PdfExportService.create(service, project, exportedUrl,
                    pdfFormat.exportFileName(name), pdfFormat,
                    pages, downloadRequestId, splitPages = true));
            } else {
                // A note that the download may take a while is added for 20 or more pages. For
                // example, 19 pages get no note and 20 pages do.
                service.startDownload(
                    intent, exportedUrl, format.downloadFileName(
                        name, zip || zipUnzip
                    ), format.fileNameFor(url),
                    "${getString2(R.string.downloading_file)} " +
                            getString2(R.string.check_your_notifications_for_requested_download) +
                            (if (pages.size < 20) "" else "\n" + getString2(R.string.this_may_take_a_while))
                );
            }
        }

        /**
         * Asks the server to convert url. On a 200 ping it rebuilds the OnDownload and posts the
         * request. On other results it reports an error, asks for a re-upload, or starts
         * PdfConvertService.
         */
        private suspend fun runExport(
            url: String,prefs: SharedPreferences,format: ExportFormat,project: Project, pages: IntArray,
            shareToPackage: String ,zip: Boolean,   zipUnzip: Boolean,
            onDownload : OnDownload,service: PdfExportService,intent: Intent,
            name :String, splitWhenDone: Boolean,
            scope : CoroutineScope,
            downloadRequestId: String
        )
        {

            // This pings the source url itself, not a previously exported URL.
            val pair = pingForExportStatus(url, 0, "PDF export", false)
            val integer = pair.first

            if (integer != null && integer == HttpURLConnection.HTTP_OK) {

                val key = "prefsKeyShareAfterDownload_" + format.fileNameFor(url)
                val pg = pages.toList()
                // Only JPG and PNG keep an image format; every other ExportFormat, SMALL_PDF
                // included, maps to Format.PDF.
                val f = when (format) {
                    ExportFormat.JPG -> Format.JPG
                    ExportFormat.PNG -> Format.PNG
                    else -> Format.PDF
                }
                // The print order, password and secure flags are copied from the caller's
                // OnDownload. The pages and shareToPackage come from this call's arguments
                // instead.
                val printOrder = onDownload.printOrder
                val setPassword = onDownload.setPassword
                val secure = onDownload.secure
                val customIntentAction = onDownload.customIntentAction
                put(
                    prefs, key,
                    OnDownload(
                        project, pg, shareToPackage, f, zip, zipUnzip, printOrder,setPassword,
                        secure,customIntentAction)
                )

                // Form fields identify the user, account type and environment. The push field is
                // "y" for push exports, and should_zip follows zipUnzip only.
                val urlBuilder = FormBody.Builder()
                  .add("token", getCurrentUserToken())
                  .add("hash", getUserHash())
                  .add("user_id", getCurrentUserId())
                  .add("environment", AppConfig.environment)
                  .add("user_type", if (isPdfUnlocked()) "premium" else "free")

                  .add("push", if (format.isPushExport()) "y" else "n")

                  .add("should_zip", if (zipUnzip) "y" else "n")
                  .add("pdf_file", url)

                // Each push identifier is added only when it is non-null, so a push export may be
                // sent without one or both.
                if (format.isPushExport()) {
                    getOneSignalId()?.let { urlBuilder.add("player_id",  it) }
                    getFirebaseToken()?.let { urlBuilder.add("push_token", it) }
                }
                // image_type is sent only for the two image formats.
                if (format == ExportFormat.JPG || format == ExportFormat.PNG) {
                    urlBuilder.add("image_type", format.imageType)
                }
                // Posts the form to the API on the service's scope. The response goes to the
                // callback from exportAndReport, which receives everything needed to finish or
                // retry.
                FirestarterK<JSONObject>(
                      service.scope, format.requestName(), urlBuilder.build(),
                      AppConfig.apiBaseUrl,
                  callback = exportAndReport(service, intent, url, name, format,
                          prefs, scope, splitWhenDone, project, pages,
                          downloadRequestId,zip,zipUnzip)
                  )

            }
            else
            {
                // A generic failure is shown unless the ping returned 403 for a raw PDF. Only that
                // case goes on to the re-upload handling.
                if (integer == null || integer != HttpURLConnection.HTTP_FORBIDDEN || !project.isRawPdf ) {
                    service.showError(
                        intent, url,
                        getFormattedString(R.string.failed_to_process_s, name)
                    )

            } else {

                        // The disk check runs on the IO dispatcher. A missing file leads to a
                        // request to upload again instead of a retry.
                        val missingFile = withContext(ioDispatcher()) { !File(project.path).exists() }
                        if (missingFile)
                            service.notifyUploadAgain(
                                null, url  ,
                                getString2(R.string.please_upload_the_file_again), R.string.the_selected_file_seems_to_be_missing,
                                FileAction.UPLOAD_AGAIN
                            )
                        else if (System.currentTimeMillis() -
                            getLong(prefs, "prefsKeyLastReuploadForUrl_$url") < AppConfig.retryIntervalMs
                        )
                            service.showError(
                                null, url ,
                                getFormattedString(
                                    R.string.something_went_wrong_please_contact_s, Constants.supportEmail
                                ), null, FileAction.CONTACT
                            )

                else {
                    // The last-reupload timestamp is cleared before the conversion service is
                    // launched.
                    remove(prefs, "prefsKeyLastReuploadForUrl_$url")

                    // SMALL_PDF with splitWhenDone becomes SPLIT_PDF. Every other case takes the
                    // first Action whose format matches, and first throws NoSuchElementException
                    // when no Action matches.
                    val action = if ( format == ExportFormat.SMALL_PDF && splitWhenDone)
                        PdfConvertService.Action.SPLIT_PDF
                    else
                        PdfConvertService.Action.values().first { it.format == format }


                    val isCompressing = format == ExportFormat.SMALL_PDF
                    launchService(
                        service,
                        PdfConvertService.create(service, project, action, pages, zip, isCompressing, shareToPackage, url)
                    )
                    // The url is marked as in progress only after the conversion service has been
                    // launched.
                    service.setExportInProgress( url, true)
                     }
                 }
           }

        }


    }
}
