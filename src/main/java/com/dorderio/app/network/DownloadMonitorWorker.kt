/*
 * Restarts DownloadMonitorService for a system download after a short delay. scheduleReattempt
 * drops the stored download record, then enqueues one unique delayed work request per download id,
 * carrying the id, URL, name and attempt count. doWork later reads those same keys back and starts
 * the service with them.
 */
package com.dorderio.app.network

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.logException
import com.dorderio.core.util.newIntent
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Restarts [DownloadMonitorService] for a system download after a delay, so that it can check on the download again.
 */
class DownloadMonitorWorker(
  context: Context,
  workerParams: WorkerParameters
) : Worker(context, workerParams) {

  override fun doWork(): Result {
    val context = applicationContext

    return try {
      // Missing keys read as 0 or null; in that case no service is started, but the work still
      // reports success.
      val downloadId = inputData.getLong("extra_download_id", 0L)
      val item = inputData.getString("item")
      val text = inputData.getString("text")
      val autoRetryAttempt = inputData.getInt("AUTO_RETRY_ATTEMPT", 0)

      // The service receives an attempt count one higher than the value stored in the input data.
      if (downloadId != 0L && item != null && text != null)
        context.startService(
          context.newIntent<DownloadMonitorService>(
            "extra_download_id" to downloadId,
            "item" to item,
            "text" to text,
            "AUTO_RETRY_ATTEMPT" to autoRetryAttempt + 1
          )
        )

      Result.success()
    } catch (t: Throwable) {
      // Cancellation is rethrown. Any other error is only logged and reported as success, so
      // WorkManager does not retry this work.
      if (t is CancellationException) throw t

      logException(Log.ERROR, t)

      Result.success()
    }
  }

  companion object {
    private const val WORKER_NAME = "DownloadMonitorWorker_"

    suspend fun scheduleReattempt(context: Context, downloadId: Long, url: String, name: String, autoRetryAttempt: Int): Operation =
      withContext(backgroundDispatcher) {
        OnDownload.removeDownload(context, downloadId)

        val inputData = Data.Builder()
          .putLong("extra_download_id", downloadId)
          .putString("item", url)
          .putString("text", name)
          .putInt("AUTO_RETRY_ATTEMPT", autoRetryAttempt + 1)
          .build()

        // With KEEP, while a request with this download's unique name is still pending, any new
        // one is dropped. The first reattempt (attempt 0) waits 3 seconds, and later ones wait 10.
        WorkManager.getInstance(context)
          .beginUniqueWork(
            "$WORKER_NAME$downloadId",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(DownloadMonitorWorker::class.java)
              .setInitialDelay(if (autoRetryAttempt == 0) 3L else 10L, TimeUnit.SECONDS)
              .setInputData(inputData)
              .build()
          ).enqueue()
      }
  }
}
