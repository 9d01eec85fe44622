package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

/**
 * Setup page that introduces the projects (designs) the app makes, between the user type and the
 * formats of the setup flow.
 */
class SetupProjects : PagedTourDialog() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_PROJECTS

    private val tvMessage by LazyViewBinder<TextView>(this, R.id.tvMessage)

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setNeutralButton(R.string.skip, SetupProjectsClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
        tvMessage.text = getFormattedString(R.string.we_would_like_to_customize_s_to_your_needs, Constants.appNameFull)
    }
}
