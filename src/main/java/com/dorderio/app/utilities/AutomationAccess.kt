package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.activity.UpgradeBusinessActivity
import com.dorderio.app.model.Event
import com.dorderio.core.util.newIntent

/**
 * Tells the screens that the account's plan is unlocked now ("cmdNotifyProUnlocked"), [business]
 * when it is the business plan.
 */
fun onUnlocked(business: Boolean) = Event("cmdNotifyProUnlocked", flag = business).post()

/**
 * Design automations are a business feature: without the business role the business upgrade opens
 * in place of an error (true); with it, false.
 */
fun Activity.checkUsage(): Boolean = (!isBusinessRole).also { if (it) startActivity(newIntent<UpgradeBusinessActivity>()) }
