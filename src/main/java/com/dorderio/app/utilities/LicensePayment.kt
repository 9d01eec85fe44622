package com.dorderio.app.utilities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.CreditPacksActivity
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.network.obtainLicense
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.fetch
import com.dorderio.core.util.load
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.okButton
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.google.android.material.textfield.TextInputLayout
import com.stripe.android.view.CardMultilineWidget
import org.json.JSONArray
import org.json.JSONObject

/**
 * The cart of paid stock media that a design uses (LicensePaymentScreen): it shows what the items
 * cost in money and in credits, takes the payment and has the backend license each item, then hands
 * the licensed assets on. Card and Google Pay payments aren't taken here (no payment service stands
 * behind the backend stand-in, and the wallet is a stand-in), so only items that the account's plan
 * or credits cover are licensed.
 */
interface LicensePayment : GooglePay {
    var productVar: String
    var licenseables: MutableList<MediaItem>
    var licensed: List<MediaItem>
    var upsellPrice: Double
    var upsellModel: String
    var previouslyLicensedAssets: List<LibraryItem>
    var paymentMethod: PaymentMethod
    var isPaying: Boolean
    var supportsGooglePay: Boolean?
    var googlePayClient: GooglePay.Client
    /** Whose brand kit the licensed assets are added to. */
    var brandKitContext: BrandKitContext
    override val progressMain: View?
    override val hostActivity: ToolbarActivity?
    val currencyCode: String
    val cardMultilineWidget: CardMultilineWidget?
    val rTilPaymentMethod: TextInputLayout?
    val rEtPaymentMethod: EditText?
    val rLlOrderTotal: View?
    val rTvPrice: TextView?
    val rTvAvailableCredits: TextView?
    val rBContext: TextView?
    val rBOrder: TextView?
    val rBBuyCredit: TextView?

    fun getCartItems(): MutableList<MediaItem>

    fun onLicenseCleared()

    /** Items that the account's plan covers cost nothing ([MediaItem.paid] marks a premium item, which the cart is for). */
    fun isCovered(item: MediaItem): Boolean = item.includedInSubscription && isProPlus

    /** Items paid with credits, when credits are on. */
    fun creditBasedLicenses(): List<MediaItem> =
        if (isCreditsEnabled) licenseables.filter { !isCovered(it) && it.requiredCredits > 0 } else emptyList()

    val requiredCredits: Int
        get() = creditBasedLicenses().sumOf { it.requiredCredits }

    /** What the items not covered otherwise cost in money. */
    val total: Double
        get() = (licenseables - creditBasedLicenses().toSet()).filter { !isCovered(it) }.sumOf { it.price }

    fun updatePrices() {
        rTvPrice?.text = total.formatPrice()
        val credits = requiredCredits
        rTvAvailableCredits?.visibility = if (credits > 0) View.VISIBLE else View.GONE
        rTvAvailableCredits?.text = getPluralString(R.plurals.p_d_credits_available, availableCredit.coerceAtLeast(0), availableCredit.coerceAtLeast(0))
        rBBuyCredit?.visibility = if (credits > availableCredit) View.VISIBLE else View.GONE
        onPaymentMethodChanged()
    }

    /** Shows the chosen payment method; the card's fields only while money is due by card. */
    fun onPaymentMethodChanged() {
        rEtPaymentMethod?.setText(paymentMethod.titleId!!)
        rTilPaymentMethod?.visibility = if (total > 0) View.VISIBLE else View.GONE
        cardMultilineWidget?.visibility = if (total > 0 && paymentMethod == PaymentMethod.CARD) View.VISIBLE else View.GONE
    }

    /** Google Pay is offered once the wallet said it is ready (see [initLicensing]). */
    fun resolveSupportsGooglePay(known: Boolean?): Boolean? = known

