package com.dorderio.app.utilities

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Cache
import com.dorderio.wattpadcovers.R

/** Whether the user belongs to more than one workspace. */
fun hasMultipleCompanies(): Boolean = (Cache.companies?.size ?: 0) > 1

/** Tells that a link belongs to the workspace [domain], which the user isn't part of; null when it can't be shown. */
fun Activity.showCompanyWarning(domain: String): Dialog? =
    if (isFinishing) null
    else AlertDialog.Builder(this).setMessage(getString(R.string.link_of_other_workspace_s, domain)).setPositiveButton(android.R.string.ok, null).show()
