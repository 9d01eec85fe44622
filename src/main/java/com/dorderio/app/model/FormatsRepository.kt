package com.dorderio.app.model

import android.content.Context
import android.content.SharedPreferences
import app.di.AppConfig
import com.dorderio.app.network.ApiService
import com.dorderio.app.network.ExpensesRepository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.network.model.ApiResponse
import com.dorderio.app.utilities.getCategoryOrder
import com.dorderio.app.utilities.getCustomFormats
import com.dorderio.app.utilities.toFormatCategory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

/**
 * The format sections (categories with their formats) that designs are made in: fetched from the
 * backend, kept in the preferences as JSON, and read from there until they are [isOutdated].
 */
class FormatsRepository(
    val context: Context,
    // The files folder's path, as BaseUrlFactory provides it.
    private val filesDir: String,
    private val appConfig: AppConfig,
    val expensesRepository: ExpensesRepository,
    val userRepository: UserRepository,
    val versionedEndpointsRepository: VersionedEndpointsRepository,
    val sizeRepository: SizeRepository,
    private val gson: Gson,
    private val apiService: ApiService,
    private val preferences: SharedPreferences
) {
    private var categories: List<FormatCategory>? = null

    val isLoaded: Boolean get() = categories != null

    /** Forgets the kept sections, so they are fetched afresh. */
    fun clearCache() {
        categories = null
        preferences.edit().remove(KEY_FORMATS).apply()
    }

    /** The sections as last fetched, read from the preferences on first use. */
    fun getCategories(): List<FormatCategory> = categories ?: preferences.getString(KEY_FORMATS, null)
        ?.let { gson.fromJson<List<FormatCategory>>(it, object : TypeToken<List<FormatCategory>>() {}.type) }
        .orEmpty().also { categories = it }

    fun getFormats(): List<FormatCategory> = getCategories()

    fun setFormats(sections: List<FormatCategory>) = saveFormats(sections)

    fun formatCategories(): List<FormatCategory> = getCategories()

    fun categories(): List<FormatCategory> = getCategories()

    /** Every format of every section, sections standing as a format of their own included. */
    fun layoutFormats(): List<LayoutFormat> = getCategories().flatMap { if (it is LayoutFormat) listOf(it) else it.formats }

    @get:JvmName("formatsProperty")
    val formats: List<FormatCategory> get() = getCategories()

    suspend fun formats(): List<FormatCategory> = getCategories()

    fun getFormatSections(): List<FormatCategory> = getCategories().filter { it.isVisible }

    /** The campaigns that the sections and their formats carry, each once. */
    val campaigns: List<Campaign>
        get() = getCategories().flatMap { listOf(it) + it.formats }.mapNotNull { it.campaign }.distinctBy { it.id }

    suspend fun getAllFormatsSections(): List<FormatCategory> = getCategories()

    /** Sections older than a day are fetched again. */
    fun isOutdated(): Boolean = System.currentTimeMillis() - preferences.getLong(KEY_FETCHED, 0L) > DAY_MS

    /**
     * The sections of the workspace that [key] names ("<company id>" + [Cache.companySuffix]): those kept
     * here when it is the active workspace, for these are its sections; none for another workspace.
     */
    fun categoriesFor(key: String): List<FormatCategory> =
        if (key == "${com.dorderio.app.utilities.activeCompanyIdInt}${Cache.companySuffix()}") getCategories() else emptyList()

    /** The sections of the active workspace, as kept. */
    fun companyCategories(): List<FormatCategory> =
        categoriesFor("${com.dorderio.app.utilities.activeCompanyIdInt}${Cache.companySuffix()}")

    /** Fetches the sections of the active workspace; the ones kept when that failed. */
    suspend fun companyFormats(): List<FormatCategory> {
        fetchFormats("brand/companies/${com.dorderio.app.utilities.activeCompanyIdBase}/formats")
        return companyCategories()
    }

    /** Loads the formats of [category] of workspace [companyId] afresh; false when that failed. */
    suspend fun refreshFormat(companyId: String, category: FormatCategory): Boolean {
        val response = apiService.execute<Any>("brand/companies/$companyId/formats/${category.id}")
        val array = (response.result as? JSONArray) ?: (response.result as? org.json.JSONObject)?.optJSONArray("formats") ?: return false
        category.formats = gson.fromJson<List<LayoutFormat>>(array.toString(), object : TypeToken<List<LayoutFormat>>() {}.type).orEmpty()
        category.synced = true
        getCategories().takeIf { it.isNotEmpty() }?.let { saveFormats(it) }
        return true
    }

    /** Forgets the kept sections, so that they are fetched again (another workspace has other formats). */
    fun invalidate() {
        categories = null
        preferences.edit().remove(KEY_FORMATS).remove(KEY_FETCHED).apply()
    }

    /** After the active workspace [companyId] changed its customization, the kept sections count as outdated. */
    fun setCompanyUpdated(@Suppress("UNUSED_PARAMETER") companyId: Long, updated: Boolean) {
        if (updated) preferences.edit().remove(KEY_FETCHED).apply()
    }

    /** Keeps [sections], in the order that the user gave them (FormatOrder; those it doesn't name last); by default the ones shown, after they were changed in place. */
    fun saveFormats(sections: List<FormatCategory> = getCategories()) {
        val order = getCategoryOrder()
        categories = sections.sortedBy { order.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }
        preferences.edit().putString(KEY_FORMATS, gson.toJson(categories)).putLong(KEY_FETCHED, System.currentTimeMillis()).apply()
    }

    /** Fetches the sections from [endpoint], by default those of the active workspace. */
    suspend fun fetchFormats(endpoint: String = "brand/companies/${com.dorderio.app.utilities.activeCompanyIdBase}/formats", env: String = com.dorderio.app.AppConfig.defaultEnv(), guest: Boolean = false): ApiResponse {
        val response = apiService.execute<JSONArray>(endpoint, env = env, doNotAppendCredentials = guest)
        val array = response.result ?: return ApiResponse(false)
        val sections = gson.fromJson<List<FormatCategory>>(array.toString(), object : TypeToken<List<FormatCategory>>() {}.type).orEmpty()
        val kept = preferences.getString(KEY_FORMATS, null)
        // The user's own formats are kept on the device alone; their section leads the fetched ones.
        saveFormats(listOfNotNull(getCustomFormats().ifEmpty { null }?.toFormatCategory()) + sections)
        return ApiResponse(true, preferences.getString(KEY_FORMATS, null) != kept)
    }

    private companion object {
        const val KEY_FORMATS = "prefsKeyFormatSections"
        const val KEY_FETCHED = "prefsKeyFormatSectionsFetched"
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