    fun loadArguments() = updatePrices()

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        isPaying = savedInstanceState.getBoolean("argLicensePaying")
        PaymentMethod.values().getOrNull(savedInstanceState.getInt("argLicensePaymentMethod", -1))?.let { paymentMethod = it }
    }

    fun initLicensing(savedInstanceState: Bundle?, activity: ToolbarActivity) {
        productVar = "license"
        licensed = emptyList()
        previouslyLicensedAssets = emptyList()
        googlePayClient = GooglePay.Client(activity)
        googlePayClient.checkReadyToPay {
            supportsGooglePay = it
            onPaymentMethodChanged()
        }
    }

    fun onViewCreated(savedInstanceState: Bundle?) {
        AddToLabelUpdater(this)(brandKitContext)
        rBContext?.setOnClickListener {
            // Assets go to the workspace's brand kit or the user's own.
            if (isPartOfCompany)
                AddToLabelUpdater(this)(if (brandKitContext.isCompany) BrandKitContext.USER_ASSETS else BrandKitContext.COMPANY_ASSETS)
        }
        rBOrder?.setOnClickListener { pay() }
        rBBuyCredit?.setOnClickListener { hostActivity?.run { startActivity(newIntent<CreditPacksActivity>("argReason" to "Licensing")) } }
        updatePrices()
    }

    fun setLoading(loading: Boolean) {
        progressMain?.visibility = if (loading) View.VISIBLE else View.GONE
        rBOrder?.isEnabled = !loading
    }

    /** Pays for the cart: credits first, when some items take them, then the rest. */
    fun pay() {
        if (isPaying || licenseables.isEmpty()) return
        isPaying = true
        setLoading(true)
        val creditBasedLicenses = creditBasedLicenses()
        val credits = creditBasedLicenses.sumOf { it.requiredCredits }
        if (credits == 0)
            continuePayment(paymentMethod, creditBasedLicenses, hasEnoughCredits = true)
        else
            // The check answers null when the account has the credits, else what is missing.
            fetchCredit(hostActivity) { credit ->
                CreditCheckHandler(this, paymentMethod, creditBasedLicenses)(if (credit != null && credit >= credits) null else credits - (credit ?: 0))
            }
    }

    fun continuePayment(paymentMethod: PaymentMethod, creditBasedLicenses: List<MediaItem>, hasEnoughCredits: Boolean) {
        if (!hasEnoughCredits) {
            onPaymentFinished()
            hostActivity?.alertCompat(R.string.oops_you_dont_have_enough_credits_to_import_this_pdf) {
                positiveButton(R.string.buy_credits) { hostActivity?.run { startActivity(newIntent<CreditPacksActivity>("argReason" to "Licensing")) } }
            }?.showDialog()
            return
        }
        if (total > 0) {
            if (paymentMethod == PaymentMethod.GOOGLE_PAY) {
                // Google Pay is asked whether it can pay; its payment sheet opens when it can.
                hostActivity?.lifecycleScope?.launchSafely { CheckGooglePayAvailable(this@LicensePayment).check() }
                return
            }
            // No payment service takes card payments here.
            logWarning("License payment of $total $currencyCode by ${paymentMethod.flow} not available")
            onPaymentFinished()
            hostActivity?.alertCompat(R.string.payment_method_unavailable)?.showDialog()
            return
        }
        finishPurchase(JSONObject(), JSONObject().put("items", JSONArray(licenseables.map { it.joPurchase })))
    }

    /** Has the backend license every item of the cart, once paid ([joResponse] answered [joParams]). */
    fun finishPurchase(joResponse: JSONObject, joParams: JSONObject) {
        val activity = hostActivity ?: return onPaymentFinished()
        val items = licenseables.toList()
        activity.lifecycleScope.launchSafely {
            val assetsByLicenseId = LinkedHashMap<String, Collection<LibraryItem>>()
            for (item in items) {
                try {
                    assetsByLicenseId[item.licenseId.orEmpty()] = Dorderio.repository.obtainLicense(item, brandKitContext, null)
                } catch (e: Exception) {
                    logWarning(e)
                    activity.toast(getFormattedString(R.string.something_went_wrong_please_contact_s, Constants.supportContact))
                    break
                }
            }
            // The account's credits after the licences, for this screen and the next.
            Dorderio.repository.refreshCredit()
            licensed = licensed + items.filter { it.licenseId.orEmpty() in assetsByLicenseId }
            onLicensed(assetsByLicenseId, assetsByLicenseId.values.flatten(), joParams, close = assetsByLicenseId.size == items.size)
        }
    }

    fun onLicensed(assetsByLicenseId: Map<String, Collection<LibraryItem>>, assets: List<LibraryItem>, joParams: JSONObject, close: Boolean) {
        Analytics.track("Licensed media", mapOf("count" to assetsByLicenseId.size, "complete" to close))
        onPaymentFinished()
    }

    fun onPaymentFinished() {
        isPaying = false
        setLoading(false)
        updatePrices()
    }

    fun removeLicense(licenseId: String?) {
        onRemoveFromCart(licenseId ?: return, false)
    }

    fun onRemoveFromCart(licenseId: String, fromOnLicensed: Boolean) {
        if (licenseables.isEmpty()) onLicenseCleared()
        updatePrices()
    }

    /** Pro Plus comes with the stock media. */
    fun startBusinessUpsell() {
        hostActivity?.showUpgrade("Licensing upsell", proPlus = true)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            GooglePay.LOAD_PAYMENT_DATA_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) onPaymentFinished()
                else hostActivity.userNeedsToGoOnline { GooglePayActivityResultCallback(this, data)(it) }
            // The business onboarding may have brought a plan that covers items.
            9201 -> if (resultCode == Activity.RESULT_OK) updatePrices()
        }
    }

    override fun paymentsClient(): GooglePay.Client = googlePayClient

    override fun setReadyToPay(ready: Boolean) {
        supportsGooglePay = ready
        onPaymentMethodChanged()
    }

    /** Google Pay's payment sheet; the wallet stand-in has none, so the payment ends unpaid. */
    override fun loadPaymentData() {
        logWarning("Google Pay payment of $total $currencyCode not available")
        onPaymentFinished()
        hostActivity?.alertCompat(R.string.payment_method_unavailable)?.showDialog()
    }

    override fun setProcessing(processing: Boolean) {
        isPaying = processing
        setLoading(processing)
    }

    override fun showError(errorSource: String, error: String, data: JSONObject?) {
        onPaymentFinished()
        hostActivity?.showSuggestContactDialogDefaults("payment_issue", error) {
            it.put("${errorSource}_error", error)
            if (data != null) it.put("data", data)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("argLicensePaying", isPaying)
        outState.putInt("argLicensePaymentMethod", paymentMethod.ordinal)
    }

    /** One item of the cart; its remove button takes it out. */
    class ViewHolder(recycler: Recycler<MediaItem>, v: View) : RecyclerViewHolder<MediaItem>(recycler, v) {
        val iv: ImageView = v.findViewById(R.id.iv)
        private val removeButton: View? = v.findViewById(R.id.bRemove)

        override fun bind(position: Int, item: MediaItem) {
            // The smallest version shows first, then the largest at its size.
            val largeUrl = item.getBestLargeVersion()?.url
            item.versions?.minByOrNull { it.width * it.height }?.url.load().fetch(this) { bitmap ->
                ThumbnailSetter(this, bitmap)
                if (largeUrl != null) ThumbnailLoader(largeUrl)(this, bitmap)
            }
            removeButton?.setOnClickListener { recycler?.let { LicenseRemover(this, it)(position) } }
        }
    }
}

