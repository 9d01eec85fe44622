package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DialogScreen
import com.dorderio.app.model.UserType
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.updateUserProperties
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.toSerializedName
import com.dorderio.wattpadcovers.R

/**
 * Setup page that asks what the app will be used for (one [UserType]) and stores the answer as
 * the user property "dorderio_general_use" before the flow moves on.
 */
class SetupUserType : PagedTourDialog() {

    companion object {
        /** The Skip button: it only closes the dialog. */
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    override val screen = DialogScreen.SETUP_USER_TYPE

    private val rgOptions by LazyViewBinder<RadioGroup>(this, R.id.rgOptions)

    private val types: List<UserType>
        get() = UserType.values().toList()

    override fun setupButtons(db: AlertDialog.Builder) {
        super.setupButtons(db)
        db.setNeutralButton(R.string.skip, SetupUserTypeClickListener())
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()

        rgOptions.removeAllViews()
        types.forEachIndexed { index, type ->
            rgOptions.addView(RadioButton(requireContext()).apply {
                id = index + 1
                text = type.title
            })
        }
    }

    override fun next(page: Int, flow: List<DialogScreen>) {
        // Without an answer the flow goes on without storing one.
        val type = types.getOrNull(rgOptions.checkedRadioButtonId - 1)
        val activity = activity
        if (type == null || activity == null) {
            super.next(page, flow)
            return
        }

        setLoading(true)
        activity.updateUserProperties("dorderio_general_use" to type.toSerializedName(), onResult = {
            setLoading(false)
            true
        }) {
            Analytics.track("dorderio_general_use", mapOf("value" to type.toSerializedName(), "reason" to reason))
            super.next(page, flow)
        }
    }
}
