/*
 * Runs the personal upgrade screen. onCreate reads the flow from the intent, onCreateView starts
 * billing and wires the buttons, the spinner and the window insets, and setDetails picks the
 * monthly and annual SkuDetails that showPrices displays. The plan buttons call purchase with the
 * chosen product id. The payment method spinner opens a dialog, whose answer comes back as an
 * event matched by this activity's hash code. Each lifecycle callback is passed to both
 * ToolbarActivity and SubscriptionIab, in a fixed order.
 */
package com.dorderio.app.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.DialogScreen
import com.dorderio.app.model.Event
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.SubscriptionIab
import com.dorderio.app.utilities.productIds
import com.dorderio.app.utilities.isPremium
import com.dorderio.app.utilities.test.upgrade
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

/**
 * Personal (basic, or pro with PRO_PLUS_FLOW) upgrade screen, opened with "argReason" and, from a
 * notification, "item" (its id). Purchases go through SubscriptionIab.
 */
open class UpgradeActivity : ToolbarActivity(), SubscriptionIab {

    /**
     * State that the SubscriptionIab interface requires its implementer to hold; this screen only
     * fills in reason and proPlusFlow itself.
     */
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
    override var reason: String = ""
    override val businessFlow: Boolean = false

    /**
     * Null until setDetails finds a matching product, and showPrices shows nothing until then.
     */
    private var monthlySubscription: SkuDetails? = null
    private var annualSubscription: SkuDetails? = null

    /**
     * These lazy views are looked up once, on first access, and then cached; they need the layout
     * to be set first, and a missing id throws.
     */
    val llOverview: View by lazy(LazyThreadSafetyMode.NONE, UpgradeOverviewLookup(this, R.id.llOverview))
    val rootContainer: View by lazy(LazyThreadSafetyMode.NONE, UpgradeRootLookup(this, R.id.rootContainer))
    val upgradeMonthlyButton: View by lazy(LazyThreadSafetyMode.NONE, UpgradeMonthlyButtonLookup(this, R.id.bUpgradeMonthly))
    val upgradeAnnualButton: View by lazy(LazyThreadSafetyMode.NONE, UpgradeAnnualButtonLookup(this, R.id.bUpgradeAnnually))
    private val skipButton: View by lazy(LazyThreadSafetyMode.NONE, UpgradeSkipButtonLookup(this, R.id.bSkip))
    /**
     * These getters search again on every access and give null, so layouts without these views
     * still work.
     */
    val scrollView: ScrollView? get() = UpgradeScrollViewLookup(this, R.id.svUpgrade)() as? ScrollView
    val rlSeePricing: View? get() = UpgradeSeePricingLookup(this, R.id.rlSeePricing)()
    val clUpgradeOptions: View? get() = UpgradeOptionsLookup(this, R.id.clUpgradeOptions)()
    private val ivHeader: View? get() = UpgradeHeaderLookup(this, R.id.ivHeader)()
    private val continueButton: View? get() = UpgradeContinueButtonLookup(this, R.id.fabContinue)()
    private val saveText: TextView? get() = UpgradeSaveTextLookup(this, R.id.tvSave)() as? TextView
    private val priceText: TextView? get() = UpgradePriceTextLookup(this, R.id.tvPrice)() as? TextView
    private val paymentMethodSpinner: Spinner? get() = findViewById<View>(R.id.sPaymentMethod) as? Spinner
    val contentView: View get() = findViewById(android.R.id.content)

    /** Paddings and margins before insets were added, by view hash code. */
    val originalPaddingOrMargin = HashMap<Int, android.graphics.Rect>()

    /**
     * UpgradeOfferActivity overrides this to use its own layout.
     */
    override val layoutId: Int get() = R.layout.activity_upgrade

    fun isOfferFlow(): Boolean = intent.hasExtra("OFFER")

    /**
     * The trial reason is also one of the two prompt reasons, so isPromptFlow is true whenever
     * this is.
     */
    fun isTrialFlow(): Boolean = reason == "Use after trial"

    fun isPromptFlow(): Boolean = reason == "Use after trial" || reason == "Use after expiry"

    fun isPromptOrRetentionOrOfferFlow(): Boolean = isPromptFlow() || isRetentionFlow() || isOfferFlow()

    /** The upgrade bar stands apart from the scrolled content. */
    fun isSplitLayout(): Boolean = findViewById<View>(R.id.llUpgrade) != null

