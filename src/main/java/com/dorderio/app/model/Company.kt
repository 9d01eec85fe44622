package com.dorderio.app.model

import com.dorderio.app.Dorderio
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A workspace (company) the user belongs to, as the backend describes it under `companies/<id>`.
 * Id 1 is the personal space ("dorderio"), which is no stored workspace. [individual] marks a
 * workspace read from the user's own list; [blacklist] drops its white-label look (a public
 * company seen in a customisation preview, or one re-read for its data alone).
 */
class Company(var id: Long, var rawName: String?, var domain: String) {

    var individual = false
    var blacklist = false

    val name: String get() = rawName ?: domain
    var subdomain: String? = null
    var logoUrl: String? = null
    var industry: String? = null
    var parentId: Long? = null
    var role: String? = null
    private var roles: Set<String> = emptySet()

    /** The subscription plan ("free", "pro", "business" ...). */
    var plan: String? = null
    val subscriptionPlan: String? get() = plan

    var managed = false
    var expired = false
    var suspended = false
    var blocked = false
    private var locked = false
    private var customizationTrial = false
    var customizationInProgress = false
    /** When the customisation trial ends, in epoch milliseconds. */
    var trialExpiry: Long? = null

    var fixedSeats: Boolean? = null
    var unlimitedSeats: Boolean? = null
    private var paidSeats = 0
    var isSharedTeam: Boolean? = null
    var roleBasedLimits: Boolean? = null

    var shutterstockEnabled: Boolean? = null
    var customFormatsEnabled: Boolean? = null
    var backgroundRemoverEnabled: Boolean? = null
    var animationEnabled: Boolean? = null
    var aiEnabled: Boolean? = null
    var marketplaceEnabled: Boolean? = null
    var pdfEditorEnabled: Boolean? = null

    var propagationSettings: JSONObject? = null
    /** The workspace's brand settings and fonts, which template automations with MLS placeholders need. */
    var settings: JSONObject? = null
    var fonts: JSONArray? = null
    var whiteLabelConfiguration: JSONObject? = null

