/*
 * After a country is set, fetches its states, with the current selection only if
 * usesStateSelection(), or hides the state views when hasStates() is false.
 */
package com.dorderio.app.activity.main

import android.view.View

private class OrderPrintAddressActivitySetCountry41(
    private val activity: OrderPrintAddressActivity,
    private val code: String?
) : (() -> Unit) {
    override fun invoke() {
        if (activity.hasStates()) {
            activity.fetchStates(code, if (activity.usesStateSelection()) activity.stateSelector.currentState() else null)
        } else {
            activity.setStateVisibility(View.GONE)
        }
    }
}
