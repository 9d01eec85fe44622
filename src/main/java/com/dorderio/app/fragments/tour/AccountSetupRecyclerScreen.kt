/*
 * Abstract recycler screen that joins RecyclerScreenFragment with the account-setup listener
 * behaviour.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.toolbarActivity

abstract class AccountSetupRecyclerScreen<T> : RecyclerScreenFragment<T>(), AccountSetupListener {

    override fun onSetupFinished() = Unit

    /**
     * Reports idle only when both supertypes report idle.
     */
    override val isIdle: Boolean
        get() = super<RecyclerScreenFragment>.isIdle && super<AccountSetupListener>.isIdle

    override val hostActivity get() = toolbarActivity

    /**
     * The reason is worked out once, on first access, and then reused.
     */
    override val reason: String by lazy { super.reason }

    /**
     * Starts true, so dismissal work runs unless a dialog is shown first.
     */
    override var showDropOutDialog = true
}
