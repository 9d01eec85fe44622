/*
 * Extends ToolbarActivity and implements CreditsIab, and forwards each lifecycle call to both. On
 * the way up the toolbar part runs first; on teardown CreditsIab runs first. The payment method
 * lives in the spinner: its position is the PaymentMethod ordinal, and setting it reprices the
 * buttons. Each product is bound by index to a pack button for both its price and its buy click.
 */
package com.dorderio.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.dorderio.app.model.Event
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.CreditsIab
import com.dorderio.app.utilities.Iab
import com.dorderio.app.utilities.test.creditPacks
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.wattpadcovers.R

/**
 * Lists the credit packs with their prices for the chosen payment method; opened with
 * "argReason". Buying goes through CreditsIab. AvailableCreditActivity offers the same packs.
 */
open class CreditPacksActivity : ToolbarActivity(), CreditsIab {

    override val baseProducts = listOf("credits.1.1", "credits.2.1")
    override var iabInstance: BillingHelper? = null
    override var verificationInProgress: Boolean = false
    override var purchasesToReplace: List<Purchase>? = null
    override var iabFlavor: String? = null
    override var reason = ""

    private val spinnerPaymentMethod by lazy(LazyThreadSafetyMode.NONE) { findViewById<Spinner>(R.id.sPaymentMethod) }
    private val packButtons by lazy(LazyThreadSafetyMode.NONE) {
        listOf(findViewById<TextView>(R.id.bBuySmallPack), findViewById<TextView>(R.id.bBuyLargePack))
    }

    /**
     * A spinner with no selection reports -1, which is clamped to the first method. The setter
     * reprices at once.
     */
    override var paymentMethod: PaymentMethod
        get() = PaymentMethod.values()[spinnerPaymentMethod.selectedItemPosition.coerceAtLeast(0)]
        set(value) {
            spinnerPaymentMethod.setSelection(value.ordinal)
            setPrices(value)
        }

    override val layoutId: Int get() = R.layout.activity_credit_packs

    override fun setPrices(paymentMethod: PaymentMethod) {
        // Product i shows its price for the given method on button i.
        products.forEachIndexed { i, product ->
            packButtons[i].text = product.getPrice(getProductDetails(product), paymentMethod)
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // Registers the spinner and the large-pack button with creditPacks. The spinner's listener
        // is this activity, so selection changes reach it.
        creditPacks.dropDown.paymentMethod.set(spinnerPaymentMethod)
        creditPacks.button.buy.set(packButtons.last())
        spinnerPaymentMethod.adapter = Iab.SpinnerAdapter(this)
        spinnerPaymentMethod.onItemSelectedListener = this
        products.forEachIndexed { i, product -> packButtons[i].setOnClickListener { buy(product) } }
        findViewById<View>(R.id.bSkip).setOnClickListener { finish() }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // This is read before either super onCreate runs, so CreditsIab starts with the caller's
        // reason. Without the extra, the subclass's default stays.
        reason = intent.getStringExtra("argReason") ?: reason
        super<ToolbarActivity>.onCreate(savedInstanceState)
        super<CreditsIab>.onCreate(savedInstanceState)
    }

    public override fun onEventMainThread(event: Event) = super<CreditsIab>.onEventMainThread(event)

    public override fun onStart() {
        // The activity starts before the billing part.
        super<ToolbarActivity>.onStart()
        super<CreditsIab>.onStart()
    }

    public override fun onDestroy() {
        // Teardown runs in reverse of start-up: CreditsIab goes before the activity.
        super<CreditsIab>.onDestroy()
        super<ToolbarActivity>.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super<ToolbarActivity>.onSaveInstanceState(outState)
        super<CreditsIab>.onSaveInstanceState(outState)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result reaches both parts, the activity first.
        super<ToolbarActivity>.onActivityResult(requestCode, resultCode, data)
        super<CreditsIab>.onActivityResult(requestCode, resultCode, data)
    }
}
