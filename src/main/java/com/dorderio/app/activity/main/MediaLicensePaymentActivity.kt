package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.MediaItem
import com.dorderio.app.utilities.LicensePayment
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.bindOptional
import com.dorderio.core.util.onLaidOut
import com.dorderio.wattpadcovers.R
import com.google.android.material.textfield.TextInputLayout
import com.stripe.android.view.CardMultilineWidget
import kotlin.jvm.internal.Ref

/**
 * Pays for the licences of the stock media picked in the online pickers: the picture of the item shown heads
 * the screen, the cart lists the items and [LicensePayment] takes the payment.
 */
class MediaLicensePaymentActivity : LicensePaymentActivity() {

    override val layoutId: Int
        get() = R.layout.activity_media_license_payment

    override val cardMultilineWidget: CardMultilineWidget? by bindOptional(R.id.cardInput)
    override val rTilPaymentMethod: TextInputLayout? by bindOptional(R.id.tilPaymentMethod)
    override val rEtPaymentMethod: EditText? by bindOptional(R.id.etPaymentMethod)
    override val rLlOrderTotal: View? by bindOptional(R.id.llOrderTotal)
    override val rTvPrice: TextView? by bindOptional(R.id.tvPrice)
    override val rTvAvailableCredits: TextView? by bindOptional(R.id.tvAvailableCredits)
    override val rBContext: TextView? by bindOptional(R.id.bContext)
    override val rBOrder: TextView? by bindOptional(R.id.bOrder)
    override val rBBuyCredit: TextView? by bindOptional(R.id.bBuyCredit)

    /** The picture of [selectedItem] that heads the screen. */
    val thumb: ImageView
        get() = findViewById(R.id.ivThumb)

    /** The part below the header: the cart and the payment. */
    val contentView: View
        get() = findViewById(R.id.llContent)

    /** The item whose picture heads the screen. */
    val selectedItem: MediaItem?
        get() = showingItem

    /** Whether the picture of [selectedItem] has loaded. */
    var isLoaded = false

    /** The coordinator's height, once it is laid out; the header and the content share it. */
    var coordinatorHeight = 0

    /** The header's height, at least that of the status and tool bars. */
    var headerHeight = 0

    val totalHeight: Int
        get() = coordinatorHeight

    /** The order button ends the content. */
    val footerHeight: Int
        get() = rBOrder?.height ?: 0

    val windowHeight: Int
        get() = window.decorView.height

    /** The status bar's height over the header. */
    val navigationHeight: Int
        get() = ViewCompat.getRootWindowInsets(window.decorView)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

    /** Wide screens show the largest version of the pictures. */
    val webMode: Boolean
        get() = resources.configuration.smallestScreenWidthDp >= 600

    override var brandKitContext: BrandKitContext = BrandKitContext.defaultContext()

    override val currencyCode: String
        get() = "USD"

    /** With nothing left to license there is nothing to pay. */
    override fun onLicenseCleared() = finish()

    override fun getCache(): List<MediaItem> = licenseables

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_licenseable_media

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<MediaItem> = LicensePayment.ViewHolder(this, v)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        val item = selectedItem ?: return
        // The thumbnail shows first, sized to the laid out coordinator, then the larger version.
        val coordinatorWidth = Ref.IntRef()
        val updateContentHeight: MediaLicensePaymentActivity.(Boolean) -> Unit = { ShowUpdateContentHeight(item)(this, it) }
        val loadLargerVersion: MediaLicensePaymentActivity.(Boolean) -> Unit =
            { ShowLoadLargerVersion(item, updateContentHeight, this, coordinatorWidth)(this, it) }
        findViewById<CoordinatorLayout>(R.id.cl).onLaidOut {
            ShowCoordinatorLaidOut(coordinatorWidth, this@MediaLicensePaymentActivity, updateContentHeight, item, loadLargerVersion)(this)
        }
    }
}
