/*
 * Runs the business-plan upgrade screen: it shows monthly and annual subscription buttons priced
 * either from Play Billing SKU details or from stored card prices, and starts the chosen purchase
 * through the SubscriptionIab mixin. Lifecycle callbacks are forwarded to both ToolbarActivity and
 * SubscriptionIab. setDetails stores the fetched SKUs and re-renders prices through showPrices.
 * The paymentMethod property is backed by the spinner's selected position, and a dialog sends a
 * new choice back as an event. After a purchase in a workspace, UpdateWorkspaceActivity runs and
 * its result decides where the user goes next.
 */
package com.dorderio.app.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.activity.main.SettingsActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfExportService
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.network.PdfMergeService
import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.Iab
import com.dorderio.app.utilities.SubscriptionIab
import com.dorderio.app.utilities.productIds
import com.dorderio.app.utilities.currentCompany
import com.dorderio.app.utilities.formatPrice
import com.dorderio.app.utilities.introductoryCycleCount
import com.dorderio.app.utilities.isBusinessUser
import com.dorderio.app.utilities.isPdfEnabled
import com.dorderio.app.utilities.showsLimitedOffer
import com.dorderio.app.utilities.test.upgrade
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.formatString
import com.dorderio.core.base.getDouble
import com.dorderio.core.base.isLight
import com.dorderio.core.base.resolveColorAttr
import com.dorderio.core.base.isNightMode
import com.dorderio.core.base.primaryColor
import com.dorderio.core.base.quantityString
import com.dorderio.core.base.set
import androidx.core.view.ViewCompat
import com.dorderio.core.base.string
import com.dorderio.core.util.inflate
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.fromHtml
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R

class UpgradeBusinessActivity : ToolbarActivity(), SubscriptionIab {

    override var iabInstance: BillingHelper? = null
    override var verificationInProgress: Boolean = false
    override var purchasesToReplace: MutableList<Purchase>? = null
    override var iabFlavor: String? = null
    override lateinit var cancelledOrderIds: Set<String>
    override lateinit var accountHoldOrderIds: Set<String>
    override var lastIabStatus: Int = 0
    override var lastValidationStatus: Int = 0
    override var lastValidationResult: Any? = null
    override var failedPurchase: Purchase? = null
    override var retentionPurchase: Purchase? = null
    override var accountHoldProductIds: List<String>? = null
    override var hasPrices: Boolean = false
    override var verificationFinished: Boolean = false
    override var proPlusFlow: Boolean = false
    /**
     * Null until setDetails finds a matching SKU; until then showPrices falls back to fixed
     * default prices and the purchase methods fall back to the first matching business product id.
     */
    private var monthlySubscription: SkuDetails? = null
    private var annualSubscription: SkuDetails? = null
    override var reason: String = ""

    override val businessFlow: Boolean = true

