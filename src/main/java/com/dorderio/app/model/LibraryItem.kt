package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.toAssetName
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base for brand-kit library entries; jo and joWithId build the request body and toDataJson
 * supplies the type-specific "data" part.
 */
abstract class LibraryItem(
    var id: Long,
    var type: String,
    var order: Int,
    /**
     * In [jo], a positive value is sent as the folder, a negative one is sent as no folder and `0` is left out.
     */
    var parentFolderId: Long
) : Cloneable {
  
  var name: String? = null
  var metadata: JSONObject? = null
  var license: JSONObject? = null
  var tags: JSONArray? = null
  
  var ignoreOrder = false
  
  var justCreated = false
  
  @Transient
  var licenseContext: BrandKitContext? = null

  var fallbackSizeVersions: List<MediaItem.MediaVersion>? = null

  /**
   * "type" is required and throws if absent, while a missing id, order or folder becomes 0, so no
   * folder is sent.
   */
  constructor(joItem: JSONObject) : this(
    joItem.optLong("id"),
    joItem.getString("type"),
    joItem.optInt("order"),
    joItem.optLong("folder")
  ) {
    metadata = joItem.optJSONObject("meta")
    // The server key is spelled "licence", as in the accessors below.
    license = joItem.optJSONObject("licence")
    tags = joItem.optJSONArray("tags")
  }
  
  open val thumb: String = ""
  open val downloadUrl: String? = null
  open fun getSubtitle(context: Context?): String? = null
  abstract fun copy(): LibraryItem
  
  val isPlatformUseOnly: Boolean
    get() = license?.optString("licence_type") == "platform_use_only"

  val licenseId: String?
    get() = license?.optStringOrNull("licence_id")

  abstract fun addToCache(
    context: BrandKitContext,
    folderId: Long = parentFolderId,
    onlyIfNew: Boolean = false
  ): BrandKitAssetType?

  open fun toMedia(): Media = Media(Media.typeLibrary).apply {
    justCreated = this@LibraryItem.justCreated
    // An empty thumb becomes null rather than an empty URL.
    thumbUrl = thumb.takeUnless { it.isEmpty() }
    mediaId = id.toString()
    assetId = id.toString()
    assetName = name.toAssetName()
  }

  val jo: JSONObject
    get() = newJsonObject()
      .put("type", type)
      .put("data", toDataJson(JSONObject()
        .apply { name?.let { put("name", it) } }
      ))
      .apply {
        metadata?.let { put("meta", it) }
        tags?.let { put("tags", it) }

        // Reading jo has a side effect: for every type except CONTENT, ignoreOrder is cleared
        // after one omission, so the next body includes order again.
        if (!ignoreOrder)
          put("order", order)
        else if (!type.equals(BrandKitAssetType.CONTENT.toString(), true))
          ignoreOrder = false

        if (parentFolderId > 0L)
          put("folder", parentFolderId)
        else if (parentFolderId < 0L)
          put("folder", JSONObject.NULL)
      }

  /**
   * jo builds a fresh object on each read, so adding the id here leaves no shared state.
   */
  open val joWithId: JSONObject
    get() = jo.put("id", id)

  open fun toJsonWithId(): JSONObject = joWithId

  /** The item as the backend takes it in a request body. */
  open fun toJson(): JSONObject = jo

  /**
   * @param jo Holds the item's name, if it has one.
   */
  protected abstract fun toDataJson(jo: JSONObject): JSONObject
}

/** An item of the brand kit as the JSON helpers take it. */
typealias JsonItem = LibraryItem
