package com.dorderio.app.utilities

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dorderio.core.util.mainDispatcher

// The account checks and prompts that picking a template runs through (fragments/template).

fun isPremiumSubscriber(): Boolean = isPremium

fun companyFlowEnabled(): Boolean = isCompanyFlow

/** Premium templates can be automated with a premium plan or in a workspace. */
fun canAutomatePremium(): Boolean = isPremiumOrCompanyFlow

fun isWattpadFlow(): Boolean = isWattpad

/** True when premium templates are paid with credit. */
fun usesCredit(): Boolean = enableCredits

fun availableCredit(): Int = availableCredit

/** The id of the active workspace, the company the designs are made in. */
fun workspaceId(): String = activeCompanyIdBase

/** Fetches the account's credit afresh; [callback] gets it, or null when that failed. */
fun Activity.loadCredit(callback: (Int?) -> Unit) = fetchCredit(this, callback)

fun Activity?.openUpgrade(reason: String) = openUpgradeScreen(reason)

/** A feature that the plan doesn't include was picked: the upgrade is offered. */
fun Activity?.showLockedFeature(reason: String) = openUpgradeScreen(reason)

/** Tells of an unexpected [exception] and offers to contact the support with it. */
fun Activity.showSupportOptions(exception: Throwable) = showContactErrorDialog(error = exception)

/** Runs [block] in this screen's lifecycle, on the main thread. */
fun Fragment.launchInFragment(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)

/** A request made for [activity] failed: the user is told, on the main thread. */
suspend fun handleFailedRequest(activity: Activity) = withContext(mainDispatcher) { activity.showErrorToast() }
