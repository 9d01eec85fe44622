/*
 * Runs a checkout screen that lists media items to license and pays for them, joining a recycler
 * screen with the LicensePayment behaviour. onCreate builds licenseables from the intent extras
 * plus the shared shoppingCart, with no repeated licenseId, and only then calls both parent
 * onCreate methods. Activity results and saved state are passed to both parents in turn. The
 * companion's shoppingCart lives as long as the process: finish overwrites it with licenseables
 * when addToCart is set, while licensing and removals take entries out of it.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.utilities.GooglePay
import com.dorderio.app.utilities.LicensePayment
import com.dorderio.app.utilities.handleLicensedAssets
import com.dorderio.core.activity.RecyclerActivity
import com.dorderio.core.base.getDrawableRes
import com.dorderio.core.util.bindOptional
import com.dorderio.core.util.getJsonExtra
import com.dorderio.core.util.tint
import com.dorderio.core.util.toJson
import com.dorderio.core.util.typeToken
import com.dorderio.core.view.CollapsingToolbarLayoutWithScrimListener
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

abstract class LicensePaymentActivity : RecyclerActivity<MediaItem>(), LicensePayment {
    companion object {
        /**
         * Shared by every instance of this screen. Leaving without addToCart set leaves its
         * contents unchanged.
         */
        val shoppingCart: MutableList<MediaItem> = ArrayList()

        private const val ADD_TO_CART = "ADD_TO_CART"
        private const val SHOWING_SCRIM = "SHOWING_SCRIM"
    }

    private var addToCart = false

    override var upsellPrice = 0.0
    override var upsellModel = ""
    override lateinit var productVar: String

    override lateinit var licenseables: MutableList<MediaItem>
    override lateinit var licensed: List<MediaItem>
    override lateinit var previouslyLicensedAssets: List<LibraryItem>
    override var supportsGooglePay: Boolean? = null
        get() = resolveSupportsGooglePay(field)
    override var isPaying = false
    override lateinit var googlePayClient: GooglePay.Client

    override var paymentMethod: PaymentMethod = PaymentMethod.CARD
        set(value) {
            field = value
            // onPaymentMethodChanged runs on every assignment, even when the value is the same.
            onPaymentMethodChanged()
        }

    protected var showingItem: MediaItem? = null

    private var showingScrim = false

    override val progressMain: View? by bindOptional<View>(R.id.progressMain)

    override val hostActivity: LicensePaymentActivity
        get() = this

    override val menuId: Int
        get() = R.menu.add_to_cart

    /**
     * Stays white while the toolbar is see-through over the header, and switches to the inherited
     * colour once the scrim shows.
     */
    override val toolbarForegroundColor: Int
        get() =
            if (showingScrim)
                super.toolbarForegroundColor
            else
                Color.WHITE

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    /**
     * Idle whenever progressVisibility is anything but 0, which is the value of View.VISIBLE.
     */
    override val isIdle: Boolean
        get() = progressVisibility != 0

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        super<LicensePayment>.onViewCreated(savedInstanceState)

        // Both parents have built their views by now. An empty list leaves nothing to pay for, so
        // the screen closes.
        if (licenseables.isEmpty())
            finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val item = intent.extras?.getJsonExtra("item", typeToken<MediaItem>())
        // The argLicenseables list wins, then the single item wrapped in a list, then an empty
        // list.
        licenseables = intent.extras?.getJsonExtra("argLicenseables", typeToken<MutableList<MediaItem>>())
            ?: item?.let { mutableListOf(it) }
            ?: mutableListOf()
        // On first launch this is true when the first licenseable is already in the cart. It must
        // run before the merge below: with an empty intent list, the merged first item would come
        // from the cart itself.
        addToCart = savedInstanceState?.getBoolean(ADD_TO_CART) ?: (licenseables.firstOrNull()?.let { itemToAdd -> shoppingCart.any { it.licenseId == itemToAdd.licenseId } } == true)
        // Example: the intent gives [A] and the cart holds [B, A]. addToCart becomes true and
        // licenseables becomes [A, B].
        licenseables = (licenseables + shoppingCart).distinctBy { it.licenseId }.toMutableList()
        showingItem = item ?: licenseables.firstOrNull()

        // These run before both parent onCreate calls, so the parents' setup sees licenseables and
        // showingScrim already set.
        initLicensing(savedInstanceState, this)
        initToolbar(savedInstanceState, hostActivity)

        super<RecyclerActivity>.onCreate(savedInstanceState)
        super<LicensePayment>.onCreate(savedInstanceState)

        (collapsingToolbar as? CollapsingToolbarLayoutWithScrimListener)?.setScrimListener { shown ->
            showingScrim = shown
            // The toolbar stays transparent until the scrim appears. The up icon and menu are
            // redrawn in the new foreground colour.
            setToolbarTransparent(!shown)
            supportActionBar?.setHomeAsUpIndicator(getDrawableRes(homeAsUpIcon).tint(toolbarForegroundColor))
            invalidateOptionsMenu()
        }

        setTitle(R.string.confirm_and_pay)
    }

    /** Whether the toolbar's scrim showed before a restart; until it shows, the toolbar is see-through over the header. */
    private fun initToolbar(savedInstanceState: Bundle?, activity: LicensePaymentActivity) {
        activity.showingScrim = savedInstanceState?.getBoolean(SHOWING_SCRIM) ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<RecyclerActivity>.onActivityResult(requestCode, resultCode, data)
        super<LicensePayment>.onActivityResult(requestCode, resultCode, data)
    }

    override fun getCartItems(): MutableList<MediaItem> = licenseables

    fun updateViews() {}

    override fun restart() {
        // Stores the current list, removals included, so the recreated screen rebuilds from it and
        // not from the original extras.
        intent.putExtra("argLicenseables", licenseables.toJson(typeToken<List<MediaItem>>()))
        super.restart()
    }

    override fun finish() {
        if (addToCart) {
            shoppingCart.clear()
            shoppingCart.addAll(licenseables)
        }

        super.finish()
    }

    /**
     * On close, clearing addToCart stops finish from refilling the cart. Previously licensed
     * assets are handed on together with the new ones.
     */
    override fun onLicensed(assetsByLicenseId: Map<String, Collection<LibraryItem>>, assets: List<LibraryItem>, joParams: JSONObject, close: Boolean) {
        if (close) {
            addToCart = false
            shoppingCart.clear()
            setResult(Activity.RESULT_OK)
            handleLicensedAssets(assets + previouslyLicensedAssets)
            finish()
        } else {
            // When the screen stays open, only the just-licensed ids leave the cart.
            shoppingCart.removeAll { item -> assetsByLicenseId.keys.contains(item.licenseId) }
        }

        super<LicensePayment>.onLicensed(assetsByLicenseId, assets, joParams, close)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.add_to_cart -> {
            // Setting addToCart makes finish replace the cart with the current licenseables.
            addToCart = true
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super<RecyclerActivity>.onSaveInstanceState(outState)
        super<LicensePayment>.onSaveInstanceState(outState)
        outState.putBoolean(ADD_TO_CART, addToCart)
        outState.putBoolean(SHOWING_SCRIM, showingScrim)
    }

    override fun onRemoveFromCart(licenseId: String, fromOnLicensed: Boolean) {
        // The id always leaves the shared cart. The parent is told and the list reloads only if
        // the id was among licenseables, and the screen closes once none remain and no payment is
        // running.
        shoppingCart.removeAll { it.licenseId == licenseId }

        if (licenseables.removeAll { it.licenseId == licenseId }) {
            super<LicensePayment>.onRemoveFromCart(licenseId, fromOnLicensed)
            reloadItems()
        }

        if (licenseables.isEmpty() && !isPaying)
            finish()
    }
}
