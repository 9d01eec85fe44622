/*
 * Shows the members of the active workspace as a list under two header rows: an invite-and-search
 * form (or an upgrade prompt) and, when a design is passed in, a checkbox per member that grants
 * or removes that design's permission. refreshFromNetwork runs up to three loaders at once.
 * loadWorkspaceUsers sends one batched memberships request per workspace id and stores the results
 * in Cache.collaborators and in the pagination state for dataKey. The list is then filled from the
 * search result or from that cache through getInitialItems. currentSearch is state shared by the
 * search field, dataKey, the request query, the cache writes and the empty view. Actions chosen in
 * the user options dialog come back through onEventMainThread as contact, copy link, delete or
 * reinvite.
 */
package com.dorderio.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.activity.AccountSetupActivity
import com.dorderio.app.activity.DesktopFeaturesActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.model.DesignPermission
import com.dorderio.app.model.Permission
import com.dorderio.app.model.Event
import com.dorderio.app.model.ListItem
import com.dorderio.app.model.Project
import com.dorderio.app.model.pagination
import com.dorderio.app.model.paginationFor
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.UserRepository
import com.dorderio.app.network.isConnectionError
import com.dorderio.app.network.model.NetworkResponse
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.canAddSeats
import com.dorderio.app.utilities.canCreateSharedWorkspace as canCreateBusiness
import com.dorderio.app.utilities.canManageTeam
import com.dorderio.app.utilities.activeCompanyIdBase as companyIdString
import com.dorderio.app.utilities.currentCompany
import com.dorderio.app.utilities.activeCompanyIdInt as currentCompanyId
import com.dorderio.app.utilities.currentUserId
import com.dorderio.app.utilities.gone
import com.dorderio.app.utilities.hasShutterstock as hasShutterstockAccess
import com.dorderio.app.utilities.hasTeamAccess
import com.dorderio.app.utilities.isCompanyFlow as isCompanyWorkspace
import com.dorderio.app.utilities.isEnterpriseUser
import com.dorderio.app.utilities.isPdfEditor as isPdfEditorApp
import com.dorderio.app.utilities.isTeamMember
import com.dorderio.app.utilities.isTeamOwner
import com.dorderio.app.utilities.isValidEmail
import com.dorderio.app.utilities.isVideoEditor as isVideoEditorApp
import com.dorderio.app.utilities.memberOfSharedWorkspaceIds as joinedWorkspaceIds
import com.dorderio.app.utilities.mapObjectsTo
import com.dorderio.app.utilities.sharedWorkspaceId as personalWorkspaceId
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.app.utilities.stockImagesInMillions as shutterstockImageMillions
import com.dorderio.app.utilities.toJsonBody
import com.dorderio.app.utilities.toProject
import com.dorderio.app.widget.UserAction
import com.dorderio.core.base.formattedString
import com.dorderio.core.base.quantityString
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.string
import com.dorderio.core.base.stringValue
import com.dorderio.core.base.userPrefs
import com.dorderio.core.util.alertCompatCustom
import com.dorderio.core.util.animateVisibility
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.bind
import com.dorderio.core.util.bindOptional
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.clearError as clear
import com.dorderio.core.util.circleCrop
import com.dorderio.core.util.copyToClipboardWithoutLabel
import com.dorderio.core.util.isOnline
import com.dorderio.core.util.showDialog as display
import com.dorderio.core.util.launchCatching
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.setOnEditorDone as onInternationalActionDone
import com.dorderio.core.util.onTextChanged
import com.dorderio.core.util.openActivity
import com.dorderio.core.util.runConcurrently
import com.dorderio.core.util.setErrorById as showError
import com.dorderio.core.util.setError as showErrorText
import com.dorderio.core.util.textString
import com.dorderio.core.util.toObject
import com.dorderio.core.util.toast
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

@AndroidEntryPoint
class Team : HiltPaginatedRecyclerFragment<ListItem>() {
    companion object {
        /**
         * View type of the second header row when the user has team access: the invite form plus
         * the member search field.
         */
        private const val ADD_AND_SEARCH_VIEW = 10
        /**
         * View type of the second header row when the user lacks team access: the upgrade prompt
         * with an optional create-workspace button.
         */
        private const val UPGRADE_VIEW = 11
        /**
         * Page size for company workspaces. A page that returns at least this many rows leaves
         * hasMore set, so fetchItems asks for the next page.
         */
        private const val PAGINATION_LIMIT = 20

        // Invitee limit from the server minus one, else the default team size
        val LIMIT: Int
            get() = Cache.inviteesLimit?.let { it - 1 } ?: Constants.defaultTeamLimit

        // Member count from the server minus one, else the size of the cached member list
        val Long.userCount: Int
            get() = Cache.teamMemberCount?.let { it - 1 } ?: Cache.collaborators[this]?.size ?: 0
    }

