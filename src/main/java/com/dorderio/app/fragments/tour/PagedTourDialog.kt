/*
 * Turns each screen of Constants.setupFlow() into one page of a paged dialog. A page's number is
 * its screen's index in the flow. Next and Back buttons move to the neighbouring screens, and the
 * layout is found from the screen's name.
 */
package com.dorderio.app.fragments.tour

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.getResourceId
import com.dorderio.core.util.toSnakeCase
import com.dorderio.wattpadcovers.R

abstract class PagedTourDialog : BaseTourDialog() {

    override fun onPrepareDialogBuilder(db: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(db)

        val page = setupPage
        val flow = Constants.setupFlow()

        db.setPositiveButton(R.string.next) { _, _ -> next(page, flow) }

        // The first page, index 0, gets no Back button; a screen missing from the flow (index -1)
        // gets none either.
        if (page > 0)
            db.setNegativeButton(R.string.back) { _, _ -> continueToDialog(flow[page - 1]) }
    }

    /**
     * Past the last screen Next goes to SETUP_APP_THEME; with 4 screens, page 3 leads there and
     * page -1 leads to flow[0].
     */
    open fun next(page: Int = this.setupPage, flow: List<DialogScreen> = Constants.setupFlow()) {
        continueToDialog(
            if (page < flow.size - 1) flow[page + 1]
            else DialogScreen.SETUP_APP_THEME
        )
    }

    override val setupPage: Int
        get() {
            return Constants.setupFlow().indexOf(scr)
        }

    /**
     * One more than the flow size, matching the SETUP_APP_THEME step that next() adds after the
     * flow.
     */
    override val totalPages: Int
        get() = Constants.setupFlow().size + 1

    @get:SuppressLint("ResourceType")
    override val layoutId: Int
        get() = "dialog_${scr.name.toSnakeCase()}".getResourceId("layout")
}
