package com.dorderio.app.model

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * What the app keeps in memory of the signed-in user's data between screens: the answers of the
 * backend that more than one screen reads. [clear] forgets it all, as on sign-out.
 */
object Cache {
    /** Ids of the templates bought with credits; -1 alone marks a fetched empty list. */
    val purchasedTemplateIds: MutableList<Long> = ArrayList()

    /** Card prices of the credit packs, by pack ("credits.2", "credits.3.offer" ...). */
    val CREDIT_PRICES: MutableMap<String, Double> = ConcurrentHashMap()

    /** The app flavours that the account has access to. */
    val flavors: MutableSet<String> = HashSet()

    /** The account's detail fields, by type ("first_name", "language_code" ...). */
    var userInfo: Map<String, List<String>>? = null

    /** The account as the server last described it. */
    var accountDetails: JSONObject? = null

    var companyUserCount: Int? = null

    /** The workspaces the user belongs to, as last listed. */
    var companies: List<Company>? = null

    /** The workspace listed last; a sign-in into the personal space that finds one listed fetches nothing more (MemberProfileFetch). */
    fun getLastCompany(): Company? = companies?.lastOrNull()

    /** Workspaces read one by one, by id. */
    var companyMap: MutableMap<Long, Company>? = null

    /** The members of each workspace, by its id. */
    val companyMembers: MutableMap<Long, List<JSONObject>> = ConcurrentHashMap()

    /** The active workspace's full answer of the backend; null for the personal space. */
    var companyData: JSONObject? = null

    /** Keeps the signed-in account, or forgets it and its details on sign-out. */
    fun setUser(user: JSONObject?) {
        accountDetails = user
        if (user == null) userInfo = null
    }

    /** Keeps [company] as the active one's data, or forgets it. */
    fun setCurrentCompany(company: Company?) {
        companyData = null
        if (company == null) companyMap = null
        else (companyMap ?: ConcurrentHashMap<Long, Company>().also { companyMap = it })[company.id] = company
    }

    var unitFilter: UnitFilter? = null

    var industries: List<Industry>? = null

    /** Keys of the project lists that hold PDF projects. */
    val pdfProjectKeys: MutableSet<String> = HashSet()

    val businessCategories: MutableList<BusinessCategory> = ArrayList()

    /** Other lists the screens keep, by key. */
    val storage: MutableMap<String, Any?> = ConcurrentHashMap()

    /** Pictures of the media pickers, by the picker's data key. */
    val mediaMap: MutableMap<String, MutableList<Media>> = ConcurrentHashMap()

    /** The formats of each templates list, by its data key. */
    val formats: MutableMap<String, List<LayoutFormat>> = ConcurrentHashMap()

    /** What follows a workspace's id in the keys of its format sections. */
    fun companySuffix(): String = "_formats"
    val mediaLists: MutableMap<String, MutableList<Media>> get() = mediaMap

    /** Licensed brand-kit assets, by the licence id of the item they were licensed for. */
    private val licenses: MutableMap<String, List<LibraryItem>> = ConcurrentHashMap()

    fun getLicenses(): MutableMap<String, List<LibraryItem>> = licenses

    /** The licensed media the user owns, of every kind. */
    val ownedMedia: List<LibraryItem> get() = licenses.values.flatten()

    /** Where the user is, as the account details tell it; null when unknown. */
    fun userLocation(): String? = userInfo?.get("location")?.firstOrNull()

    /** Keeps the account's [details] (objects with a "type" and a "content") and the account. */
    fun storeDetails(account: JSONObject, details: JSONArray, prefs: SharedPreferences) {
        val info = LinkedHashMap<String, MutableList<String>>()
        for (i in 0 until details.length()) {
            val detail = details.optJSONObject(i) ?: continue
            val type = detail.optString("type").takeIf { it.isNotEmpty() } ?: continue
            info.getOrPut(type) { ArrayList() } += detail.optString("content")
        }
        userInfo = info
        brandKitFields = BrandKitField.values().filter { info.containsKey(it.key) }
        accountDetails = account.put("details", details)
        prefs.edit().putString("prefsKeyDetails", details.toString()).apply()
    }