    /**
     * Set from the fragment arguments in onCreate and replaced on cmdUpdateProject. When non-null
     * the screen is in design-sharing mode: checkboxes show, collaborators span every cached
     * workspace, and the design's permissions are loaded.
     */
    internal var project: Project? = null
    override val screen: Screen = Screen.TEAM

    /**
     * Trimmed text of the search field. When non-empty it extends dataKey, empties
     * getInitialItems, adds a q parameter to requests and stops results from being written to
     * Cache.collaborators.
     */
    private var currentSearch = ""

    // -2 is the header view type
    override fun getItemLayoutId(viewType: Int): Int = when (viewType) {
        -2 -> if (isCompanyWorkspace) R.layout.item_team_header_company else R.layout.item_team_header
        // The footer keeps the base class's layout. Any other type without a case, including -3
        // from headerViewType, falls to the item_user row.
        FOOTER_VIEW -> super.getItemLayoutId(viewType)
        ADD_AND_SEARCH_VIEW -> R.layout.item_team_add_and_search
        UPGRADE_VIEW -> R.layout.item_team_upgrade
        else -> R.layout.item_user
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null result leaves the screen in plain team mode.
        project = arguments?.toProject()
    }

    /**
     * Position 0 is the workspace header and position 1 is the add/search row or the upgrade row,
     * as chosen in headerViewType.
     */
    override val headerViewCount: Int
        get() = 2

    /**
     * Two columns are used only in landscape with a compact height, so rows are not stretched
     * across a wide, short screen.
     */
    override val spanCount: Int
        get() = if (isLandscape && compactHeightNow) 2 else 1

    /**
     * During a search the cached members are hidden, so only server search results reach the list.
     * Without a search, an uncached workspace yields an empty list instead of null.
     */
    override fun getInitialItems(): List<ListItem> = (if (currentSearch.isEmpty()) collaborators else null).orEmpty()

    /**
     * Only company workspaces page through fetchItems(false). Other workspaces load up to LIMIT +
     * 1 members in a single request during refresh.
     */
    override val paginated: Boolean
        get() = isCompanyWorkspace

