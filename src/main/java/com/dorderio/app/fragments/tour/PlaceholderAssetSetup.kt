package com.dorderio.app.fragments.tour

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.cachedContent
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.Repository
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.jsonBody
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.core.base.getResourceId
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.toSnakeCase
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * A page of the brand kit setup whose slots take brand kit assets of one kind (colours, fonts, logos,
 * images ...). Each placeholder key (colour_primary ...) is shown in the view whose id is paired with
 * it, and a tap on that view opens the picker for the key. What is picked is stored as the brand kit
 * content of the key, which templates fill that placeholder with. [enabledKeys], when given, are the
 * only slots shown.
 */
abstract class PlaceholderAssetSetup<T : LibraryItem>(
    private val enabledKeys: List<String>?,
    vararg keys: Pair<String, Int>
) : SetupPlaceholdersPage() {

    private val placeholders = keys.toList()

    val brandKitContext: BrandKitContext
        get() = BrandKitContext.current

    val repository: Repository
        get() = Dorderio.repository

    /** The placeholder whose picker was opened last; what is picked goes there. */
    var key: String = placeholders.firstOrNull()?.first ?: ""

    @get:SuppressLint("ResourceType")
    override val layoutId: Int
        get() = "dialog_${scr.name.toSnakeCase()}".getResourceId("layout")

    override val skipListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    val progressView: View?
        get() = view?.findViewById(R.id.pbLoading)

    val progressContainer: View?
        get() = view?.findViewById(R.id.llProgress)

    val progressBar: ProgressBar?
        get() = view?.findViewById(R.id.pbProgress)

    /** Opens the picker for [key]; the pick comes back through [setAsset]. */
    abstract fun ViewGroup.openPicker(key: String, currentValue: T?)

    /** Shows [value] (null: an empty slot) in this placeholder's view. */
    abstract fun ViewGroup.bindPlaceholder(key: String, value: T?)

    /** How a picked item is named when its placement is tracked. */
    open fun T.itemToKey(): String = id.toString()

    fun placeholderFor(key: String): ViewGroup? =
        placeholders.firstOrNull { it.first == key }?.let { view?.findViewById(it.second) }

    @Suppress("UNCHECKED_CAST")
    fun itemFor(key: String): T? =
        brandKitContext.getContent(key)?.let { it.element ?: it.findElement<T>(brandKitContext) } as? T

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        for ((placeholder, _) in placeholders) {
            val v = placeholderFor(placeholder) ?: continue
            if (enabledKeys != null && placeholder !in enabledKeys) {
                v.visibility = View.GONE
                continue
            }
            v.setOnClickListener {
                key = placeholder
                v.openPicker(placeholder, itemFor(placeholder))
            }
        }
        bindPlaceholders()

        // The slots show the brand kit's contents, so they are fetched once when none are cached.
        if (brandKitContext.cachedContent() == null) {
            progressView?.visibility = View.VISIBLE
            lifecycleScope.launchSafely {
                fetchContent()
                progressView?.visibility = View.GONE
                bindPlaceholders()
            }
        }
    }

    private fun bindPlaceholders() = placeholders.forEach { (placeholder, _) ->
        placeholderFor(placeholder)?.bindPlaceholder(placeholder, itemFor(placeholder))
    }

    /**
     * Makes [item] the content of [key]: an item the brand kit doesn't hold yet (id 0) is added to it
     * first, then the key's content is saved pointing at it.
     */
    fun setAsset(item: T, key: String) {
        progressView?.visibility = View.VISIBLE
        lifecycleScope.launchSafely {
            val saved = if (item.id != 0L) item else addAsset(item)
            val content = brandKitContext.getContent(key)?.copy() ?: BrandKitContent().apply { contentKey = key }
            content.element = saved
            content.contentType = BrandKitAssetType.fromType(saved?.type)
            val stored = if (saved != null) saveContent(content) else null
            if (stored != null)
                AddContentIfPlaced(this@PlaceholderAssetSetup, stored, stored)(saved)
            else
                onAddFailed()
        }
    }

    /** Posts a new asset to the brand kit and caches what the server answers; null on failure. */
    private suspend fun addAsset(item: T): LibraryItem? {
        val type = BrandKitAssetType.fromType(item.type) ?: return null
        val response = repository.post(type.assetPath(brandKitContext.brandKitId()), jsonBody(item.jo.toString()))
        return response.result?.let { type.createItem(it) }?.also { it.addToCache(brandKitContext) }
    }

    /** Creates or updates [content] on the server; the stored content, or null on failure. */
    private suspend fun saveContent(content: BrandKitContent): BrandKitContent? {
        val path = BrandKitAssetType.CONTENT.assetPath(brandKitContext.brandKitId())
        val response = if (content.id == 0L)
            repository.request<JSONObject>(path, jsonBody(content.jo.toString()), method = MethodType.POST)
        else
            repository.request<JSONObject>("$path/${content.id}", jsonBody(content.joWithId.toString()), method = MethodType.PATCH)
        return response.result?.let { BrandKitContent(it).apply { element = content.element } }
    }

    /** Shows [item] in the placeholder view of [key]; null (nothing placed) when there is no item. */
    fun placeAsset(view: ViewGroup, key: String, item: T?): T? {
        ApplyKeyInUse(this, view, key)(item)
        return item
    }

    /** Binds [new] to [view] and hands back what the slot showed before. */
    @Suppress("UNCHECKED_CAST")
    fun swapItem(view: ViewGroup, key: String, new: LibraryItem?): T? {
        val old = itemFor(key)
        view.bindPlaceholder(key, new as T?)
        return old
    }

    fun onItemSwapped(view: ViewGroup, key: String, old: T?) {
        Analytics.track("Set brand kit placeholder", mapOf("key" to key, "replaced" to (old?.itemToKey() ?: "")))
    }

    @Suppress("UNCHECKED_CAST")
    fun onAdded(content: BrandKitContent) {
        progressView?.visibility = View.GONE
        placeholderFor(content.contentKey)?.bindPlaceholder(content.contentKey, content.element as? T)
    }

    fun onAddFailed() {
        progressView?.visibility = View.GONE
        activity.showErrorToast()
    }

    /** Shows [asset], whose value changed on the server, in the slot of [key]. */
    fun onAssetUpdated(asset: T, key: String) {
        progressView?.visibility = View.GONE
        placeholderFor(key)?.bindPlaceholder(key, asset)
    }

    /** Empties the slot of [key]: its content is deleted from the brand kit. */
    fun removeAsset() {
        val key = key
        val content = brandKitContext.getContent(key)
        progressView?.visibility = View.VISIBLE
        lifecycleScope.launchSafely {
            val deleted = content == null || content.id == 0L || repository.request<JSONObject>(
                "${BrandKitAssetType.CONTENT.assetPath(brandKitContext.brandKitId())}/${content.id}", method = MethodType.DELETE
            ).success
            progressView?.visibility = View.GONE
            if (deleted) {
                content?.let { brandKitContext.cachedContent()?.remove(it) }
                placeholderFor(key)?.bindPlaceholder(key, null)
            } else
                activity.showErrorToast()
        }
    }
}
