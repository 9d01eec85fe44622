package com.dorderio.app.activity.main

import android.content.DialogInterface

internal class UnsupportedTargetsRemover(private val activity: SchedulePostActivity) : (DialogInterface) -> Unit {
    /**
     * The dialog is not used; both steps below must run together.
     */
    override fun invoke(ignore: DialogInterface) {
        // Drop unsupported LinkedIn company pages from the selection and from the list
        activity.targets.removeAll { it.isUnsupportedLinkedInCompanyPage }
        // Also filters the shown list so it matches the selection.
        activity.run { removeItemsWhere { it.isUnsupportedLinkedInCompanyPage } }
    }
}