    val upgradeMonthlyButton: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.bUpgradeMonthly) }
    val upgradeAnnualButton: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.bUpgradeAnnually) }
    private val skipButtonView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.bSkip) }
    /**
     * Looked up on every access and null when the view is not a Spinner, so every use below is
     * null-safe and paymentMethod then reads as the first enum value.
     */
    private val paymentMethodSpinner: Spinner? get() = paymentMethodView() as? Spinner
    val marketingContentText: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvMarketingContent) }
    private val inviteText: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvInvite) }
    private val saveText: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvSave) }
    val timerView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvTimer) }
    val offerHeadlineView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvOfferHeadline) }
    val offerTitleView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvOfferTitle) }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(savedInstanceState: Bundle?) {
        initIab()
        // Registers the screen's views with the upgrade hooks before any listeners are attached.
        upgrade.dropDown.paymentMethod.set(paymentMethodSpinner)
        upgrade.button.skip.set(skipButtonView)
        upgrade.button.upgradeMonthly.set(upgradeMonthlyButton)
        upgrade.button.upgradeYearly.set(upgradeAnnualButton)

        marketingContentText.text = formatString(R.string.use_d_custom_marketing_materials, Constants.marketingMaterialsCount())
        inviteText.text = quantityString(R.plurals.p_invite_d_team_members_and_collaborate, Constants.teamMembersCount())

        // Captures the layout's original top margin once, so that each inset dispatch sets the
        // margin to original plus inset instead of adding to a margin that already includes the
        // inset.
        val skipTopMargin = (skipButtonView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(skipButtonView) { v, insets ->
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = skipTopMargin + insets.systemWindowInsetTop }
            insets
        }

        // Under a limited offer the logo is swapped for the timer and offer texts.
        if (showsLimitedOffer()) {
            findViewById<View>(R.id.ivAppLogo)?.visibility = View.GONE
            timerView.visibility = View.VISIBLE
            offerHeadlineView.visibility = View.VISIBLE
            offerTitleView.visibility = View.VISIBLE
        }

        // A retention offer only shows the plan the user does not already have
        if (isRetentionFlow()) {
            // The yearly check runs first, so a purchase set holding both a yearly and a monthly
            // business SKU hides the annual button and the save label. The remaining button is
            // centred by constraining both of its sides to the parent.
            if (purchasesToReplace?.any { purchase -> purchase.skus.any { it.contains(".business.") && it.contains(".yearly.") } } == true) {
                saveText.visibility = View.GONE
                upgradeAnnualButton.visibility = View.GONE
                upgradeMonthlyButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            } else if (purchasesToReplace?.any { purchase -> purchase.skus.any { it.contains(".business.") && it.contains(".monthly.") } } == true) {
                upgradeMonthlyButton.visibility = View.GONE
                upgradeAnnualButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        }

        upgradeMonthlyButton.setOnClickListener { startMonthlyPurchase() }
        upgradeAnnualButton.setOnClickListener { startAnnualPurchase() }

        paymentMethodSpinner?.adapter = PaymentMethodAdapter(this)
        // Returning true consumes every touch, so the spinner never opens its own dropdown. On
        // finger-up it opens the payment-method dialog tagged with this activity's hash code,
        // which onEventMainThread later matches to apply the choice.
        paymentMethodSpinner?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP)
                showDialogScreen(DialogScreen.PAYMENT_METHODS.create().withArgs("item" to hashCode().toLong()))

            true
        }

        showPrices()
    }

    @SuppressLint("SetTextI18n")
    private fun showPrices(paymentMethod: PaymentMethod = this.paymentMethod) {
        val annualPrice: Double
        val monthlyPriceFormatted: String
        val annualPriceFormatted: String
        val baseAnnualPrice: Double?

        when (paymentMethod) {
            // Billing amounts are in micros, so 149990000 micros becomes 149.99. An introductory
            // price is shown only when both its amount and its cycle count are positive, and only
            // then is baseAnnualPrice set for the save label.
            PaymentMethod.GOOGLE, PaymentMethod.GOOGLE_PAY -> {
                val monthlyIntroductoryCycles: Int = monthlySubscription?.introductoryCycleCount() ?: 0
                val annualIntroductoryCycles: Int = annualSubscription?.introductoryCycleCount() ?: 0
                baseAnnualPrice = annualSubscription?.run {
                    if (introductoryPriceAmountMicros > 0 && annualIntroductoryCycles > 0) introductoryPriceAmountMicros else null
                }?.div(1000000.0)
                annualPrice = annualSubscription?.priceAmountMicros?.div(1000000.0) ?: 149.99
                monthlyPriceFormatted = monthlySubscription?.run {
                    if (introductoryPriceAmountMicros > 0 && monthlyIntroductoryCycles > 0) introductoryPrice else price
                } ?: 14.99.formatPrice()
                annualPriceFormatted = annualSubscription?.run {
                    if (introductoryPriceAmountMicros > 0 && annualIntroductoryCycles > 0) introductoryPrice else price
                } ?: 149.99.formatPrice()
            }
            PaymentMethod.CARD -> {
                // Card payments read prices stored in default preferences, with the same fallbacks
                // as the SKU path, and never show a save label.
                val prefs = defaultPrefs()
                val monthlyPrice = prefs.getDouble("monthlyBusinessSubscriptionPrice", 14.99)
                annualPrice = prefs.getDouble("annualBusinessSubscriptionPrice", 149.99)
                baseAnnualPrice = null
                monthlyPriceFormatted = monthlyPrice.formatPrice()
                annualPriceFormatted = annualPrice.formatPrice()
            }
        }

        // The discount compares the introductory annual price with the regular one. Leading and
        // trailing exclamation marks, including the full-width one, are trimmed from the
        // translated text.
        if (baseAnnualPrice != null)
            saveText.text = formatString(R.string.save_d, Iab.discountPercent(baseAnnualPrice, annualPrice))
                .removePrefix("!").removeSuffix("!").removeSuffix("！")
        else {
            saveText.visibility = View.GONE
        }

        // Each button's text is HTML: a title, a line break, then a smaller coloured price line
        // that fromHtml turns into styled text.
        upgradeMonthlyButton.text = (string(R.string.start_monthly_subscription) + "<br><font color=\"" +
            linkColor().toColorHex() + "\"><small>" + formatString(R.string.s_per_month, monthlyPriceFormatted) +
            "</small></font>").fromHtml()
        upgradeAnnualButton.text = (string(R.string.start_annual_subscription) + "<br><font color=\"" +
            accentColor.let {
                // Uses the accent colour when it is light. Otherwise it uses the inverse secondary
                // text colour when the primary colour's lightness matches night mode, and the link
                // colour in all other cases.
                when {
                    it.isLight -> it
                    primaryColor.isLight == isNightMode -> resolveColorAttr(android.R.attr.textColorSecondaryInverse, it)
                    else -> linkColor()
                }
            }.toColorHex() + "\"><small>" + formatString(R.string.s_per_year, annualPriceFormatted) +
            "</small></font>").fromHtml()
        skipButtonView.setOnClickListener { finish() }
    }

    override val layoutId: Int get() = R.layout.activity_upgrade_business

    /** The theme's link colour, the accent colour when it sets none. */
    private fun linkColor(): Int = resolveColorAttr(android.R.attr.textColorLink, accentColor)

    /** The colour as "#RRGGBB" for a font tag. */
    private fun Int.toColorHex(): String = String.format("#%06X", 0xFFFFFF and this)

    /**
     * With a limited offer showing, closing this screen first opens SettingsActivity and finishes
     * only after that start. This also applies to the finish calls made from onActivityResult.
     */
    override fun finish() {
        if (showsLimitedOffer())
            startActivityAndThen(newIntent<SettingsActivity>()) { super.finish() }
        else
            super.finish()
    }

    /**
     * Maps the spinner position straight to the enum ordinal, so PaymentMethodAdapter must list
     * every value in enum order. The setter does nothing when there is no spinner.
     */
    override var paymentMethod: PaymentMethod
        get() = PaymentMethod.values()[(paymentMethodSpinner as? AdapterView<*>)?.selectedItemPosition ?: 0]
        set(value) {
            (paymentMethodSpinner as? AdapterView<*>)?.let {
                it.setSelection(value.ordinal)
                showPrices(value)
            }
        }

    override val paymentFlow: String
        get() = if (isRetentionFlow()) "business_retention_${flowSuffix()}" else "business_${flowSuffix()}"

    override val replaceMonthlyWithWeekly: Boolean get() = false

    override val replaceAnnualWithWeekly: Boolean get() = false

    /**
     * True only for users who are not yet business users and are not being shown the limited
     * offer.
     */
    override val isUnlocked: Boolean get() = !isBusinessUser() && !showsLimitedOffer()

    override val additionalLogData: Map<String, String>?
        get() = currentCompany()?.parentCompany()?.let { it.industry?.let { industry -> mapOf("industry" to industry) } }

    /**
     * productIds supplies ordered candidate ids with a default list. Among the returned details
     * the one earliest in that list wins; for example, with candidates [a, b] and details for b
     * and a, a is chosen.
     */
    override fun setDetails(details: List<SkuDetails>) {
        val monthlyProductIds = productIds("business_monthly", listOf("com.dorderio.business.monthly.1"))
        val annualProductIds = productIds("business_annual", listOf("com.dorderio.business.yearly.1"))

        monthlySubscription = details.asSequence()
            .filter { it.sku in monthlyProductIds }
            .sortedWith(compareBy<SkuDetails> { monthlyProductIds.indexOf(it.sku) })
            .firstOrNull()
        annualSubscription = details.asSequence()
            .filter { it.sku in annualProductIds }
            .sortedWith(compareBy<SkuDetails> { annualProductIds.indexOf(it.sku) })
            .firstOrNull()

        // Prices are redrawn here only when GOOGLE is the selected method; card prices do not
        // depend on SKU details.
        paymentMethod.let {
            when (it) {
                PaymentMethod.GOOGLE -> showPrices(it)
                else -> {}
            }
        }
    }

    override fun detailsForProduct(product: String): SkuDetails? = when {
        // substringBeforeLast drops the final version segment, so any product id sharing that
        // prefix but ending in another number maps to the same details.
        product.startsWith("com.dorderio.business.monthly.1".substringBeforeLast('.')) -> monthlySubscription
        product.startsWith("com.dorderio.business.yearly.1".substringBeforeLast('.')) -> annualSubscription
        else -> null
    }

    /**
     * In a workspace, the upgrade changes its plan, so the workspace is updated first; its result
     * returns under request code 1122 in onActivityResult.
     */
    override fun proceedAfterUpgrade(showBrandKitSetup: Boolean) {
        if (currentCompany() != null)
            startActivityForResult(newIntent<UpdateWorkspaceActivity>(), 1122)
        else
            super<SubscriptionIab>.proceedAfterUpgrade(showBrandKitSetup)
    }

    /**
     * The dialog opened from the spinner answers with cmdExecuteAction. Events with another id
     * belong to other screens and are ignored, and all other commands go to the billing mixin.
     */
    public override fun onEventMainThread(event: Event) {
        if (event.command == "cmdExecuteAction") {
            if (event.id == hashCode()) paymentMethod = event.obj as PaymentMethod
        } else super<SubscriptionIab>.onEventMainThread(event)
    }

    /**
     * The billing mixin's onCreate runs before the activity's own, and in onDestroy it is torn
     * down before the activity's.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super<SubscriptionIab>.onCreate(savedInstanceState)
        super<ToolbarActivity>.onCreate(savedInstanceState)

        // Runs only on first creation, not on recreation after rotation, so the seen flags, the
        // billing load and the notification cancelling happen once per visit.
        if (savedInstanceState == null) {
            with(userPrefs()) {
                this["prefsKeySeenUpgradeScreen"] = true
                this["prefsKeyTimeLastSeenUpgradeScreen"] = System.currentTimeMillis()
            }

            loadIabData(if (isRetentionFlow()) "business retention prompt" else "business upgrade")

            // The extra holds the id of the notification that opened this screen
            if (intent.hasExtra("item")) {
                // An id of 0 is skipped. Otherwise the same id is cancelled for each background
                // service that may have posted the notification, with the PDF services covered
                // only when PDF is enabled.
                intent.getIntExtra("item", 0).takeIf { it != 0 }?.let { notificationId ->
                    DownloadProjectService.setActive(false)
                    NotificationService.cancelNotification<DownloadProjectService>(this, notificationId)
                    NotificationService.cancelNotification<PdfExportService>(this, notificationId)

                    if (isPdfEnabled()) {
                        NotificationService.cancelNotification<PdfConvertService>(this, notificationId)
                        NotificationService.cancelNotification<PdfMergeService>(this, notificationId)
                        NotificationService.cancelNotification<ConvertToPdfService>(this, notificationId)
                    }

                    NotificationService.cancelNotification<PdfImportService>(this, notificationId)
                }
            }
        }
    }

    public override fun onStart() {
        super<ToolbarActivity>.onStart()
        super<SubscriptionIab>.onStart()
    }

    public override fun onDestroy() {
        super<SubscriptionIab>.onDestroy()
        super<ToolbarActivity>.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super<ToolbarActivity>.onSaveInstanceState(outState)
        super<SubscriptionIab>.onSaveInstanceState(outState)
    }

    /**
     * Both parents see every result before this screen reacts to the workspace update.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<ToolbarActivity>.onActivityResult(requestCode, resultCode, data)
        super<SubscriptionIab>.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1122) {
            // Passes the workspace update's result code on to whoever opened this screen. After a
            // trial or expiry prompt the main screen is started first, because there may be no
            // screen underneath to return to.
            setResult(resultCode)

            if (reason == "Use after trial" || reason == "Use after expiry")
                startActivityAndThen(newIntent<MainActivity>()) { finish() }
            else
                finish()
        }
    }

    fun startMonthlyPurchase() {
        // Without loaded SKU details this falls back to the first business product id containing
        // ".monthly."; first throws NoSuchElementException if none matches.
        purchase(monthlySubscription?.sku ?: Constants.businessProductIds().first { it.contains(".monthly.") })
    }

    fun startAnnualPurchase() {
        // Same fallback as startMonthlyPurchase, using the first id containing ".yearly.".
        purchase(annualSubscription?.sku ?: Constants.businessProductIds().first { it.contains(".yearly.") })
    }

    /**
     * Resource 0 is unused because both view methods inflate their own layout. Every method is
     * listed, in enum order, to match the ordinal mapping in paymentMethod.
     */
    class PaymentMethodAdapter(context: Context) : ArrayAdapter<PaymentMethod>(context, 0, PaymentMethod.values()) {
        /**
         * Reuses convertView when one is given. The double assertion requires every PaymentMethod
         * to have a title resource.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = (convertView ?: parent.inflate(R.layout.item_spinner_dropdown)).apply {
            (findViewById<View>(android.R.id.text1) as TextView).setText(getItem(position)!!.titleId!!)
        }

        /**
         * The closed spinner shows the same row layout as its dropdown entries.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = getDropDownView(position, convertView, parent)
    }
}
