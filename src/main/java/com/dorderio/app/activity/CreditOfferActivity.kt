/*
 * Runs a timed offer screen for a discounted credit pack. A 120-second countdown runs, and the
 * user can buy the discounted pack with a chosen payment method or skip it. Lifecycle calls are
 * forwarded to both ToolbarActivity and the CreditsIab billing interface, in a fixed order. Once
 * billing connects, SkuDetails load and feed onPaymentMethodSelected, which rebuilds the full,
 * discounted and saving texts. The countdown and the reacted flag survive rotation through the
 * saved bundle, and every finish call records a skipped offer in user prefs.
 */
package com.dorderio.app.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.Dorderio
import com.dorderio.app.model.LimitedOffer
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.model.formatTimesCompact
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.CreditsIab
import com.dorderio.app.utilities.Iab
import com.dorderio.app.utilities.IabCallbacks
import com.dorderio.app.utilities.test.creditPacks
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.GSON
import com.dorderio.core.base.fitNavigationBar
import com.dorderio.core.base.applyInsetPaddingTop
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.editor
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getInt
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.getResourceId
import com.dorderio.core.base.getString2
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.getStringOrNull
import com.dorderio.core.util.fromHtml
import com.dorderio.core.util.setTextResource
import com.dorderio.wattpadcovers.R
import java.util.concurrent.TimeUnit

class CreditOfferActivity : ToolbarActivity(), CreditsIab, IabCallbacks, AdapterView.OnItemSelectedListener {

