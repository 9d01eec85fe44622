/*
 * Shows the first setup-tour dialog, greeting the user by given name and asking whether to
 * customize the app. The yes button runs continueSetup, and the no button is handled by
 * SetupTourPageClickListener. continueSetup first relaunches the activity when a language code is
 * pending. It then moves on to the first placeholder setup screen or to the user-type screen,
 * depending on usePlaceholderTech.
 */
package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.getGivenName
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.relaunch
import com.dorderio.app.utilities.usePlaceholderTech
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

class SetupWelcome : BaseTourDialog() {

    companion object {
        /** The No button: the dialog only closes. */
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_WELCOME

    override val layoutId: Int
        get() = R.layout.dialog_setup_welcome

    /**
     * These bindings resolve views from the dialog layout, so they are read only in setupViews,
     * after the layout exists.
     */
    private val tvTitle by LazyViewBinder<TextView>(this, R.id.tvTitle)
    private val tvDescription by LazyViewBinder<TextView>(this, R.id.tvDescription)
    private val tvMessage by LazyViewBinder<TextView>(this, R.id.tvMessage)

    // Functions ------------------------------------------------------------------------------ //

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)

        db.setPositiveButton(R.string.yes_lets_customize) { _, _ ->
            continueSetup()
        }
        // The dialog only dismisses and setup does not continue.
        db.setNegativeButton(R.string.no, SetupTourPageClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()

        // The user's given name fills the placeholder of the welcome_s format string.
        tvTitle.text = getFormattedString(R.string.welcome_s, getGivenName())
        tvDescription.text = getFormattedString(R.string.we_would_like_to_customize_s_to_your_needs, Constants.appNameFull)
        // Both messages insert the full app name into their format strings.
        tvMessage.text = getFormattedString(R.string.do_you_have_a_minute_to_make_s_perfect_for_you_q, Constants.appNameFull)
    }

    private fun continueSetup() {
        // Stops here when there is no activity to relaunch
        if (getPreferences().getString("prefsKeyPendingLanguageCode").isNotEmpty())
            activity?.relaunch() ?: return

        // first() throws if placeholderSetupScreens() is empty, so with usePlaceholderTech on,
        // that list needs at least one screen.
        continueTo(if (usePlaceholderTech) Constants.placeholderSetupScreens().first() else DialogScreen.SETUP_USER_TYPE)
    }
}