    override fun headerViewType(position: Int): Int = when {
        position == 1 && hasTeamAccess -> ADD_AND_SEARCH_VIEW
        position == 1 -> UPGRADE_VIEW
        // The first header becomes -3 for a non-company owner who is not a team member and has no
        // shared workspace id yet (null or 0). Every other case uses the regular header.
        !isCompanyWorkspace && personalWorkspaceId.let { it == null || it == 0L } && isTeamOwner && !isTeamMember -> -3
        else -> -2
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<ListItem> = when (viewType) {
        -2 -> HeaderViewHolder(v)
        FOOTER_VIEW -> super.createViewHolder(v, viewType)
        ADD_AND_SEARCH_VIEW -> AddAndSearchUsersViewHolder(v)
        UPGRADE_VIEW -> UpgradeViewHolder(v)
        else -> ViewHolder(v)
    }

    /**
     * The empty view can appear only while searching, so a team without members still shows its
     * header rows instead of an empty screen.
     */
    override fun canShowEmptyView(): Boolean = currentSearch.isNotEmpty() && super.canShowEmptyView()

    override fun onItemClick(v: View, position: Int) {
        val item = items[position]
        // In sharing mode a tap on an active row flips its checkbox, and the checkbox listener
        // then sends the grant or revoke request. Pending invites only open the options dialog.
        if (project != null && item.isActive) {
            val cbShared = v.findViewById<View>(R.id.cbShared) as? CompoundButton
            // A disabled checkbox is left alone so pending rows cannot be toggled this way.
            if (cbShared != null && cbShared.isEnabled) cbShared.isChecked = !cbShared.isChecked
        } else if (item.companyId == workspaceId && canManageTeam) {
            // Options are offered only for rows of the current workspace and only to users who can
            // manage the team, the same rule that shows bMore.
            toolbarActivity?.showDialog(
                DialogScreen.USER_OPTIONS.create().withArgs("argCompanyId" to item.companyId, "argUserId" to item.userId)
            )
        }
    }

    /**
     * In personal sharing mode, members of all cached workspaces are merged, keeping active
     * members and the current workspace's pending invites. For example, with cache {5: [A active,
     * B pending], 7: [C pending]} and workspace 5, the result is A, B. In other modes this is the
     * current workspace's cached list, or null when there is no id or no entry.
     */
    private val collaborators: List<ListItem>?
        get() {
            val wid = workspaceId
            return if (!isCompanyWorkspace && project != null)
                Cache.collaborators.values.asSequence().flatten().filter { it.isActive || it.companyId == wid }.toList()
            else
                wid?.let { Cache.collaborators[it] }
        }

    /**
     * Keeps pagination offsets and refresh timestamps apart per company and per query. For
     * example, base key K with company 42 and search "ann" gives "K_42_ann".
     */
    override val dataKey: String
        get() = (if (isCompanyWorkspace) "${super.dataKey}_$workspaceId" else super.dataKey) +
                if (currentSearch.isNotEmpty()) "_$currentSearch" else ""

    /**
     * A row for one member or pending invite. In sharing mode its checkbox mirrors whether that
     * user holds a permission on the project.
     */
    internal open inner class ViewHolder(v: View) : UserViewHolder(v) {
        val cbShared: CompoundButton by bind<CompoundButton>(R.id.cbShared)
        private val bMore: View by bind<View>(R.id.bMore)
        private val ivAvatar: ImageView by bind<ImageView>(R.id.ivAvatar)
        private val tvEmail: TextView by bind<TextView>(R.id.tvEmail)
        private val tvName: TextView by bind<TextView>(R.id.tvName)
        private val tvStatus: TextView by bind<TextView>(R.id.tvStatus)

        /**
         * Listeners are attached once per holder, so they look up the item at the holder's current
         * position when they fire, not the item first bound.
         */
        init {
            // The project is captured here, so a project replaced later by cmdUpdateProject is not
            // seen by this holder's listener.
            val currentProject = project
            if (currentProject == null) {
                cbShared.isVisible = false
            } else {
                cbShared.setOnCheckedChangeListener { _, isChecked ->
                    val user = diffAdapterPosition?.let { items[it] }
                    val permission = user?.permissionFor(currentProject)
                    // Only act when the new state differs from the permissions already known
                    if (user != null && isChecked != (permission != null) && user.isActive && isOnline()) {
                        if (isChecked) {
                            // Grants the "shared" role on this design to the user's identifier
                            // through a POST to the design's permissions endpoint.
                            FirestarterK<Any>(
                                url = String.format("brand/companies/%1\$s/designs/%2\$d/permissions", companyIdString, currentProject.id),
                                body = DesignPermission(user = user.userIdentifier, role = "shared").toJsonObject().toJsonBody(),
                                host = AppConfig.apiBaseUrl
                            ) { result ->
                                if (result.result != null) {
                                    // Known permissions are forgotten, so the refetch loads them with the new one.
                                    currentProject.userPermissions = null
                                    // The reload then runs loadPermissions, because
                                    // doInitialRefreshFromNetwork returns true while the
                                    // permissions are unknown.
                                    invalidate()
                                } else {
                                    // Unchecking re-enters this listener, but the guard sees no
                                    // known permission and so sends no second request.
                                    cbShared.isChecked = false
                                    showErrorToast()
                                }
                            }
                        } else if (permission != null) {
                            // Deletes the permission by its own id rather than by user, so the id
                            // from the loaded list is required.
                            FirestarterK<Any>(
                                url = String.format(
                                    "brand/companies/%1\$s/designs/%2\$d/permissions/%3\$d",
                                    companyIdString, currentProject.id, permission.id
                                ),
                                host = AppConfig.apiBaseUrl,
                                method = MethodType.DELETE
                            ) { result ->
                                if (result.status == 200 || result.status == 204) {
                                    // Removes the permission locally without a reload, so later
                                    // binds of this row show it unchecked.
                                    currentProject.userPermissions = currentProject.userPermissions?.minus(permission)?.toMutableList()
                                } else {
                                    // Rechecking re-enters the listener, but the permission is
                                    // still known, so the guard skips any request.
                                    cbShared.isChecked = true
                                    showErrorToast()
                                }
                            }
                        }
                    }
                }
            }

            // The more button is wired only for users who can manage the team and is hidden for
            // everyone else.
            if (canManageTeam)
                onViewClick(bMore) { position ->
                    val item = items[position]
                    toolbarActivity?.showDialog(
                        DialogScreen.USER_OPTIONS.create().withArgs("argCompanyId" to item.companyId, "argUserId" to item.userId)
                    )
                }
            else bMore.isVisible = false
        }

        override fun onInitialize(position: Int, item: ListItem) {
            // Inactive items are pending invites. They get a disabled checkbox and email, and a
            // status line in place of the name.
            val isActive = item.isActive

            cbShared.isEnabled = isActive
            tvEmail.isEnabled = isActive
            // Setting the state here also fires the checked listener, but the value matches the
            // known permission, so no request is sent while binding.
            cbShared.isChecked = item.permissionFor(project) != null

            // Avatars are cropped to a circle on load.
            loadImage(item.avatarUrl, ivAvatar, modification = { it.circleCrop() })

            tvEmail.text = item.email
            tvName.text = item.fullName
            tvName.isVisible = isActive
            tvStatus.isVisible = !isActive

            if (canManageTeam) {
                // Rows from other workspaces merged in sharing mode get no options button,
                // matching the check in onItemClick.
                bMore.isVisible = item.companyId == workspaceId
            }
        }
    }

    // Item Views

    private inner class HeaderViewHolder(v: View) : ItemViewHolder(v) {
        /**
         * The binding is nullable and the text is set only when the inflated header layout
         * contains this view.
         */
        val tvInvite: TextView? by bindOptional<TextView>(R.id.tvInvite)

        init {
            val tvShutterstock = v.findViewById<View>(R.id.tvShutterstock) as? TextView
            if (hasShutterstockAccess) {
                // The count is held at one or more, so the header never reads zero million images.
                val millions = max(1, shutterstockImageMillions())
                tvShutterstock?.text = formattedString(R.string.share_access_to_d_million_shutterstock_images_and_vectors, millions)
            } else {
                (tvShutterstock?.parent as? View)?.gone()
            }
        }

        override fun onBind(position: Int) {
            // Read on every bind so a limit updated from the server shows the next time the header
            // is drawn.
            tvInvite?.text = quantityString(R.plurals.p_invite_up_to_d_users, LIMIT)
        }
    }

    internal inner class AddAndSearchUsersViewHolder(v: View) : ItemViewHolder(v) {
        /**
         * The pending debounced search, cancelled on every keystroke and when the search is
         * submitted.
         */
        private var searchJob: Job? = null

        private val tilEmails: TextInputLayout by bind<TextInputLayout>(R.id.tilEmails)
        private val tilSearch: TextInputLayout by bind<TextInputLayout>(R.id.tilSearch)
        internal val etEmails: TextView by bind<TextView>(R.id.etEmails)
        private val etSearch: TextView by bind<TextView>(R.id.etSearch)
        private val bInvite: View by bind<View>(R.id.bInvite)
        private val tvCollaborate: TextView by bind<TextView>(R.id.tvCollaborate)
        private val tvDescription: TextView by bind<TextView>(R.id.tvDescription)
        internal val progressMain: View by bind<View>(R.id.progressMain)

        init {
            if (isCompanyWorkspace)
                // The title is shown only in the company header variant.
                v.findViewById<View>(R.id.tvTitle).isVisible = true

            if (project != null)
                // Names the design being shared when the screen is in sharing mode.
                tvCollaborate.text = formattedString(R.string.choose_who_you_want_to_collaborate_with_on_s, project!!.title)

            if (isCompanyWorkspace) {
                tilEmails.isExpandedHintEnabled = false
                tilEmails.setHint(R.string.type_your_teammates_emails_here)
            }

            // The keyboard's done action behaves like a tap on the invite button.
            etEmails.onInternationalActionDone { bInvite.performClick() }
            // Any edit clears the error left by the last invite attempt.
            etEmails.onTextChanged { _, _, _, _ -> etEmails.clear() }

            // Submitting cancels the pending debounce and applies the query at once.
            etSearch.onInternationalActionDone {
                searchJob?.cancel()
                currentSearch = etSearch.text.toString().trim()
                invalidate()
            }
            etSearch.onTextChanged { _, _, _, _ ->
                searchJob?.cancel()
                // Each change restarts a 500 ms timer, so quick typing of "ann" causes one reload
                // after the pause instead of three.
                searchJob = lifecycleScope.launch {
                    delay(500L)
                    currentSearch = etSearch.text.toString().trim()
                    invalidate()
                }
            }

            bInvite.setOnClickListener {
                val wid = workspaceId
                val memberPermissions = Cache.teamMemberPermissions
                val emails = etEmails.textString().split(",", " ", "\n").mapTo(ArrayList()) { it.trim() }
                emails.removeAll { it.isEmpty() }
                // Leaves out addresses already in the list and the user's own address, keeping the
                // typed order. Only these addresses are sent.
                val newEmails = emails.minus(items.mapNotNullTo(LinkedHashSet()) { it.email })
                    .minus(userPrefs().stringValue("user_email"))

                // Taps are ignored while an invite is in progress or the device is offline.
                if (progressMain.visibility != View.VISIBLE && isOnline()) {
                    if (!hasTeamAccess) {
                        showUpgrade(activity, if (project != null) "Share design" else "Share Pro+", proPlus = true)
                    } else if (wid != null && wid != 0L && Cache.collaborators.containsKey(wid)) {
                        if (emails.isEmpty()) {
                            etEmails.showError(R.string.please_enter_valid_emails_separated_by_comma)
                        } else if (emails.size != emails.filter { isValidEmail(it) }.size) {
                            // One malformed address rejects the whole input.
                            etEmails.showError(R.string.please_enter_valid_emails_separated_by_comma)
                        } else if (emails.remove(userPrefs().stringValue("user_email")) && emails.isEmpty()) {
                            // Removing the own address from emails means that input made only of
                            // the user's own address gets its own message.
                            etEmails.showError(R.string.forever_alone)
                        } else if (newEmails.size > LIMIT - wid.userCount) {
                            // For example, with LIMIT 9 and 7 counted members, 2 remain. Typing 3
                            // new addresses shows "up to 2 more". With 0 remaining and seats for
                            // sale, the desktop message appears and the desktop features screen
                            // opens.
                            val remaining = LIMIT - wid.userCount
                            val seatsPurchasable = canAddSeats
                            if (remaining > 0)
                                etEmails.showErrorText(quantityString(R.plurals.p_invite_up_to_d_more_users, remaining))
                            else if (seatsPurchasable)
                                etEmails.showError(R.string.check_out_our_desktop_version)
                            if (seatsPurchasable)
                                openActivity<DesktopFeaturesActivity>("argReason" to "Add seats")
                        } else if (newEmails.isEmpty()) {
                            // Every address typed was already a member, so the field is cleared
                            // and nothing is sent.
                            etEmails.text = null
                        } else {
                            // The progress view shown here blocks repeated taps until the invite
                            // finishes.
                            progressMain.animateVisibility(View.VISIBLE)
                            // Uses the cached member permissions when present. Otherwise they are
                            // fetched first on the activity's scope.
                            if (memberPermissions != null) {
                                invite(wid, memberPermissions, newEmails)
                            } else {
                                activity?.lifecycleScope?.launch {
                                    val permissions = repository.fetchMemberPermissions()
                                    if (permissions != null) {
                                        invite(wid, permissions, newEmails)
                                    } else {
                                        // Hides the progress again so the form can be used after
                                        // the failed permissions fetch.
                                        progressMain.isVisible = false
                                        showErrorToast()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        private fun invite(sharedWorkspaceId: Long, memberPermissions: JSONObject, emails: Collection<String>) {
            // Runs on the background dispatcher and passes this holder to the fragment-level
            // invite together with the workspace id, permissions and addresses.
            lifecycleScope.launch(backgroundDispatcher) {
                this@Team.invite(this@AddAndSearchUsersViewHolder, sharedWorkspaceId, memberPermissions, emails)
            }
        }

        override fun onBind(position: Int) {
            val wid = workspaceId
            val limit = LIMIT
            // Without team access the form always shows, and tapping it leads to the upgrade
            // screen. With access it needs cached members, a known invitee limit for companies,
            // and room or buyable seats. For example, LIMIT 9 with 9 counted members and no
            // buyable seats hides it.
            val showInvitation = !hasTeamAccess || wid != null && wid != 0L && Cache.collaborators.containsKey(wid) &&
                    (!isCompanyWorkspace || Cache.inviteesLimit != null) && (wid.userCount < limit || canAddSeats)
            // Only in sharing mode do the collaborators decide the collaborate caption and the
            // search threshold.
            val projectCollaborators = if (project != null) collaborators else null
            etEmails.clear()

            // The hint is set only when seats are known to be limited. A null unlimitedSeats
            // leaves the layout's hint.
            if (currentCompany?.unlimitedSeats == false)
                etEmails.hint = quantityString(R.plurals.p_invite_up_to_d_users, limit)

            tvDescription.isVisible = showInvitation && isCompanyWorkspace
            tilEmails.isVisible = showInvitation
            bInvite.isVisible = showInvitation
            tvCollaborate.isVisible = !projectCollaborators.isNullOrEmpty()
            val memberCount = projectCollaborators?.size ?: Cache.collaborators[wid ?: 0L]?.size ?: 0
            // The search field appears only when the team is larger than the default team size.
            tilSearch.isVisible = memberCount > Constants.defaultTeamLimit
        }
    }

    private inner class UpgradeViewHolder(v: View) : ItemViewHolder(v) {
        init {
            val bUpgrade = v.findViewById<View>(R.id.bUpgrade)
            bUpgrade.setOnClickListener {
                activity?.let {
                    // Opens the upgrade screen with a reason naming the design-sharing or team
                    // entry point.
                    showUpgrade(it, if (project != null) "Share design" else "Share Pro+", proPlus = true)
                }
            }

            val bCreateBusiness = v.findViewById<View>(R.id.bCreateBusiness)
            // Workspace creation is offered only when canCreateBusiness allows it. Otherwise the
            // button is hidden.
            if (canCreateBusiness)
                bCreateBusiness.setOnClickListener {
                    openActivity<AccountSetupActivity>("argSkipWelcome" to true, "argReason" to "Create workspace from team")
                }
            else
                bCreateBusiness.isVisible = false
        }
    }

    /**
     * The personal shared workspace, when set and non-zero, plus joined workspaces in sharing
     * mode. For example, personal 5 and joined [7, 9] with a project give [5, 7, 9]. Without a
     * project they give [5], and with personal 0 and no project the list is empty.
     */
    private val sharedWorkspaceIds: List<Long>
        get() = personalWorkspaceId?.takeIf { it != 0L }?.let { listOf(it) }.orEmpty() +
                if (project != null) joinedWorkspaceIds else emptyList()

    /**
     * An active company id of 1 is replaced by the personal shared workspace id, which may be
     * null.
     */
    private val workspaceId: Long?
        get() = currentCompanyId.let { if (it == 1L) personalWorkspaceId else it }

    override val doInitialRefreshFromNetwork: Boolean
        get() {
            // Users without team access never refresh on open.
            if (hasTeamAccess) {
                if (super.doInitialRefreshFromNetwork || currentSearch.isNotEmpty())
                    return true

                // A design whose permissions are not loaded always needs a network load.
                if (project != null && project?.permissions == null)
                    return true

                if (isCompanyWorkspace) {
                    // A company needs its members cached, its invitee limit known and, unless the
                    // user is enterprise, its member count known.
                    if (!Cache.collaborators.containsKey(currentCompanyId) ||
                        Cache.teamMemberCount == null && !isEnterpriseUser || Cache.inviteesLimit == null
                    )
                        return true
                } else {
                    if (personalWorkspaceId == null)
                        return true

                    // A team member whose shared workspace id is still 0 reloads so the workspace
                    // id can be resolved.
                    if (personalWorkspaceId == 0L && isTeamMember)
                        return true

                    // Any shared workspace missing from the member cache forces a refresh.
                    if (sharedWorkspaceIds.any { !Cache.collaborators.containsKey(it) })
                        return true
                }
            }

            return false
        }

    override fun fetchItems(refresh: Boolean) {
        if (refresh) {
            // A full refresh reloads everything. Otherwise the next page starts at the offset
            // stored for dataKey and is appended after the current items.
            refreshFromNetwork()
        } else {
            lifecycleScope.launchSafely {
                val (status, users) = loadWorkspaceUsers(listOf(currentCompanyId), PAGINATION_LIMIT, paginationFor(dataKey).offset)
                when {
                    isConnectionError(status) -> toast(R.string.please_check_your_internet_connection_and_try_again)
                    users == null -> showErrorToast()
                    else -> addItemsAt(items.size, users)
                }
                // Runs after errors too, so the loading state always ends.
                onRefreshFinished()
            }
        }
    }

    override fun refreshFromNetwork() {
        // Without team access the spinner is stopped and no request is made.
        if (!hasTeamAccess) {
            onRefreshFinished()
            return
        }

        // The three loaders can each record a failing status, and the last one written wins. Any
        // recorded status shows an error instead of replacing the items.
        var lastErrorStatus: Int? = null
        // Filled only during a search. Otherwise the items come from the cache through
        // getInitialItems.
        var searchResult: List<ListItem>? = null

        suspend fun loadWorkspaceUsers(ids: List<Long>) {
            // The query is captured before the request, so the result is kept as search results
            // only if a search was active when it started.
            val search = currentSearch
            // Personal workspaces ask for one row past the invite limit. For example, LIMIT 9
            // requests 10 members.
            val (status, users) = this@Team.loadWorkspaceUsers(ids, if (isCompanyWorkspace) PAGINATION_LIMIT else LIMIT + 1)
            if (users == null) lastErrorStatus = status
            else if (search.isNotEmpty()) searchResult = users
        }

        lifecycleScope.launchCatching(backgroundDispatcher, block = {
            val isCompany = isCompanyWorkspace

            suspend fun loadWorkspaces() {
                // A company workspace needs only its own member list.
                if (isCompany) {
                    loadWorkspaceUsers(listOf(currentCompanyId))
                    return
                }

                val workspacesResponse = repository.fetchWorkspaces(true)
                if (workspacesResponse is NetworkResponse.Success) {
                    val allWorkspaces = workspacesResponse.data
                    val ids = sharedWorkspaceIds
                    val isMember = isTeamMember
                    // Loads the shared workspaces when the current workspace is one of them, or
                    // when the user is not a member.
                    if (ids.isNotEmpty() && (workspaceId?.let { it in ids } == true || !isMember)) {
                        loadWorkspaceUsers(ids)
                    } else if (!isMember) {
                        // A non-member with no usable ids only refreshes user details and redraws
                        // the headers. No member list is loaded.
                        val response = repository.fetchUserDetails { }
                        when {
                            response !is UserDetailsResponse.Success ->
                                lastErrorStatus = (response as? UserDetailsResponse.Fail)?.errorResult?.status ?: 999
                            !isTeamOwner -> withContext(mainDispatcher) {
                                // The adapter is touched only if the refresh was not cancelled
                                // meanwhile.
                                if (this@launchCatching.isActive) notifyDataSetChanged()
                            }
                            else -> withContext(mainDispatcher) {
                                if (this@launchCatching.isActive && allWorkspaces.isNotEmpty()) notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A member whose workspace is not yet among the ids looks up the company,
                        // stores its id as the personal shared workspace, and then loads that
                        // workspace.
                        val companyResponse = repository.fetchCompany(companyIdString)
                        if (companyResponse is NetworkResponse.Success) {
                            personalWorkspaceId = companyResponse.data.id
                            loadWorkspaceUsers(sharedWorkspaceIds)
                        }
                        if (companyResponse is NetworkResponse.Error) lastErrorStatus = companyResponse.code
                    }
                }
                if (workspacesResponse is NetworkResponse.Error) lastErrorStatus = workspacesResponse.code
            }

            suspend fun loadPermissions() {
                // Fetches the design's permissions, which the checkboxes in ViewHolder compare
                // against.
                val result = repository.request<Any>(
                    String.format("brand/companies/%1\$s/designs/%2\$d/permissions", companyIdString, project!!.id),
                    host = AppConfig.apiBaseUrl
                )
                // A missing result or one that is not an array yields null, and its status is then
                // recorded as the error.
                val permissions = (result.result as JSONArray?)?.toString()
                    ?.toObject(object : TypeToken<MutableList<Permission>>() {})
                if (permissions == null) {
                    lastErrorStatus = result.status
                    return
                }
                project?.userPermissions = permissions
                // Redraws the rows so their checkboxes reflect the loaded permissions.
                if (project != null) withContext(mainDispatcher) {
                    notifyDataSetChanged()
                }
            }

            suspend fun loadMemberCountAndLimit() {
                // Only errors are read here. The count check is skipped for unlimited seats,
                // enterprise users, or a search with both cached values present.
                val response = repository.fetchMemberCountAndLimit()
                if (response is NetworkResponse.Error) lastErrorStatus = response.code
            }

            runConcurrently(
                { loadWorkspaces() },
                if (project != null && project?.permissions == null) ({ loadPermissions() }) else null,
                if (isCompanyWorkspace && currentCompany?.unlimitedSeats != true && !isEnterpriseUser &&
                    !(currentSearch.isNotEmpty() && Cache.teamMemberCount != null && Cache.inviteesLimit != null)
                ) ({ loadMemberCountAndLimit() }) else null
            )

            withContext(mainDispatcher) {
                // Runs after all concurrent loaders have finished, on the main thread.
                val status = lastErrorStatus
                when {
                    status != null && isConnectionError(status) ->
                        toast(R.string.please_check_your_internet_connection_and_try_again)
                    status != null -> showErrorToast()
                    else -> setItems(searchResult ?: getInitialItems())
                }
                onRefreshFinished()
            }
        })
    }

    /**
     * Sends one batched GET per workspace id and returns a status with the merged users, or with
     * null on failure. For example, ids [42] in a company with limit 20, first 0 and search "a b"
     * request "brand/companies/42/memberships/team?limit=20&first=0&q=a+b".
     */
    private suspend fun loadWorkspaceUsers(ids: List<Long>, limit: Int, first: Int = 0): Pair<Int, List<ListItem>?> =
        withContext(backgroundDispatcher) {
            // Key and query are read once, so pagination and cache writes match the request even
            // if the search changes while it runs.
            val key = dataKey
            val search = currentSearch

            val (responses, response) = repository.batch(ids.map { wid ->
                Triple("brand/companies/$wid/memberships${if (isCompanyWorkspace) "/team" else ""}?limit=$limit&first=$first${if (search.isNotEmpty()) {
                    "&q=" + URLEncoder.encode(search, "utf-8")
                } else {
                    ""
                }}", MethodType.GET, null)
            })
            val ownUserId = currentUserId
            val ownWorkspaceId = personalWorkspaceId

            // 207 is a multi-status response, which only counts as a success if every part succeeded
            if (response.status == 207 && responses.all { it.status == 200 || it.status == 204 }) {
                val content = mutableListOf<ListItem>()
                for (result in responses) {
                    // Maps each response back to the workspace id at the same position as its
                    // request.
                    val wid = ids[responses.indexOf(result)]
                    val users = (result.result as JSONArray?)?.mapObjectsTo(ArrayList(), LoadWorkspaceUsersMapper(wid))
                    // The user's own entry is always dropped from search results. Without a search
                    // it stays only in the user's personal workspace.
                    users?.removeAll { it.userId?.toString() == ownUserId && (search.isNotEmpty() || it.companyId != ownWorkspaceId) }
                    if (users != null) content.addAll(users)

                    if (isCompanyWorkspace) {
                        val count = (result.result as JSONArray?)?.length() ?: 0
                        // Pagination is kept only for company workspaces, which hold a single id,
                        // so this runs once per call.
                        val pagination = paginationFor(key)
                        if (first == 0) {
                            // A first page replaces the cached member list, but search results
                            // never go into the cache.
                            if (search.isEmpty()) Cache.collaborators[wid] = users ?: ArrayList()
                            setRefreshTimestamp(key)
                            pagination.offset = count
                        } else {
                            if (search.isEmpty() && users != null) Cache.collaborators[wid]?.addAll(users)
                            // For example, with limit 20 the first page of 20 sets offset 20 and
                            // hasMore true. A next page of 7 moves offset to 27 and hasMore to
                            // false.
                            pagination.offset += count
                        }
                        pagination.hasMore = count >= limit
                    } else if (search.isEmpty()) {
                        // Personal workspaces load everything at once, so their cache entry is
                        // simply replaced.
                        Cache.collaborators[wid] = users ?: ArrayList()
                    }
                }

                // A success is reported as 200 whatever each part returned.
                200 to content
            } else {
                // Reports the first failing part's status, or the overall batch status when every
                // part succeeded but the batch did not return 207.
                val errorCode = responses.firstOrNull {
                    it.status != 200 && it.status != 204
                }?.status ?: response.status

                errorCode to null
            }
        }

    fun onEventMainThread(event: Event) {
        when (event.name) {
            "cmdExecuteAction" -> when (event.data as? UserAction) {
                UserAction.CONTACT -> {
                    items.firstOrNull { it.userId == event.obj2 }?.let { user ->
                        Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"

                            // The subject replaces "Dorderio", ignoring case, with the company
                            // name or, when there is none, with the PDF or video editor name.
                            putExtra(Intent.EXTRA_SUBJECT, string(R.string.your_invitation_to_join_dorderio).replace("Dorderio", currentCompany?.name ?: when {
                                isPdfEditorApp -> string(R.string.app_pdf_editor)
                                isVideoEditorApp -> string(R.string.app_video_editor)
                                else -> "Dorderio"
                            }, true))
                            // The body is the user's invite link, and the recipient is added only
                            // when an email is known.
                            putExtra(Intent.EXTRA_TEXT, user.inviteLink)

                            if (user.email != null)
                                putExtra(Intent.EXTRA_EMAIL, arrayOf(user.email))
                        }.let(::startActivity)
                    }
                }
                UserAction.COPY_LINK -> {
                    items.firstOrNull { it.userId == event.obj2 }?.let { user ->
                        user.inviteLink?.let {
                            // The link is copied only when the user has one.
                            activity?.copyToClipboardWithoutLabel(it, R.string.link_copied_to_clipboard, R.string.error)
                        }
                    }
                }
                UserAction.DELETE -> {
                    items.firstOrNull { it.userId == event.obj2 }?.let { user ->
                        if (!user.isActive) {
                            revokeInvitation(user)
                        } else if (isOnline()) {
                            alertCompatCustom(
                                string(R.string.are_you_sure_q),
                                message = if (!isCompanyWorkspace) {
                                    // Personal teams are warned about losing benefits and shared
                                    // designs. Company teams get no message.
                                    formattedString(
                                        R.string.s_will_lose_access_to_all_pro_plus_benefits_and_all_your_shared_designs,
                                        user.fullName ?: user.userId.toString()
                                    )
                                } else {
                                    null
                                }
                            ) {
                                // A confirmed removal is handed to RemoveMemberListener for this
                                // fragment and user.
                                positiveButton(R.string.remove_user, RemoveMemberListener(this@Team, user)::removeMember)
                                cancelButton { }
                            }.display()
                        }
                    }
                }
                UserAction.REINVITE -> {
                    items.firstOrNull { it.userId == event.obj2 }?.let { user ->
                        lifecycleScope.launchSafely { updateMembershipInviteDate(user) }
                    }
                }
                else -> Unit
            }
            "cmdUpdateProject" -> {
                // Only updates to the project currently shown are taken.
                if (event.project == project) {
                    project = event.project as? Project
                    // Stores the updated project in the arguments so onCreate restores it after
                    // recreation. A null project returns without writing.
                    arguments?.putString("argProject", project?.toJson() ?: return)
                }
            }
            "cmdEditorCloseAndGo" -> activity?.finish()
            "cmdNotifyProUnlocked" -> if (hasTeamAccess)
                // Unlocking Pro reloads the list so team headers and members appear.
                invalidate()
        }
    }

    /** Refreshes the list again after [delay] ms while the screen is still shown. */
    fun scheduleRefresh(delay: Long) {
        // The isAdded check skips the refresh when the fragment has left its activity before the
        // delay ends.
        view?.postDelayed({ if (isAdded) refresh() }, delay)
    }

    fun revokeInvitation(item: ListItem) {
        if (isOnline()) {
            // Deletes the pending membership by its company and user id. Offline calls do nothing,
            // and the result goes to RevokeInvitationResponseHandler.
            FirestarterK<JSONObject?>(
                url = String.format("brand/companies/%1\$s/memberships/%2\$s", item.companyId, item.userId),
                host = AppConfig.apiBaseUrl,
                method = MethodType.DELETE,
                completion = RevokeInvitationResponseHandler(item, this)
            )
        }
    }

    @Inject lateinit var userRepository: UserRepository

    /** The app's requests to the backend. */
    internal val repository get() = Dorderio.repository
}
