/*
 * Maps a three-button radio group to AppCompat night modes both ways: setupViews checks the button
 * matching the current default mode, and Done reads the checked button back into a mode for
 * applyTheme. Skip goes through SetupAppThemeClickListener instead and leaves the mode unchanged.
 */
package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.preferences
import com.dorderio.app.utilities.updateUserDetails
import com.dorderio.core.base.putString
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

/**
 * The last page of the setup: light, dark or the system's theme. The choice applies at once, is
 * kept on the device and sent to the account, and setup ends.
 */
class SetupAppTheme : BaseTourDialog() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_APP_THEME

    override val layoutId: Int
        get() = R.layout.dialog_setup_app_theme

    private val rgTheme by LazyViewBinder<RadioGroup>(this, R.id.rgTheme)

    /**
     * Any other id, including -1 when nothing is checked, falls back to following the system.
     */
    private val selectedMode: Int
        get() = when (rgTheme.checkedRadioButtonId) {
            R.id.rbLight -> AppCompatDelegate.MODE_NIGHT_NO
            R.id.rbDark -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setPositiveButton(R.string.done) { _, _ -> applyTheme(selectedMode) }
        db.setNegativeButton(R.string.skip, SetupAppThemeClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
        // Modes other than NO and YES, such as unspecified or auto, are shown as System.
        rgTheme.check(when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_NO -> R.id.rbLight
            AppCompatDelegate.MODE_NIGHT_YES -> R.id.rbDark
            else -> R.id.rbSystem
        })
    }

    private fun applyTheme(mode: Int) {
        // The same converted value goes to the local preference and to default_ui on the account,
        // so both hold one setting.
        val value = mode.themeToDefaultUiValue
        preferences.putString("prefsKeyDefaultUi", value)
        hostActivity?.updateUserDetails(parameters = newJsonObject().apply { put("default_ui", value) }, callback = { _ -> true })
        checkSetupState()
        // The mode is set last because changing it can recreate the activity, so saving, the
        // account update and the setup check run first.
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