    private val tvCounter by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvCounter) }
    private val spinnerPaymentMethod by lazy(LazyThreadSafetyMode.NONE) { findViewById<Spinner>(R.id.sPaymentMethod) }
    private val buyCreditButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.bBuyCredit) }
    private val skipButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bSkip) }
    private val offerHeadlineText by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvOfferHeadline) }

    private val descriptionText by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvDescription) }

    private val fullPriceText by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvPriceFull) }
    private val discountedPriceText by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvPriceDiscounted) }
    private val saveText by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvSave) }

    private val bottomHalfLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.llBottomHalf) }

    /**
     * The first entry is treated as the full-price pack and the second as the discounted one;
     * skuDetailsFor checks a product against the first entry as well as against
     * getProductNames().first().
     */
    override val baseProducts = listOf("credits.3.full.1", "credits.3.discount.1")

    override var iabInstance: BillingHelper? = null

    override var verificationInProgress: Boolean = false

    override var purchasesToReplace: List<Purchase>? = null

    override var iabFlavor: String? = null

    override var reason = ""

    private var fullPriceCreditPack: SkuDetails? = null

    private var discountCreditPack: SkuDetails? = null

    private lateinit var limitedOffer: LimitedOffer

    /**
     * Becomes true once the user buys or skips, or the screen finishes in onCreate; the timer
     * stops rescheduling, and no timer starts after recreation.
     */
    private var reacted = false

    /**
     * Overwritten from the saved bundle on recreation; each timer tick decrements before
     * displaying, so the first tick shows 119 seconds.
     */
    private var counter = 120 // seconds left on the offer

    private lateinit var mainThreadHandler: Handler

    /**
     * The getter maps the spinner position straight to a PaymentMethod ordinal, so the spinner
     * adapter must list methods in enum order; the setter selects and reprices inside withPricing.
     */
    override var paymentMethod: PaymentMethod
        get() = PaymentMethod.values()[spinnerPaymentMethod.selectedItemPosition]
        set(value) {
            withPricing(value) {
                spinnerPaymentMethod.setSelection(value.ordinal)
                onPaymentMethodSelected(value)
            }
        }

    companion object {
        private const val COUNTER = "COUNTER"
        private const val REACTED = "REACTED"
    }

    /**
     * Every tick decrements, shows the time left and reschedules itself one second later while the
     * activity is alive, the user has not reacted and time remains. For example, a tick taking
     * counter from 1 to 0 shows zero, logs the lapse and does not reschedule.
     */
    private val timer = object : Runnable {
        override fun run() {
            counter--

            tvCounter?.text = (TimeUnit.SECONDS.toMillis(counter.toLong())).formatTimesCompact(TimeUnit.MINUTES.toMillis(1))

            if (!isDestroyed && !reacted) {
                if (counter > 0) {
                    mainThreadHandler.postDelayed(this, 1_000)
                } else if (!isFinishing) {
                    Analytics.trackEvent("Timed credit offer lapsed", mapOf("reason" to reason))
                    // takeIf passes only a true flag, so a missing config or a false lapse_offers
                    // leaves the screen open at zero; a true flag triggers skip, which sets
                    // reacted and finishes.
                    Dorderio.instanceConfig?.optJSONObject("pricing")?.optBoolean("lapse_offers")?.takeIf { it }?.let {
                        skipButton.callOnClick()
                    }
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Without an OFFER extra, a default credits offer with a zero value is used, so the
        // credits offer check below still passes.
        limitedOffer = (intent.getStringExtra("OFFER")?.let { GSON.fromJson(it, LimitedOffer::class.java) } ?: LimitedOffer("credits", "", 0L))

        // A fresh launch marks the credit packs screen as seen; a recreation only restores the
        // countdown and the reacted flag.
        savedInstanceState?.run {
            counter = getInt(COUNTER)
            reacted = getBoolean(REACTED)
        } ?: run {
            userPrefs.putBoolean("prefsKeySeenCreditPacksScreen", true)
        }

        mainThreadHandler = Handler(Looper.getMainLooper())

        super<ToolbarActivity>.onCreate(savedInstanceState)

        super<CreditsIab>.onCreate(savedInstanceState)

        // Appends a space and the stored repeat count to reason; for example, a repeat of 2
        // appends " 2".
        val repeat = userPrefs.getInt("prefsKeyLimitedOfferRepeat")
        if (repeat > 0) reason += " $repeat"

        // Analytics for viewing and activating the offer fire only on first creation, not after
        // rotation.
        if (savedInstanceState == null) {
            Analytics.logEvent("eventViewedUpgradeScreen", mapOf("reason" to reason, "source" to "credit packs"))
            Analytics.activateLimitedPricingOffer("credits", reason)
        }

        // The screen stays only for a redirect, a recreation or a credits offer; otherwise it
        // finishes, and finish also records this as a skip and bumps the repeat count.
        if (intent.getBooleanExtra("FROM_REDIRECT", false) || savedInstanceState != null ||
            limitedOffer.isOfferType("credits")
        ) {
            userPrefs.putBoolean("prefsKeyOfferingDiscount", true)
        } else {
            finish()
            // Setting reacted stops any timer tick that is already pending from rescheduling.
            reacted = true
        }
    }

    override fun onViewCreatedCredits(savedInstanceState: Bundle?) {
        connectBilling()

        creditPacks.dropDown.paymentMethod.set(spinnerPaymentMethod)
        creditPacks.button.buy.set(buyCreditButton)

        abl()?.applyInsetPaddingTop(true)

        bottomHalfLayout.fitNavigationBar(true)

        tvCounter.text = TimeUnit.SECONDS.toMillis(counter.toLong()).formatTimesCompact(TimeUnit.MINUTES.toMillis(1))

        spinnerPaymentMethod.run {
            adapter = Iab.SpinnerAdapter(this@CreditOfferActivity)
            onItemSelectedListener = this@CreditOfferActivity
        }

        buyCreditButton.setOnClickListener {
            reacted = true

            // Buys the last product name, which is the discounted pack.
            payWithSelectedMethod(getProductNames().last())
        }

        skipButton.setOnClickListener {
            reacted = true

            finish()
        }

        // Optional wording overrides name string resources; runCatching keeps a failed lookup from
        // crashing, but a failure on the CTA also skips the title override.
        Dorderio.instanceConfig?.optJSONObject("pricing")?.optJSONObject("offer_wording")?.let { jo ->
            runCatching {
                jo.getStringOrNull("cta_credits")?.let {
                    buyCreditButton.setTextResource(it.getResourceId("string"))
                }
                jo.getStringOrNull("title_credits")?.let {
                    offerHeadlineText.setTextResource(it.getResourceId("string"))
                }
            }
        }

        // Applied now so the texts show at once; it is applied again in onBillingReady after
        // prices can load.
        setPaymentMethodDefault()

        if (!reacted) { // The screen can be reopened after a rotation
            mainThreadHandler.postDelayed(timer, 1_000)
        }
    }

    /**
     * Reapplies the default payment method once billing is ready, so the price texts are rebuilt
     * with billing available.
     */
    override fun onBillingReady() {
        super.onBillingReady()
        setPaymentMethodDefault()
    }

    /**
     * Billing teardown runs before the toolbar activity's own destroy.
     */
    public override fun onDestroy() {
        super<CreditsIab>.onDestroy()

        super<ToolbarActivity>.onDestroy()
    }

    /**
     * Saves the countdown and the reacted flag so onCreate can restore them after rotation.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super<ToolbarActivity>.onSaveInstanceState(outState)

        super<CreditsIab>.onSaveInstanceState(outState)
        outState.putInt(COUNTER, counter)
        outState.putBoolean(REACTED, reacted)
    }

    override fun onCreateView(savedInstanceState: Bundle?) = onViewCreatedCredits(savedInstanceState)

    public override fun onEventMainThread(event: com.dorderio.app.model.Event) = super<CreditsIab>.onEventMainThread(event)

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super<ToolbarActivity>.onActivityResult(requestCode, resultCode, data)
        super<CreditsIab>.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The discount flag is set again on resume because onPause clears it; it stays true only while
     * the offer screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()

        if (intent?.getBooleanExtra("FROM_REDIRECT", false) == true || limitedOffer.isOfferType("credits"))
            userPrefs.putBoolean("prefsKeyOfferingDiscount", true)
    }

    /**
     * Mirrors the onResume check, so the flag is also set when the activity becomes visible.
     */
    public override fun onStart() {
        super<ToolbarActivity>.onStart()
        super<CreditsIab>.onStart()

        if (intent?.getBooleanExtra("FROM_REDIRECT", false) == true || limitedOffer.isOfferType("credits"))
            userPrefs.putBoolean("prefsKeyOfferingDiscount", true)
    }

    /**
     * Clears the discount flag before the parent pause.
     */
    override fun onPause() {
        userPrefs.putBoolean("prefsKeyOfferingDiscount", false)

        super.onPause()
    }

    /**
     * Every finish records a skip, its timestamp and an incremented repeat count; onCreate reads
     * that count into reason the next time the screen opens.
     */
    override fun finish() {
        userPrefs.editor
            .putBoolean("prefsKeySkippedCreditsOffer", true)
            .putLong("prefsKeyLastSkippedLimitedOffer", System.currentTimeMillis())
            .putInt("prefsKeyLimitedOfferRepeat", userPrefs.getInt("prefsKeyLimitedOfferRepeat") + 1)
            .apply()

        super.finish()
    }

    /**
     * Always reports the back press as handled, whatever the parent returns.
     */
    override fun onBackPressedHandled(): Boolean {
        super.onBackPressedHandled()
        return true
    }

    /**
     * Matches the loaded details to the first and last product names; a SKU that is not found
     * leaves its pack null. The texts are rebuilt only when Google is the selected method.
     */
    override fun onSkuDetailsLoaded(details: List<SkuDetails>) {
        fullPriceCreditPack = details.firstOrNull { it.sku == getProductNames().first() }
        discountCreditPack = details.firstOrNull { it.sku == getProductNames().last() }

        val method = paymentMethod
        if (method == PaymentMethod.GOOGLE) onPaymentMethodSelected(method)
    }

    /**
     * The first product, or the first base product, maps to the full-price details; any other
     * product maps to the discounted details.
     */
    override fun skuDetailsFor(product: String) =
        if (product == getProductNames().first() || product == baseProducts.first()) fullPriceCreditPack else discountCreditPack

    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
        val fullPriceAmount = computePriceAmount(getProductNames().first(), fullPriceCreditPack, paymentMethod)
        val discountPriceAmount = computePriceAmount(getProductNames().last(), discountCreditPack, paymentMethod)

        val priceTextFull = getPriceLabel(getProductNames().first(), fullPriceCreditPack, paymentMethod)
        val priceTextDiscounted = getPriceLabel(getProductNames().last(), discountCreditPack, paymentMethod)

        // For Google, the credit count comes from the digits in the discounted pack's title, so a
        // title like "30 Credits" gives 30. If there is no title or no digits, the stored
        // largeCreditPackAmount is used, defaulting to 30.
        val discountAmountCredits = when (paymentMethod) {
            PaymentMethod.GOOGLE -> (discountCreditPack?.title?.filter { it.isDigit() }?.toIntOrNull() ?:
                        defaultPrefs().getInt("largeCreditPackAmount", 30))
            else -> defaultPrefs().getInt("largeCreditPackAmount", 30)
        }

        descriptionText.text = getString2(R.string.stock_up_on_credits_and_unlock_tons_of_content_as_you_go).fromHtml()

        fullPriceText.text = priceTextFull
        discountedPriceText.text = getPluralString(R.plurals.p_s2_for_d1_credits, discountAmountCredits, priceTextDiscounted)

        // The saving percentage is computed by Iab.savingPercent from the discounted and full
        // price amounts for the same payment method.
        saveText.text = getFormattedString(R.string.save_d, Iab.savingPercent(discountPriceAmount, fullPriceAmount))
    }

    override val layoutId: Int
        get() = R.layout.activity_credit_offer
}
