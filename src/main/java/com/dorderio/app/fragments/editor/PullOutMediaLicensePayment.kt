/*
 * Shows a payment screen for licensing the stock media used in a design, and then reports the
 * outcome through posted events. On creation it reads the export flow and exit flag from the
 * arguments, labels the order and skip buttons to match, and may show a description of the
 * upgrade. Skipping posts events that hide the picker and continue without a license. When
 * licensing succeeds, onLicensed hands the assets on or keeps them for later, then checks from the
 * background that the licensed media respond before it posts a success or failure event.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Event
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.MediaItem
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.LicensePayment
import com.dorderio.app.utilities.getBusinessUpsellCount
import com.dorderio.app.utilities.handleLicensedAssets
import com.dorderio.app.utilities.hasShutterstock
import com.dorderio.app.utilities.isCreditsEnabled
import com.dorderio.app.utilities.pingUntilReady
import com.dorderio.app.utilities.showCompanyAssets
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.resString
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.setTextRes
import com.dorderio.core.util.toJson
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import com.google.android.material.textfield.TextInputLayout
import com.stripe.android.view.CardMultilineWidget
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PullOutMediaLicensePayment : LicensePaymentScreen() {

    override val screen: Screen = Screen.PULL_OUT_MEDIA_LICENSE_PAYMENT
    override val layoutId: Int get() = R.layout.fragment_pull_out_media_license_payment
    override val cardMultilineWidget: CardMultilineWidget? by LazyViewBinder<CardMultilineWidget?>(this, R.id.cardInput, true)
    override val rTilPaymentMethod: TextInputLayout? by LazyViewBinder<TextInputLayout?>(this, R.id.tilPaymentMethod, true)
    override val rEtPaymentMethod: EditText? by LazyViewBinder<EditText?>(this, R.id.etPaymentMethod, true)
    override val rLlOrderTotal: View by LazyViewBinder<View>(this, R.id.llOrderTotal)
    override val rTvPrice: TextView? by LazyViewBinder<TextView?>(this, R.id.tvPrice, true)
    override val rTvAvailableCredits: TextView? by LazyViewBinder<TextView?>(this, R.id.tvAvailableCredits, true)
    override val rBContext: TextView? by LazyViewBinder<TextView?>(this, R.id.bContext, true)
    override val rBOrder: TextView? by LazyViewBinder<TextView?>(this, R.id.bOrder, true)
    override val rBBuyCredit: TextView? by LazyViewBinder<TextView?>(this, R.id.bBuyCredit, true)

    override val showAppBarShadow: Boolean get() = false
    /**
     * The app bar shadow is turned off, so the list shadow view acts as the shadow caster instead.
     */
    override val manualShadowCaster: View? get() = vListShadow

    private val vListShadow: View? by LazyViewBinder<View?>(this, R.id.vListShadow, true)
    private val bSkip: TextView by LazyViewBinder<TextView>(this, R.id.bSkip)
    private val tvDescription: TextView by LazyViewBinder<TextView>(this, R.id.tvDescription)

    /**
     * The setter copies isCompany into the shared showCompanyAssets flag, so each assignment of a
     * kit context changes that flag too.
     */
    override var brandKitContext: BrandKitContext = BrandKitContext.defaultContext()
        set(value) {
            field = value
            showCompanyAssets = value.isCompany
        }

    private var exportFlow: ExportFlow? = null

    private var exitFlow = false

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_licenseable_media

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<MediaItem> =
        LicensePayment.ViewHolder(this, v)

    override fun onItemClick(v: View, position: Int) {
        // Opens the image viewer and passes it the tapped item serialized as JSON.
        toolbarActivity?.showDialog(
            DialogScreen.IMAGE_VIEWER.create().withArgs("argLicenseable" to items[position].toJson())
        )
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        recyclerView?.isNestedScrollingEnabled = false

        // A missing argument gives -1, and getOrNull(-1) returns null, so no export flow is set.
        exportFlow = arguments?.getInt("argExportFlow", -1)?.let { ExportFlow.values().getOrNull(it) }
        exitFlow = arguments?.getBoolean("argExitFlow") ?: false

        val flow = exportFlow
        // When there is an export flow, the order button names its action and skip offers the
        // watermarked draft. Otherwise a non-zero idExtra is used directly as the string resource
        // for the order button.
        if (flow != null) {
            rBOrder?.setTextRes(
                when (flow) {
                    ExportFlow.SHARE -> R.string.buy_and_share
                    ExportFlow.DOWNLOAD -> R.string.buy_and_download
                    ExportFlow.CONVERT -> R.string.buy_and_convert
                    ExportFlow.PRINT -> R.string.buy_and_print
                    ExportFlow.SCHEDULE -> R.string.buy_and_schedule
                }
            )

            bSkip.setTextRes(R.string.download_watermarked_draft)
        } else if (idExtra != 0L)
            rBOrder?.setTextRes(idExtra.toInt())

        // The description is shown only when credits are off and the order total is zero or less.
        if (!isCreditsEnabled && total <= 0.0) {
            val licenseables = licenseables

            val hasBusinessUpsell = licenseables.any { item -> item.businessUpsell }
            val shutterstockCount = getBusinessUpsellCount(hasBusinessUpsell)

            // The "get pro plus | " prefix is left out when any item has a business upsell. The
            // rest of the text depends on hasShutterstock and on whether the upsell count is
            // positive.
            tvDescription.text =
                (if (hasBusinessUpsell) "" else "${resString(R.string.get_pro_plus)} | ") +
                        if (!hasShutterstock) resString(R.string.unlimited_access_to_millions_of_professional_partner_stock_images)
                        else if (shutterstockCount > 0) getPluralString(
                            R.plurals.p_unlimited_access_to_over_d_million_professional_shutterstock_images,
                            shutterstockCount,
                        ) else resString(R.string.unlimited_access_to_over_x_professional_shutterstock_images)
            tvDescription.visibility = View.VISIBLE
        }

        bSkip.setOnClickListener {
            Event("cmdHidePullOutPicker").post()
            // The flow name is null when no export flow was given.
            Event("cmdProceedUnlicensed", exportFlow?.name, exitFlow = exitFlow).post()
        }
    }

    /**
     * @param assetsByLicenseId Maps each license ID to the assets that belong to it
     */
    override fun onLicensed(
        assetsByLicenseId: Map<String, Collection<LibraryItem>>,
        assets: List<LibraryItem>,
        joParams: JSONObject,
        close: Boolean
    ) {
        // This value is read once on entry and is the one sent with the success event from the
        // coroutine below.
        val list = licensed
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            // The activity's hashCode is also sent with the later success or failure event, so
            // listeners can match that event to this ping.
            Event("cmdOnLicensedPing", fragmentActivity.hashCode()).post()

            // Closing hands the assets from this call and earlier calls to the activity. Otherwise
            // the assets are kept in previouslyLicensedAssets for a later closing call.
            if (close) {
                fragmentActivity.handleLicensedAssets(assets + previouslyLicensedAssets)
            } else {
                loadArguments()
                previouslyLicensedAssets += assets
                if (isPaying)
                    onPaymentFinished()
            }

            // This runs in the activity's lifecycleScope, so it can outlive this fragment.
            fragmentActivity.lifecycleScope.launch(ioDispatcher) {
                // ready can be true, false or null. Once it stops being true, the remaining assets
                // are not checked.
                var ready: Boolean? = true

                // Wait until the first asset of each license responds, falling back to its thumbnail
                for (asset in assetsByLicenseId.values.asSequence().map { it.first() }) {
                    if (ready == true) {
                        // An asset with an empty or missing subtitle leaves ready true and is not
                        // pinged at all, not even its thumbnail.
                        asset.getSubtitle(fragmentActivity)?.takeIf { it.isNotEmpty() }?.let { subtitleUrl ->
                            ready = pingUntilReady(subtitleUrl) { !fragmentActivity.isFinishing && !fragmentActivity.isDestroyed }
                        }

                        // The thumbnail is tried only when the subtitle ping returned false. A
                        // null result skips the fallback and stops all further checks.
                        if (ready == false && asset.thumb.isNotEmpty())
                            ready = pingUntilReady(asset.thumb) { !fragmentActivity.isFinishing && !fragmentActivity.isDestroyed }
                    }
                }

                // When ready ends as null, neither the success event nor the failure event is
                // posted.
                if (ready == true) {
                    withContext(mainDispatcher) {
                        Event(
                            "cmdOnLicensed",
                            exportFlow?.name,
                            fragmentActivity.hashCode(),
                            arrayListExtra = list,
                            map = assetsByLicenseId,
                            exitFlow = exitFlow
                        ).post()
                    }
                } else if (ready == false) {
                    withContext(mainDispatcher) {
                        Event("cmdOnLicensedFail", fragmentActivity.hashCode()).post()
                    }
                }
            }
        }

        // This runs even when the fragment has no activity, which skips everything above it.
        if (close)
            "cmdHidePullOutPicker".sendEvent()
    }

}
