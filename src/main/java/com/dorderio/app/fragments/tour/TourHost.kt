package com.dorderio.app.fragments.tour

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.dorderio.app.DialogScreen
import com.dorderio.wattpadcovers.R

/**
 * What a setup tour dialog ([BaseTourDialog]) does for the account setup: it is a page of the
 * setup flow that names its [screen], shows its progress and moves on to the next dialog.
 */
interface TourHost : AccountSetupBase, AccountSetupDialogBase {
    override val fragment: Fragment

    /** The dialog entry this tour dialog stands for. */
    val screen: DialogScreen

    val scr: DialogScreen
        get() = screen

    override val dialogScreen: DialogScreen
        get() = screen

    val name: String
        get() = screen.name

    /** -1: the dialog is not a page of the setup flow. */
    override val setupPage: Int
        get() = -1

    /** The pages of the setup the indicator shows, 0 for none. */
    val totalPages: Int
        get() = 0

    override val setupPageCount: Int
        get() = totalPages

    /** Only the pages of the setup flow lead on to the unlocked templates. */
    override val isSetupAllowed: Boolean
        get() = setupPage > -1

    fun setProgressVisibility(visibility: Int) {
        fragment.view?.findViewById<View>(R.id.progressBar)?.visibility = visibility
    }

    override fun setLoading(loading: Boolean) = setProgressVisibility(if (loading) View.VISIBLE else View.GONE)

    fun onCreateTourDialog(d: Dialog): Dialog = onCreateDialog(d)

    fun onSetupContent() = resetStartScreen()

    fun onShowTourDialog() = setLoading(false)

    /** Sets up the shared views: title image, close button and the page indicator. */
    fun initScreen() = initViews()
}
