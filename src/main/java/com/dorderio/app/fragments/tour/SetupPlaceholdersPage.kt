package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.Constants
import com.dorderio.wattpadcovers.R

/**
 * A page of the brand kit setup (placeholder designs) that shows its layout: Next goes on to the following
 * page, or ends setup after the last one; Skip runs [skipListener].
 */
abstract class SetupPlaceholdersPage : BaseTourDialog() {

    abstract val skipListener: DialogInterface.OnClickListener

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.next) { _, _ -> next() }
        db.setNegativeButton(R.string.skip, skipListener)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
    }

    /** The next page of the brand kit setup; after the last one setup ends. */
    private fun next() {
        val screens = Constants.placeholderSetupScreens()
        val next = screens.getOrNull(screens.indexOf(screen) + 1)
        if (next != null)
            continueTo(next)
        else
            checkSetupState()
    }
}
