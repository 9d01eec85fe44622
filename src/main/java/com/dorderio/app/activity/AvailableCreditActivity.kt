/*
 * Opens by loading the preview and checking the balance right away. useCredit shows progress and
 * fetches the credits into NewCreditHandler, and updateCredit keeps currentCredits in step with
 * the text on screen. showPurchase is the path for a short balance. After a buy, onPurchased hides
 * the packs and checks again, so the screen loops until the credits suffice or the user skips
 * through SufficientCreditFinish.
 */
package com.dorderio.app.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.fetchCredit
import com.dorderio.core.util.parseJson
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlin.jvm.internal.Ref

/**
 * Spends credits on a template, media item or project ("argRequiredCredit" of them): shows its
 * preview and the user's credits, and offers credit packs (CreditsIab) while they are too few.
 * The spend is posted as a cmdUseCreditOn* event for the caller ("item": its hash code).
 */
class AvailableCreditActivity : CreditPacksActivity() {

    /**
     * This is the reason used when there is no "argReason" extra, because
     * CreditPacksActivity.onCreate keeps the current value in that case.
     */
    override var reason = "Use credit"

    /**
     * Views are found on first use, with no locking, so they must be read on the main thread and
     * only after the layout is set.
     */
    val previewImage: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ivPreview) }
    val noProjectView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvNoProject) }
    val previewFallback: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ivPreviewFallback) }
    private val creditsText: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvCredits) }
    private val purchaseLayout: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.llPurchase) }

    /**
     * A missing extra means one credit. The value is read again on each access.
     */
    val requiredCredits: Int get() = intent.getIntExtra("argRequiredCredit", 1)
    var currentCredits = 0
        private set
    var creditUsed = false
    /**
     * Each of the three subjects is parsed from its JSON extra on first use and stays null when
     * the extra is absent. loadPreview picks among them.
     */
    val template: DesignTemplate? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("argTemplate")?.parseJson<DesignTemplate>() }
    val mediaItem: MediaItem? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("argMediaItem")?.parseJson<MediaItem>() }
    val project: Project? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("argProject")?.let { Project.parseProject(it) } }
    private val layoutFormat: LayoutFormat? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("argLayoutFormat")?.parseJson<LayoutFormat>() }
    val source: String? get() = intent.getStringExtra("argSource")
    /**
     * requestCode defaults to 0 and position to -1 when their extras are missing. loadPreview
     * clamps -1 to 0.
     */
    val requestCode: Int get() = intent.getIntExtra("item", 0)
    val position: Int get() = intent.getIntExtra("index", -1)
    val previewSource: String? get() = mediaItem?.sourceUrl
    val isImageTemplate: Boolean get() = layoutFormat?.type == "image"

    override val layoutId: Int get() = R.layout.activity_available_credit

    /**
     * credit picks the plural form and also fills its placeholder, so 1 and 3 can read
     * differently.
     */
    fun updateCredit(credit: Int) {
        currentCredits = credit
        creditsText.text = resources.getQuantityString(R.plurals.p_d_credits_available, credit, credit)
    }

    /** Too few credits: the packs are offered instead of the spend. */
    fun showPurchase() {
        purchaseLayout.visibility = View.VISIBLE
        setPrices()
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        findViewById<View>(R.id.bSkip).setOnClickListener { SufficientCreditFinish(this)() }
        findViewById<View>(R.id.bUseCredit).setOnClickListener { useCredit() }
        loadPreview()
        // The balance is checked as soon as the screen opens, without waiting for a tap on
        // bUseCredit.
        useCredit()
    }

    /** Refreshes the credits; NewCreditHandler spends them when they suffice. */
    private fun useCredit() {
        setProgressVisibility(View.VISIBLE)
        fetchCredit(this, NewCreditHandler(this))
    }

    private fun loadPreview() {
        // The preview box is a square half the screen wide, e.g. 540 by 540 px on a 1080 px wide
        // screen. The loaders fill the two IntRefs with the image's own size.
        val width = resources.displayMetrics.widthPixels / 2
        val imageWidth = Ref.IntRef()
        val imageHeight = Ref.IntRef()
        val template = template
        // A media item wins over a template. The project branch is the fallback, even when the
        // project is null.
        when {
            mediaItem != null -> PreviewLoader(previewImage, imageWidth, imageHeight, width, width)(this, true)
            template != null -> {
                val previewUrl = intent.getStringExtra("argPreviewUrl")
                // An explicit "argPreviewUrl" overrides the template's own URL, which depends on
                // the layout format and the project.
                val url = previewUrl ?: template.getPreviewUrl(layoutFormat, project)
                val callback = TemplatePreviewCallback(previewUrl, template, width.toDouble(), width.toDouble(), width, imageWidth, imageHeight, width, this, url, position.coerceAtLeast(0))
                // Both success and failure reach the callback, with a flag telling which one
                // happened.
                Picasso.get().load(url).into(previewImage, object : Callback {
                    override fun onSuccess() = callback.loadTemplatePreview(previewImage, true)
                    override fun onError(e: Exception?) = callback.loadTemplatePreview(previewImage, false)
                })
            }
            else -> ProjectPreviewCallback(this, previewImage, width, imageWidth, imageHeight, width).loadProjectPreview(project)
        }
    }

    /** Bought credits are counted again, so a sufficient balance is spent at once. */
    override fun onPurchased(product: String?) {
        // The purchase flow is closed first, then the packs are hidden, then the credits are
        // fetched again.
        onPurchaseFlowFinished()
        purchaseLayout.visibility = View.GONE
        useCredit()
    }
}