    /** The same list as [purchasedTemplateIds], under the name the template screens read. */
    val ownedTemplateIds: MutableList<Long> get() = purchasedTemplateIds

    /** The same list again, under the names the template screens add unlocked templates to. */
    val unlockedTemplates: MutableList<Long> get() = purchasedTemplateIds
    val unlockedTemplateIds: MutableList<Long> get() = purchasedTemplateIds

    /** [industries], [userInfo] and [unitFilter] under the names the onboarding screens read. */
    val industryOptions: List<Industry>? get() = industries
    val userProperties: Map<String, List<String>>? get() = userInfo
    val paperMeasureUnit: UnitFilter? get() = unitFilter

    /** The app's own ads shown between list items. */
    var ads: List<Ad>? = null

    /** The workspace's seats: bought, taken, and the count shown until the next reload. */
    var seatLimit: Int? = null
    var seatCount: Int? = null
    var seatsOverride: Int? = null

    /** The members of each workspace as the team screen lists them, by workspace id. */
    val collaborators: MutableMap<Long, MutableList<ListItem>> = ConcurrentHashMap()

    var inviteesLimit: Int? = null

    var teamMemberCount: Int? = null

    /** The permissions a new team member gets, as the server gives them. */
    var teamMemberPermissions: org.json.JSONObject? = null

    /** Elements and pictures of the editor's pickers, by the picker's data key. */
    val mediaItems: MutableMap<String, MutableList<MediaItem>> = ConcurrentHashMap()

    /** The elements of each list of the online element picker that the user holds a license for, by list key. */
    val elements: MutableMap<String, MutableList<MediaItem>> = ConcurrentHashMap()

    /** Design folders, by the data key of the list that shows them. */
    val folders: MutableMap<String, MutableList<Folder>> = ConcurrentHashMap()

    /** The same map as [folders], under the names the folder requests use. */
    val folderData: MutableMap<String, MutableList<Folder>> get() = folders
    val folderLists: MutableMap<String, MutableList<Folder>> get() = folders

    /** Folders as loaded one level at a time, by company and parent folder. */
    val folderCache: MutableMap<String, List<Folder>> = ConcurrentHashMap()

    /** Boards of the social accounts, by the picker's data key. */
    val boards: MutableMap<String, MutableList<ScheduledPost.BoardEntry>> = ConcurrentHashMap()

    var scheduledPosts: MutableList<ScheduledPost>? = null

    /** The projects of each list the screens show, by the list's data key. */
    val projectLists: MutableMap<String, MutableList<Project>> = ConcurrentHashMap()
    val projectsByKey: MutableMap<String, MutableList<Project>> get() = projectLists

    /** The profile fields the user keeps in the brand kit, in their order. */
    var brandKitFields: List<BrandKitField>? = null

    /** When each list was last fetched, by its data key: one fetched lately is not fetched again as its screen opens. */
    val refreshTimestamps: MutableMap<String, Long> = ConcurrentHashMap()

    fun clear() {
        purchasedTemplateIds.clear()
        flavors.clear()
        userInfo = null
        accountDetails = null
        companyUserCount = null
        companies = null
        companyMap = null
        companyMembers.clear()
        companyData = null
        unitFilter = null
        industries = null
        pdfProjectKeys.clear()
        businessCategories.clear()
        storage.clear()
        mediaMap.clear()
        licenses.clear()
        projectLists.clear()
        collaborators.clear()
        ads = null
        seatLimit = null
        seatCount = null
        seatsOverride = null
        inviteesLimit = null
        teamMemberCount = null
        teamMemberPermissions = null
        mediaItems.clear()
        folders.clear()
        folderCache.clear()
        boards.clear()
        scheduledPosts = null
        brandKitFields = null
        refreshTimestamps.clear()
    }
}