    /** The workspace's own colour ("#RRGGBB" in its white label configuration), if it set one. */
    val color: Int?
        get() = whiteLabelConfiguration?.optString("color")?.takeIf { it.startsWith("#") }
            ?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }
    var licenses: List<JSONObject>? = null

    var placeholders: Map<String, String>? = null
    var placeholderCategories: List<String>? = null
    var placeholderTags: List<String>? = null

    /** The members, once [loadUsers] read them. */
    var users: List<JSONObject>? = null

    constructor(jo: JSONObject, individual: Boolean = false, blacklist: Boolean = false) :
            this(jo.getLong("id"), jo.optString("name").takeIf { it.isNotEmpty() }, jo.optString("domain")) {
        this.individual = individual
        this.blacklist = blacklist
        setUp(jo)
    }

    /** Reads the fields the backend sent; those it left out keep their values. */
    fun setUp(jo: JSONObject) {
        jo.optString("name").takeIf { it.isNotEmpty() }?.let { rawName = it }
        jo.optString("domain").takeIf { it.isNotEmpty() }?.let { domain = it }
        jo.optString("subdomain").takeIf { it.isNotEmpty() }?.let { subdomain = it }
        (jo.optString("logo_url").takeIf { it.isNotEmpty() } ?: jo.optString("logo").takeIf { it.isNotEmpty() })?.let { logoUrl = it }
        jo.optString("industry").takeIf { it.isNotEmpty() }?.let { industry = it }
        if (jo.has("parent_id") && !jo.isNull("parent_id")) parentId = jo.optLong("parent_id")
        jo.optString("role").takeIf { it.isNotEmpty() && it != "null" }?.let { role = it }
        jo.optJSONArray("roles")?.let { a -> roles = (0 until a.length()).map { a.optString(it) }.toSet() }
        jo.optString("subscription_plan").takeIf { it.isNotEmpty() }?.let { plan = it }

        managed = jo.optBoolean("managed", managed)
        expired = jo.optBoolean("expired", expired)
        suspended = jo.optBoolean("suspended", suspended)
        blocked = jo.optBoolean("blocked", blocked)
        locked = jo.optBoolean("locked", locked)
        customizationTrial = jo.optBoolean("is_customization_trial", customizationTrial)
        customizationInProgress = jo.optBoolean("customization_in_progress", customizationInProgress)
        jo.optString("trial_expiry").takeIf { it.isNotEmpty() && it != "null" }?.let { date ->
            trialExpiry = date.toLongOrNull() ?: runCatching { dateFormat().parse(date)?.time }.getOrNull()
        }

        fixedSeats = jo.optBooleanOrNull("fixed_seats") ?: fixedSeats
        unlimitedSeats = jo.optBooleanOrNull("unlimited_seats") ?: unlimitedSeats
        paidSeats = jo.optInt("paid_seats", paidSeats)
        isSharedTeam = jo.optBooleanOrNull("is_shared_team") ?: isSharedTeam
        roleBasedLimits = jo.optBooleanOrNull("role_based_limits") ?: roleBasedLimits

        shutterstockEnabled = jo.optBooleanOrNull("shutterstock_enabled") ?: shutterstockEnabled
        customFormatsEnabled = jo.optBooleanOrNull("custom_formats_enabled") ?: customFormatsEnabled
        backgroundRemoverEnabled = jo.optBooleanOrNull("background_remover_enabled") ?: backgroundRemoverEnabled
        animationEnabled = jo.optBooleanOrNull("animation_enabled") ?: animationEnabled
        aiEnabled = jo.optBooleanOrNull("ai_enabled") ?: aiEnabled
        marketplaceEnabled = jo.optBooleanOrNull("marketplace_enabled") ?: marketplaceEnabled
        pdfEditorEnabled = jo.optBooleanOrNull("pdf_editor_enabled") ?: pdfEditorEnabled

        jo.optJSONObject("propagation_settings")?.let { propagationSettings = it }
        jo.optJSONObject("settings")?.let { settings = it }
        jo.optJSONArray("fonts")?.let { fonts = it }
        if (!blacklist) jo.optJSONObject("white_label_configuration")?.let { whiteLabelConfiguration = it }
        jo.optJSONArray("licenses")?.let { a -> licenses = (0 until a.length()).mapNotNull { a.optJSONObject(it) } }
    }

    /** Reads a full company answer: the fields, then its placeholders when it carries them. */
    fun loadFromJson(jo: JSONObject) {
        setUp(jo)
        jo.optJSONArray("placeholders")?.let { a ->
            val values = LinkedHashMap<String, String>()
            val categories = LinkedHashSet<String>()
            val tags = LinkedHashSet<String>()
            for (i in 0 until a.length()) {
                val placeholder = a.optJSONObject(i) ?: continue
                val key = placeholder.optString("key").takeIf { it.isNotEmpty() } ?: placeholder.optString("id")
                values[key] = placeholder.optString("value")
                placeholder.optString("category").takeIf { it.isNotEmpty() }?.let { categories += it }
                placeholder.optJSONArray("tags")?.let { t -> for (j in 0 until t.length()) tags += t.optString(j) }
            }
            placeholders = values
            placeholderCategories = categories.toList()
            placeholderTags = tags.toList()
        }
    }

    fun domainName(): String = subdomain ?: domain

    fun isLocked(): Boolean = locked

    fun isCustomizationTrial(): Boolean = customizationTrial

    fun isAdmin(): Boolean = role == "owner" || role == "admin"

    /** A managed workspace is upgraded by its account manager, and only by an admin otherwise. */
    fun canUpgrade(): Boolean = !managed && isAdmin()

    fun hasPaidSeats(): Boolean = paidSeats > 0

    fun hasRole(role: String): Boolean = role == this.role || role in roles || role == plan

    /** The workspace this one was made under, when it is among the known ones. */
    fun parentCompany(): Company? = parentId?.let { parent -> Cache.companies?.firstOrNull { it.id == parent } }

    /** Reads the members of the workspace from the backend. */
    suspend fun loadUsers(): List<JSONObject>? {
        val response = Dorderio.repository.request<JSONArray>("companies/$id/memberships")
        users = response.data?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it) } }
        users?.let { Cache.companyMembers[id] = it }
        return users
    }

    override fun equals(other: Any?) = other is Company && other.id == id

    override fun hashCode() = id.hashCode()

    override fun toString() = "Company($id, $domain)"

    companion object {
        /** The format of the dates the backend sends for workspaces and their members. */
        fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        private fun JSONObject.optBooleanOrNull(key: String): Boolean? =
            if (has(key) && !isNull(key)) optBoolean(key) else null
    }
}
