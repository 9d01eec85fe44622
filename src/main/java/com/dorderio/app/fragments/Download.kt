/*
 * Builds a project download request, checks the account before letting it run, and then starts the
 * download service. download logs the request, creates the intent and, when online, either runs it
 * at once or parks it in scheduledIntent. While parked, a company fetch or an account refresh
 * decides whether to run it, show an error, open a dialog or prompt an upgrade. onEventMainThread
 * resumes a parked intent when a matching event arrives.
 */
package com.dorderio.app.fragments

import android.app.Activity
import android.content.Intent
import com.dorderio.app.Dorderio
import com.dorderio.app.DialogScreen
import com.dorderio.app.LogBuilder
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.Format
import com.dorderio.app.utilities.isCustomizationTrial
import com.dorderio.app.utilities.isPdfDownloadUnlocked
import com.dorderio.app.utilities.onlyIfOnline
import com.dorderio.app.utilities.refreshAccountStatus
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.showTrialUpgrade
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.userPrefs
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.isActive
import com.dorderio.core.util.startServiceCompat
import com.dorderio.core.util.textExtra
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withId
import com.dorderio.wattpadcovers.R

interface Download {
    val hostFragment: ScreenFragment
    var project: Project
    var scheduledIntent: Intent?

    fun Activity.onDownload(intent: Intent, proceed: Activity.() -> Unit = { setResult(Activity.RESULT_OK); finish() }) {}

    private fun runScheduledDownload(intent: Intent) {
        // Cleared before starting so a later matching event cannot launch the same parked intent a
        // second time.
        scheduledIntent = null

        hostFragment.onlyIfOnline {
            hostFragment.activity?.onDownload(intent)
            hostFragment.activity?.startServiceCompat(intent)
        }
    }

    fun download(
        format: Format,
        pages: IntArray,
        quality: String,
        transparent: Boolean = false,
        modifyDownload: ((Intent) -> Unit)? = null
    ) {
        LogBuilder.appendAndLog(
            StringBuilder("Download ").append(project.encodedId).append(" from ")
                .append(hostFragment.textExtra ?: "default").append(" as ").append(format.key)
                .append(" quality ").append(quality).append(" transparent ").append(transparent).append(" pages "),
            pages.joinToString()
        )
        // With no attached activity the request is dropped after logging and nothing is scheduled.
        val intent = DownloadProjectService.createIntent(hostFragment.activity ?: return, project, format, quality, transparent, pages)
        modifyDownload?.invoke(intent)
        hostFragment.onlyIfOnline {
            // On the trial path the intent is parked and progress is shown until the company fetch
            // decides. A null company means an error, a still-active trial runs the download, and
            // anything else opens the trial upgrade. Each branch acts only while the host fragment
            // is active.
            if (isCustomizationTrial) {
                scheduledIntent = intent
                hostFragment.showProgress(R.string.loading)
                Dorderio.repository.fetchCompany().first.let { company ->
                    when {
                        company == null -> if (hostFragment.isActive) hostFragment.showError()
                        isCustomizationTrial -> if (hostFragment.isActive) runScheduledDownload(intent)
                        else -> if (hostFragment.isActive) hostFragment.activity?.showTrialUpgrade("Download customization $format")
                    }
                }
            } else {
                // Only a PDF of an imported, locked project without PDF downloads unlocked needs
                // an account refresh; every other case downloads right away.
                if (project.isImported && !project.isUnlocked && format.key == Format.PDF.key && !isPdfDownloadUnlocked) {
                    scheduledIntent = intent
                    hostFragment.showProgress(R.string.loading)
                    hostFragment.activity.refreshAccountStatus { success ->
                        when {
                            !success -> if (hostFragment.isActive) hostFragment.showError()

                            isPdfDownloadUnlocked -> if (hostFragment.isActive) runScheduledDownload(intent)

                            userPrefs().getBoolean("prefsKeyFreePdfDownloads") && hostFragment.isActive -> {
                                // The dialog id is the intent's hash, which onEventMainThread
                                // compares against to resume this parked download.
                                hostFragment.toolbarActivity?.showDialog(
                                    DialogScreen.SHARE_YOUR_LOVE.create().withArgs(
                                        "argReason" to "Download PDF"
                                    ).withId(intent.hashCode().toLong()),
                                    true
                                )
                            }

                            hostFragment.isActive -> hostFragment.activity?.showUpgrade("Download imported PDF")
                        }
                    }
                } else {
                    runScheduledDownload(intent)
                }
            }
        }
    }

    fun onEventMainThread(event: Event) {
        if (event.name == "cmdUseCreditOnProject" || event.name == "cmdNotifySharedLove") {
            // Only an event whose id equals the parked intent's hash restarts it.
            if (event.id == scheduledIntent?.hashCode())
                runScheduledDownload(scheduledIntent!!)
        }
    }
}