    /**
     * The continue button and the spinner get touch listeners below, which this lint check would
     * flag.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(savedInstanceState: Bundle?) {
        // initIab runs before anything else in this method.
        initIab()
        // Reading the lazy buttons here forces their lookup, so a layout without any of these ids
        // fails at this point.
        upgrade.dropDown.paymentMethod.set(paymentMethodSpinner)
        upgrade.button.skip.set(skipButton)
        upgrade.button.upgradeMonthly.set(upgradeMonthlyButton)
        upgrade.button.upgradeYearly.set(upgradeAnnualButton)

        // Mutable boxes handed to several of the callbacks below, so all of them share the same
        // heights.
        val navigationBarHeight = Ref.IntRef()
        val headerHeight = Ref.IntRef()
        val reservedSpace = UpgradeReservedSpace(navigationBarHeight, this)
        // When the header is missing or is no ImageView, no layout callback is added and
        // headerHeight stays 0.
        val header = ivHeader as? ImageView
        header?.doOnLayout { UpgradeHeaderLaidOut(headerHeight, this, reservedSpace)(header) }
        // llUpgrade exists only in the split layout; its bottom padding and llOverview's paddings
        // are captured here, before any insets are applied.
        val llUpgrade = findViewById<View>(R.id.llUpgrade)
        val insetsListener = UpgradeInsetsListener(
            navigationBarHeight, reservedSpace, this, llUpgrade?.paddingBottom ?: 0, headerHeight, header,
            llOverview.paddingLeft, llOverview.paddingTop, llOverview.paddingRight, llOverview.paddingBottom
        )
        // The insets are returned unchanged, so they are not consumed.
        ViewCompat.setOnApplyWindowInsetsListener(llOverview) { v, insets -> insetsListener(v, insets); insets }

        skipButton.setOnClickListener(UpgradeActivityClickListener())
        upgradeMonthlyButton.setOnClickListener(UpgradeActivityClickListener())
        upgradeAnnualButton.setOnClickListener(UpgradeActivityClickListener())
        continueButton?.setOnClickListener(UpgradeActivityClickListener())
        continueButton?.setOnTouchListener(UpgradeActivityPressListener())
        // Spinner positions must follow PaymentMethod ordinals, because the paymentMethod getter
        // indexes PaymentMethod.values() by the selected position.
        paymentMethodSpinner?.adapter = UpgradeBusinessActivity.PaymentMethodAdapter(this)
        paymentMethodSpinner?.setOnTouchListener(UpgradeActivityTouchListener())
        // On a fresh screen no details have been loaded yet, so this returns at once; setDetails
        // calls it again later.
        showPrices()
    }

    /**
     * The saving is 100 minus the annual price as a whole percentage of twelve monthly payments,
     * with Long division. For example, 4,990,000 micros × 12 = 59,880,000, and an annual price of
     * 29,990,000 gives 2,999,000,000 / 59,880,000 = 50, so the text shows "50". The annual price
     * is shown even when no monthly product was found.
     */
    private fun showPrices(paymentMethod: PaymentMethod = this.paymentMethod) {
        val annual = annualSubscription ?: return
        priceText?.text = annual.price
        val monthly = monthlySubscription ?: return
        val fullYear = monthly.priceAmountMicros * 12
        // Checking for a positive full year keeps the division from dividing by zero.
        if (paymentMethod == PaymentMethod.GOOGLE && fullYear > 0)
            saveText?.text = getString(R.string.save_d, (100 - annual.priceAmountMicros * 100 / fullYear).toString())
    }

    /**
     * With no spinner the position is 0, so the first PaymentMethod is returned. The setter does
     * nothing when there is no spinner.
     */
    override var paymentMethod: PaymentMethod
        get() = PaymentMethod.values()[(paymentMethodSpinner as? AdapterView<*>)?.selectedItemPosition ?: 0]
        set(value) {
            (paymentMethodSpinner as? AdapterView<*>)?.let {
                it.setSelection(value.ordinal)
                // The new value is passed in here instead of being read back from the spinner.
                showPrices(value)
            }
        }

    private val plan: String get() = if (proPlusFlow) "pro" else "basic"

    /**
     * For example, a retention flow on the basic plan gives "basic_retention_" followed by
     * flowSuffix().
     */
    override val paymentFlow: String
        get() = if (isRetentionFlow()) "${plan}_retention_${flowSuffix()}" else "${plan}_${flowSuffix()}"

    override val replaceMonthlyWithWeekly: Boolean get() = false

    override val replaceAnnualWithWeekly: Boolean get() = false

    override val isUnlocked: Boolean get() = !isPremium()

    override val additionalLogData: Map<String, String>? get() = null

    /**
     * Default ids are the plan's constants that contain ".monthly." or ".yearly.", passed to
     * productIds under a key such as "basic_monthly". Ids earlier in the returned list take
     * priority in setDetails.
     */
    private fun planProductIds(period: String): List<String> {
        val defaults = (if (proPlusFlow) Constants.productsProPlan else Constants.productsBasicPlan).filter { it.contains(".$period.") }
        return productIds("${plan}_$period", defaults)
    }

