/*
 * Routes a relaunch of the app to a destination taken from intent extras, after a company
 * membership check. onCreate first clears the notification that launched it, if there was one.
 * When a signed-in user asks for a company other than the active one, onCreate checks membership
 * before calling reopen. A non-member sees a dialog, and its dismissal listener is handed this
 * activity so the flow can go on to reopen. reopen then picks the notifications screen, a folder,
 * or the default tab or sign-in, in that order.
 */
package com.dorderio.app.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.BottomTab
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.main.NotificationsActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Company
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.app.utilities.checkCompanyMembership
import com.dorderio.app.utilities.getActiveCompanyIdInt
import com.dorderio.app.utilities.getCompanyById
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.notificationsAvailable
import com.dorderio.app.utilities.promptSignIn
import com.dorderio.app.utilities.showNotPartOfCompanyDialog
import com.dorderio.app.utilities.startSignIn
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.openActivityCount
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.createIntent
import com.dorderio.core.util.launchTask
import com.dorderio.core.util.prepared
import com.dorderio.core.util.toast
import com.dorderio.core.util.withNotificationManager
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reopens the app at the requested destination: the notifications screen, a folder or the default tab,
 * after checking that the user still belongs to the requested company.
 */
class AppReopenActivity : ToolbarActivity() {
  companion object {
    /**
     * Count of other activities the caller expects to close; reopen adds one for this activity.
     */
    const val activitiesAboutToCloseExtra = "ACTIVITIES_ABOUT_TO_CLOSE"
    const val openNotificationsScreenExtra = "OPEN_NOTIFICATIONS_SCREEN"
    const val openedFromNotificationIdExtra = "OPENED_FROM_NOTIFICATION_ID"
    const val redirectToFreeVersionExtra = "REDIRECT_TO_FREE_VERSION"

    /**
     * Static entry point that calls the internal reopen, for resuming the flow after the
     * not-part-of-company dialog closes.
     */
    @JvmStatic
    fun onDialogDismissed(activity: AppReopenActivity) = activity.reopen()
  }

  override val layoutId = R.layout.activity_container_no_toolbar

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing extra reads as 0, so only a real notification id cancels anything.
    intent.getIntExtra(openedFromNotificationIdExtra, 0).let {
      if (it != 0)
        withNotificationManager(true) { cancel(it) }
    }

    // Zero means no company was requested, which skips the membership check.
    val companyId = intent.getLongExtra("argCompanyId", 0)

    // If the company is not in the cache, or the cache is null, the dialog path loads the company
    // by id instead.
    if (companyId != 0L && isSignedIn() && getActiveCompanyIdInt() != companyId) {
      (Cache.companies?.firstOrNull { it.id == companyId })?.let { company ->
        checkCompanyMembership(
          companyId,
          company = company,
          callback = { stillPartOfCompany ->
            if (stillPartOfCompany) {
              reopen()
            } else {
              showNotPartOfCompany(companyId, company)
            }
          }
        )
      } ?: showNotPartOfCompany(companyId)
    } else reopen()
  }

  internal fun reopen() {
    val folderId = intent.getLongExtra("argFolderId", 0)
    // Activities about to close, counting this one
    val i = intent.getIntExtra(activitiesAboutToCloseExtra, 0) + 1

    // Branches are tried in order, so a notifications request wins over a folder id.
    when {
      intent.getBooleanExtra(openNotificationsScreenExtra, false) && notificationsAvailable() -> {
        if (isSignedIn())
          startActivityAndThen(prepared(createIntent(NotificationsActivity::class.java))) { finish() }
        else if (openActivityCount() <= i)
          promptSignIn(R.string.you_will_be_taken_to_the_right_screen_after_you_sign_in, { finish() }) {
            it.startActivity(prepared(createIntent(NotificationsActivity::class.java)))
          }
        else {
          toast(R.string.you_will_be_taken_to_the_right_screen_after_you_sign_in)
          Dorderio.afterSignIn {
            it.startActivity(prepared(createIntent(NotificationsActivity::class.java)))
          }
          finish()
        }
      }

      folderId != 0L -> {
        // Opening a folder suspends, so it runs in lifecycleScope and is tied to this activity's
        // lifecycle.
        lifecycleScope.launch {
          TemplateAutomation.openFolder(this@AppReopenActivity, folderId)
        }
      }

      else -> {
        // Only when every open activity is closing does it redirect to the default tab or to
        // sign-in. Otherwise it just finishes and leaves the other screens in place.
        if (openActivityCount() <= i) {
          if (isSignedIn())
            RedirectTarget.TAB.redirect(this, BottomTab.defaultTab().name) { finish() }
          else
            startSignIn(null, { finish() })
        } else
          finish()
      }
    }

    // Tracked after whichever destination branch ran.
    if (intent.getBooleanExtra(redirectToFreeVersionExtra, false))
      Analytics.track("Opened free version offer")
  }

  private fun showNotPartOfCompany(companyId: Long, company: Company? = null) {
    lifecycleScope.launchTask {
      // Uses the cached company when given; otherwise it is fetched off the main thread, and the
      // id stands in for a missing name.
      val companyOrCache = company ?: withContext(backgroundDispatcher()) { getCompanyById(companyId) }
      val companyName = companyOrCache?.rawName ?: companyId.toString()

      val dialog = showNotPartOfCompanyDialog(companyName)

      // Without a dialog to dismiss, the flow goes straight on to reopen.
      if (dialog != null)
        dialog.setOnDismissListener(AppReopenActivityDismissListener(this@AppReopenActivity))
      else
        reopen()
    }
  }
}
