/*
 * Bridges DialogScreenFragment's dialog callbacks to TourHost, making each tour step a dialog
 * fragment. Content setup, dialog creation, showing and dismissal are each passed to the TourHost
 * defaults.
 */
package com.dorderio.app.fragments.tour

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.fragment.DialogScreenFragment

abstract class BaseTourDialog : DialogScreenFragment(), TourHost {

    override var showDropOutDialog = true

    override val fragment: DialogScreenFragment
        get() = this

    /**
     * Both supertypes supply a name; the TourHost one is chosen.
     */
    override val name: String
        get() = super<TourHost>.name

    override val titleId: Int
        get() = 0

    /** Both supertypes show a progress; the TourHost one, the tour's progress bar, is used. */
    override fun setProgressVisibility(visibility: Int) = super<TourHost>.setProgressVisibility(visibility)

    override fun setupContent(savedInstanceState: Bundle?) {
        super<TourHost>.onSetupContent()
    }

    /**
     * The dialog that DialogScreenFragment builds is passed through TourHost's onCreateTourDialog,
     * and its result is the dialog that gets used.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super<TourHost>.onCreateTourDialog(super<DialogScreenFragment>.onCreateDialog(savedInstanceState))

    override fun onShowDialog(dialog: AlertDialog) {
        super<TourHost>.onShowTourDialog()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The fragment's own dismiss handling runs first, then TourHost's no-argument onDismiss.
        super<DialogScreenFragment>.onDismiss(dialog)
        onDismiss()
    }
}