/** Tells the user that the licensed [assets] were added to the brand kit. */
fun Activity.handleLicensedAssets(assets: List<LibraryItem>) {
    if (assets.isEmpty() || isFinishing) return
    alertCompat(R.string.licensed_assets_added_to_brand_kit) { AddedToBrandKitAlert(this) }.showDialog()
}

/** Business onboarding is offered to signed-in users who have no workspace yet. */
val shouldPromoteBusinessOnboarding: Boolean
    get() = isSignedIn && !isPartOfCompany

fun shouldPromoteBusinessOnboarding(): Boolean = shouldPromoteBusinessOnboarding

/**
 * Licenses one paid item ([joPurchase], of [contentType]) into the brand kit of [brandKitContext]
 * (the current one when null);
 * [callback] gets the licensed assets of [assetType], or null when the backend licensed none (the
 * user is told so).
 */
fun Activity.obtainLicense(
    joPurchase: JSONObject,
    thumbSize: com.dorderio.app.model.Size?,
    contentType: String?,
    brandKitContext: BrandKitContext?,
    assetType: com.dorderio.app.fragments.library.BrandKitAssetType?,
    callback: Activity.(List<LibraryItem>?) -> Unit
) {
    val activity = this
    val context = brandKitContext ?: BrandKitContext.current
    (this as? androidx.lifecycle.LifecycleOwner)?.lifecycleScope?.launchSafely {
        val params = JSONObject().put("items", JSONArray().put(joPurchase))
        activeCompany?.let { params.put("assign_to", if (context.isCompany) "company" else "membership").put("company_domain", it.domain) }
        val response = Dorderio.repository.post("payment/gateway/stripe/process", jsonRequestBody(params))
        val assets = response.data?.optJSONArray("info")?.let { info ->
            (0 until info.length()).mapNotNull { info.optJSONObject(it)?.let(LicenseAssetItem) }
        }?.filter { assetType == null || LicensedAssetFilter(assetType)(it) }?.takeIf { it.isNotEmpty() }
        if (assets == null) {
            logWarning("License of ${contentType ?: "vector"} (${thumbSize?.width}x${thumbSize?.height}) failed: ${response.status}")
            activity.showGenericError()
        } else
            context.add(assets, updateSelection = true)
        activity.callback(assets)
    }
}

/** Licenses a paid picture into the brand kit (see [obtainLicense]); [callback] gets it as brand kit content, or null. */
fun Activity.addMediaToBrandKit(
    joPurchase: JSONObject,
    thumbSize: com.dorderio.app.model.Size?,
    contentType: String?,
    brandKitContext: BrandKitContext?,
    assetType: com.dorderio.app.fragments.library.BrandKitAssetType?,
    callback: (com.dorderio.app.model.BrandKitContent?) -> Unit
) = obtainLicense(joPurchase, thumbSize, contentType, brandKitContext, assetType) { callback(it?.firstOrNull() as? com.dorderio.app.model.BrandKitContent) }

/** A licensed asset as the payment endpoint answers it. */
private val LicenseAssetItem: (JSONObject) -> LibraryItem? = { jo ->
    com.dorderio.app.fragments.library.BrandKitAssetType.parse(jo.optString("type"))?.createItem(jo, true)
}

/** Tells that the licensed [assets] were marked in the brand kit, then runs [proceed]. */
fun Activity.showAutoMarkNotice(assets: List<LibraryItem>, proceed: () -> Unit) {
    if (isFinishing) return proceed()
    alertCompat(R.string.licensed_assets_added_to_brand_kit) { okButton { proceed() } }.showDialog()
        ?: proceed()
}
