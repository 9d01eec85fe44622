package com.dorderio.app.activity

import android.content.DialogInterface
import android.os.Bundle
import com.dorderio.app.DialogScreen
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.fragment.DialogScreenFragment

/**
 * Shows the credit reward dialog after a credit purchase, over whatever screen is open, and
 * closes together with it.
 */
class CreditRewardActivity : ContainerActivity(), DialogScreenFragment.OnClosedListener {
    override val toolbarMode: ToolbarMode
        get() = ToolbarMode.NO_TOOLBAR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After a recreation the fragment manager restores the dialog itself.
        if (savedInstanceState == null)
            showDialogScreen(DialogScreen.CREDIT_REWARD.create())
    }

    override fun onDialogClosed(name: String, dialog: DialogInterface) = finish()
}
