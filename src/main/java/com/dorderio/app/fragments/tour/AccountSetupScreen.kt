package com.dorderio.app.fragments.tour

import com.dorderio.core.fragment.ScreenFragment

abstract class AccountSetupScreen : ScreenFragment(), AccountSetupListener {
    override var showDropOutDialog = true
    override val fragment: ScreenFragment get() = this
    override val reason by lazy { super.reason }
    /**
     * Takes isIdle from the listener interface, not from ScreenFragment.
     */
    override val isIdle: Boolean get() = super<AccountSetupListener>.isIdle

    /** Declared in the class, where the EventBus looks for handlers, so that the host's submit reaches the screen. */
    override fun onEventMainThread(event: com.dorderio.app.model.Event) = super.onEventMainThread(event)
}
