package com.dorderio.app.widget

import android.view.View
import com.dorderio.app.model.Event
import com.dorderio.app.model.PaymentMethod
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.core.util.idExtra
import com.dorderio.wattpadcovers.R

/** Picks how to pay; the method goes out as "cmdExecuteAction" to the screen whose hash code is the "item" argument. */
class PaymentMethods : OptionsDialogFragment<PaymentMethod>() {
    override val name = "Payment Methods"

    override val dialogTitleId: Int
        get() = R.string.payment_method

    override fun getItems(): List<PaymentMethod> = PaymentMethod.values().toList()

    override fun getItemIconId(position: Int, item: PaymentMethod): Int = 0

    override fun onItemClick(v: View, position: Int) {
        Event("cmdExecuteAction", obj = items[position], id = idExtra.toInt()).send()
        dismiss()
    }
}
