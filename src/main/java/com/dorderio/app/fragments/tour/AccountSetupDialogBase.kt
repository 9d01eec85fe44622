/*
 * Shared behaviour for setup-tour dialogs: outside-touch cancelling is disabled on numbered setup
 * pages, page indicator dots are trimmed and highlighted, and the dialog can move to another
 * screen. checkSetupState reads stored preferences and the access state to pick the next step,
 * which may go through continueTo. continueTo stops loading, can store the target screen's name
 * under "prefsKeySetupDialogOnStart", posts the screen on the default EventBus and then dismisses.
 * resetStartScreen removes that stored name again when it matches this dialog's screen.
 */
package com.dorderio.app.fragments.tour

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.base.shared.fragments.setup.SetupPageDialog
import com.dorderio.app.DialogScreen
import com.dorderio.app.utilities.doOnResume
import com.dorderio.app.utilities.hasFullAccess
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putString
import com.dorderio.core.base.readString
import com.dorderio.core.base.removeKey
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.isBeholdingMyself
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus

interface AccountSetupDialogBase : SetupPageDialog {
    val dialogScreen: DialogScreen
    val isSetupAllowed: Boolean
    fun setLoading(loading: Boolean)

    /**
     * A setupPage of -1 or lower means the dialog is outside the page sequence, so a touch outside
     * can still cancel it.
     */
    fun onCreateDialog(d: Dialog): Dialog = d.apply {
        if (setupPage > -1)
            setCanceledOnTouchOutside(false)
    }

    fun initViews() {
        if ((fragment as? DialogScreenFragment)?.showsLogoBar == true || (fragment as? ScreenFragment)?.showsToolbar == true) {
            // The title image's weight drops by one unit, for example from 2 to 1, only when a
            // logo bar or toolbar is shown.
            fragment.view?.findViewById<View?>(R.id.ivTitleImage)?.let {
                (it.layoutParams as? LinearLayout.LayoutParams)?.apply { weight -= 1f }
            }
        }

        fragment.view?.findViewById<View>(R.id.bClose)?.setOnClickListener { dismiss() }

        // Drop indicator dots beyond the number of setup pages
        (fragment.view?.findViewById<View>(R.id.llIndicator) as? ViewGroup)?.let {
            // With 5 dots and 3 pages, the last two dots are removed, leaving indices 0 to 2. If
            // there are fewer dots than pages, none are added.
            while (setupPageCount < it.childCount)
                it.removeViewAt(it.childCount - 1)

            if (setupPage > -1) {
                val indicator = it.getChildAt(setupPage)
                indicator.isSelected = true
            }
        }
    }

    fun checkSetupState() {
        // This flag is cleared on every call, even when setup is not allowed.
        userPrefs.putBoolean("prefsKeyNew", false)
        if (isSetupAllowed && fragment.isAttached()) {
            if (userPrefs.readString("prefsKeyPendingLanguageCode").isNotEmpty()) {
                // If a language code is pending, the templates step waits until the activity next
                // resumes instead of running now.
                fragment.activity?.doOnResume(callback = { showUnlockedTemplates(); true })
            } else if (!hasFullAccess()) {
                continueTo(DialogScreen.SETUP_TEMPLATES_UNLOCKED, remember = true)
            }
        }
    }

    fun resetStartScreen() {
        if (fragment.isBeholdingMyself()) {
            val activity = fragment.toolbarActivity
            // The stored start screen is cleared only when it names this dialog, so a target
            // stored for another screen is kept.
            if (activity != null && activity.isActive() && userPrefs.readString("prefsKeySetupDialogOnStart") == dialogScreen.name) {
                userPrefs.removeKey("prefsKeySetupDialogOnStart")
            }
        }
    }

    fun continueTo(dialog: DialogScreen, remember: Boolean = false) {
        setLoading(false)

        if (remember)
            userPrefs.putString("prefsKeySetupDialogOnStart", dialog.name)

        // If remember is set, the event is posted even when the fragment is detached. Otherwise it
        // is posted only while the fragment is attached.
        if (remember || fragment.isAttached())
            EventBus.getDefault().post(dialog)

        dismiss()
    }

    fun showUnlockedTemplates() {
        // Users with full access skip this step and nothing happens.
        if (!hasFullAccess())
            continueTo(DialogScreen.SETUP_TEMPLATES_UNLOCKED, remember = true)
    }
}
