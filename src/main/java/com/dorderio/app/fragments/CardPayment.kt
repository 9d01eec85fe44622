package com.dorderio.app.fragments

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Event
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.idExtra
import com.dorderio.wattpadcovers.R
import com.stripe.android.view.CardMultilineWidget

/**
 * The CARD_PAYMENT dialog: takes the card to pay with. The card goes out, as the payment method's
 * create params, in "cmdExecuteAction" to the screen whose hash code is the "item" argument; a card
 * that isn't complete keeps the dialog open with its fields marked.
 */
class CardPayment : DialogScreenFragment() {
    override val name = "Card Payment"

    override val layoutId: Int
        get() = R.layout.dialog_card_payment

    override val dialogTitleId: Int
        get() = R.string.card_payment

    override fun setupButtons(db: AlertDialog.Builder) {
        db.setPositiveButton(R.string.pay, null)
        db.setNegativeButton(android.R.string.cancel, null)
    }

    override fun onShowDialog(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { submit() }
    }

    /** Hands on the card once all its fields are valid. */
    fun submit() {
        val card = view?.findViewById<CardMultilineWidget>(R.id.cardInput) ?: return
        if (!card.validateAllFields())
            return
        val params = card.paymentMethodCreateParams ?: return
        Event("cmdExecuteAction", obj = params, id = idExtra.toInt()).send()
        dismiss()
    }
}
