/*
 * Supplies FormatCreator with this dialog's views and the app-wide format and size repositories,
 * so the shared creator logic runs inside a dialog. The creator is set up before its saved state
 * is restored, that state is written back on save, and a finished creation closes the dialog.
 */
package com.dorderio.app.fragments.create

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.main.FormatCreator
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.SizeRepository
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R
import com.google.android.material.button.MaterialButtonToggleGroup

/** The dialog that adds a format of one's own from the create screen; it closes once the format is added. */
class AddFormat : DialogScreenFragment(), FormatCreator {
    override val layoutId: Int get() = R.layout.dialog_add_format
    override val dialogTitleId: Int get() = R.string.custom_format

    override val contextActivity: Activity? get() = activity
    override val formatsRepository: FormatsRepository get() = Dorderio.formatsRepository
    override val sizeRepository: SizeRepository get() = Dorderio.sizeRepository
    override var fragment: Fragment? = null

    /**
     * Each of these getters looks its view up again on every read, so it yields null while the
     * dialog has no view and never holds a view past its destruction.
     */
    override val rEtName: EditText? get() = view?.findViewById(R.id.etName)
    override val rEtWidth: EditText? get() = view?.findViewById(R.id.etWidth)
    override val rEtHeight: EditText? get() = view?.findViewById(R.id.etHeight)
    override val rRgUnit: MaterialButtonToggleGroup? get() = view?.findViewById(R.id.rgUnit)
    override val rEtStandardSize: EditText? get() = view?.findViewById(R.id.etStandardSize)
    override val rBCreate: View? get() = view?.findViewById(R.id.bCreate)

    override fun setupViews(savedInstanceState: Bundle?) {
        setupFormatCreator(savedInstanceState)
        restoreFormatState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveFormatState(outState)
    }

    /**
     * Allowing state loss lets the dialog close even when creation ends after its state was saved,
     * where a plain dismiss would throw.
     */
    override fun onFormatCreated() = dismissAllowingStateLoss()
}
