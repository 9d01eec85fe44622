/*
 * Base screen for licensing media items: it shows the items in a grid and leaves the payment flow
 * to the LicensePayment interface's default members. The cart (licenseables) is read from the
 * fragment arguments as JSON in onCreate, before either supertype's onCreate runs, and
 * loadArguments writes it back under the same key. The lifecycle callbacks call the supertypes'
 * versions explicitly with super<...>, and the order of those calls differs from one callback to
 * the next. The screen closes itself when the cart becomes empty while no payment is running, or
 * when licensing finishes with close set.
 */
package com.dorderio.app.fragments.editor

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorderio.app.activity.AccountSetupActivity
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.utilities.GooglePay
import com.dorderio.app.utilities.LicensePayment
import com.dorderio.app.utilities.handleLicensedAssets
import com.dorderio.app.utilities.isMainApp
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.shouldPromoteBusinessOnboarding
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.getObject as getJson
import com.dorderio.core.util.putJson
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

abstract class LicensePaymentScreen : RecyclerScreenFragment<MediaItem>(), LicensePayment {

    override lateinit var productVar: String

    override lateinit var licenseables: MutableList<MediaItem>
    override lateinit var licensed: List<MediaItem>
    override var upsellPrice: Double = 0.0
    override var upsellModel: String = ""
    override lateinit var previouslyLicensedAssets: List<LibraryItem>
    override var paymentMethod = PaymentMethod.CARD
        set(value) {
            field = value
            onPaymentMethodChanged()
        }
    override var isPaying = false
    override var supportsGooglePay: Boolean? = null
        get() = resolveSupportsGooglePay(field)

    override lateinit var googlePayClient: GooglePay.Client
    override val progressMain: View? by LazyViewBinder<View>(this, R.id.progressMain, true)

    override fun onLicenseCleared() {
        // Nothing to do by default
    }

    override fun getCartItems() = licenseables

    override val isIdle: Boolean
        get() = progressMain?.visibility != View.VISIBLE

    override fun loadArguments() {
        // The key matches the one onCreate reads, so the next onCreate gets the current cart,
        // including any removals.
        arguments?.let { args ->
            putJson(args, "argLicenseables", licenseables, object : TypeToken<List<MediaItem>>() {})
        }

        super<LicensePayment>.loadArguments()
    }

    override val currencyCode: String
        get() = "USD"

    override fun startBusinessUpsell() {
        // The account-setup flow starts only when the promotion check passes, this is the main app
        // and it is not the micro app; in every other case the interface default runs.
        if (shouldPromoteBusinessOnboarding() && isMainApp() && !isMicroApp()) {
            // If the fragment has no activity, run yields null and no intent is started; otherwise
            // the result comes back through onActivityResult, which forwards it to both
            // supertypes.
            activity?.run {
                newIntent<AccountSetupActivity>(
                        "argCreateWorkspaceFlow" to true,
                        "argReason" to "Business upsell"
                    )
            }?.let { intent ->
                startActivityForResult(intent, 9201)
            }
        } else {
            super<LicensePayment>.startBusinessUpsell()
        }
    }

    override val hostActivity: ToolbarActivity?
        get() = toolbarActivity()

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super<RecyclerScreenFragment>.onViewCreated(savedInstanceState)

        super<LicensePayment>.onViewCreated(savedInstanceState)

        // A cart that is empty (for example, when there were no arguments) closes the screen as
        // soon as its view is created.
        if (licenseables.isEmpty())
            dismiss()
    }

    override fun onLicensed(
        assetsByLicenseId: Map<String, Collection<LibraryItem>>,
        assets: List<LibraryItem>,
        joParams: JSONObject,
        close: Boolean
    ) {
        // When close is set, newly and previously licensed assets go to the activity together
        // before dismissing; otherwise an ongoing payment is finished. The interface's onLicensed
        // runs afterwards in both cases.
        if (close) {
            activity?.handleLicensedAssets(assets + previouslyLicensedAssets)
            dismiss()
        } else if (isPaying) {
            onPaymentFinished()
        }

        super<LicensePayment>.onLicensed(assetsByLicenseId, assets, joParams, close)
    }

    override fun onRemoveFromCart(licenseId: String, fromOnLicensed: Boolean) {
        // removeAll returns true only if something matched, so the interface callback and refresh
        // run only on a real removal; every item with that licenseId is removed at once.
        if (licenseables.removeAll { it.licenseId == licenseId }) {
            super<LicensePayment>.onRemoveFromCart(licenseId, fromOnLicensed)
            refreshItems()
        }

        // This check runs even when nothing was removed; while paying, an empty cart keeps the
        // screen open.
        if (licenseables.isEmpty() && !isPaying)
            dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The !! throws if toolbarActivity() returns null here.
        super<LicensePayment>.initLicensing(savedInstanceState, toolbarActivity()!!)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<RecyclerScreenFragment>.onActivityResult(requestCode, resultCode, data)
        super<LicensePayment>.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super<RecyclerScreenFragment>.onSaveInstanceState(outState)
        super<LicensePayment>.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must be assigned before the interface's onCreate, since the property is lateinit;
        // null arguments, or a null result from getJson, give an empty mutable list.
        licenseables = arguments?.let { a ->
            a.getJson<MutableList<MediaItem>>("argLicenseables", object : TypeToken<MutableList<MediaItem>>() {})
        } ?: arrayListOf()

        super<LicensePayment>.onCreate(savedInstanceState)

        super<RecyclerScreenFragment>.onCreate(savedInstanceState)
    }

    override val spanCount: Int
        get() = 4

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    override val hasRefreshButton: Boolean
        get() = false

    override val name: String?
        get() = "Licensing"

    /** Closes this screen, as the back button would. */
    fun dismiss() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