    override fun setDetails(details: List<SkuDetails>) {
        val monthlyIds = planProductIds("monthly")
        val annualIds = planProductIds("yearly")
        // Of the loaded details whose sku is in the list, the one listed earliest wins. For
        // example, with ids [a, b] and details for b and a, a is chosen. With no match the field
        // becomes null.
        monthlySubscription = details.filter { it.sku in monthlyIds }.minByOrNull { monthlyIds.indexOf(it.sku) }
        annualSubscription = details.filter { it.sku in annualIds }.minByOrNull { annualIds.indexOf(it.sku) }
        // For other payment methods, the prices are shown later by the paymentMethod setter.
        if (paymentMethod == PaymentMethod.GOOGLE) showPrices()
    }

    /**
     * A missing subscription has a null sku, which never equals the product, so the lookup falls
     * through to null.
     */
    override fun detailsForProduct(product: String): SkuDetails? = when (product) {
        monthlySubscription?.sku -> monthlySubscription
        annualSubscription?.sku -> annualSubscription
        else -> null
    }

    public override fun onEventMainThread(event: Event) {
        if (event.command == "cmdExecuteAction") {
            // The id must match the hash code that handleTouch passes to the dialog as "item", so
            // events meant for other screens are ignored.
            if (event.id == hashCode()) paymentMethod = event.obj as PaymentMethod
        } else super<SubscriptionIab>.onEventMainThread(event)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // These are set before either super call so that code run from those calls sees the flow;
        // UnlockSchedulerActivity puts its reason in the intent before this runs.
        reason = intent.getStringExtra("argReason") ?: ""
        proPlusFlow = intent.getBooleanExtra("PRO_PLUS_FLOW", false)
        super<SubscriptionIab>.onCreate(savedInstanceState)
        super<ToolbarActivity>.onCreate(savedInstanceState)
        // Only on first creation: a recreated screen neither reloads the billing data nor cancels
        // the notification again.
        if (savedInstanceState == null) {
            loadIabData(if (isRetentionFlow()) "retention prompt" else "upgrade")
            // The extra holds the id of the notification that opened this screen.
            intent.getIntExtra("item", 0).takeIf { it != 0 }?.let {
                NotificationService.cancelNotification<PdfImportService>(this, it)
            }
        }
    }

    public override fun onStart() {
        super<ToolbarActivity>.onStart()
        super<SubscriptionIab>.onStart()
    }

    /**
     * Shutdown runs SubscriptionIab first, the reverse of the order used in onStart.
     */
    public override fun onDestroy() {
        super<SubscriptionIab>.onDestroy()
        super<ToolbarActivity>.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super<ToolbarActivity>.onSaveInstanceState(outState)
        super<SubscriptionIab>.onSaveInstanceState(outState)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<ToolbarActivity>.onActivityResult(requestCode, resultCode, data)
        super<SubscriptionIab>.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When no details are loaded, the first configured id is bought; an empty id list makes
     * first() throw.
     */
    fun startMonthlyPurchase() = purchase(monthlySubscription?.sku ?: planProductIds("monthly").first())

    fun startAnnualPurchase() = purchase(annualSubscription?.sku ?: planProductIds("yearly").first())

    companion object {
        /** Clicks of the skip, plan and continue buttons; the screen is the view's activity. */
        @JvmStatic
        fun handleClick(view: View) {
            val activity = view.context as? UpgradeActivity ?: return
            when (view.id) {
                R.id.bSkip -> activity.finish()
                // Every other id, including the continue button, starts the annual purchase.
                R.id.bUpgradeMonthly -> activity.startMonthlyPurchase()
                else -> activity.startAnnualPurchase()
            }
        }

        /** The payment method is chosen in a dialog; the spinner's own dropdown never opens. */
        @JvmStatic
        fun handleTouch(view: View, event: MotionEvent): Boolean {
            val activity = view.context as? UpgradeActivity ?: return false
            // Every event is consumed, but only the finger lifting opens the dialog.
            if (event.action == MotionEvent.ACTION_UP)
                activity.showDialogScreen(DialogScreen.PAYMENT_METHODS.create().withArgs("item" to activity.hashCode().toLong()))
            return true
        }

        /** Shrinks the continue button while pressed; the touch still reaches its click listener. */
        @JvmStatic
        fun handlePress(view: View, event: MotionEvent): Boolean {
            val scale = if (event.action == MotionEvent.ACTION_DOWN) 0.95f else 1f
            // Move events are skipped so the animation does not restart on every move; up and
            // cancel restore the scale to 1.
            if (event.action != MotionEvent.ACTION_MOVE) view.animate().scaleX(scale).scaleY(scale).setDuration(100).start()
            // Returning false lets the click listener still receive the touch.
            return false
        }
    }
}
