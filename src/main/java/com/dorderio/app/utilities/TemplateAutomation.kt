package com.dorderio.app.utilities

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.dorderio.app.activity.AppReopenActivity
import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.app.network.ws.PendingDesignWsPinger
import com.dorderio.core.base.getList
import com.dorderio.core.base.putTyped
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Template automation: the designs and workspaces that the server is creating for the user. The
 * requests still pending are kept in the user's preferences ("prefsKeyAutoCreateRequests") and
 * watched over the socket (PendingDesignWsPinger); progress and results show as notifications.
 */
object TemplateAutomation {
    private const val PREFS_KEY = "prefsKeyAutoCreateRequests"
    private const val CHANNEL_ID = "2.info"

    /** Guards the pending requests between a read and the write that follows it. */
    val mutex = Mutex()

    fun getPendingRequestsMutex(): Mutex = mutex

    private var cachedPendingRequests: List<PendingDesignRequest>? = null

    fun getCachedPendingRequests(): List<PendingDesignRequest>? = cachedPendingRequests

    /** The last socket message about the pending requests, until it is handled. */
    var pendingRequestsWSMessage: AutomationMessage? = null

    /** The automation started from the formats screen, while it runs. */
    var data: JSONObject? = null
        private set

    /** Requests sent from this device whose result hasn't come yet, by request id. */
    val activeRequests: MutableMap<String, PendingDesignRequest> = ConcurrentHashMap()

    /** Workspaces whose "ready" notification is still to be posted. */
    val pendingNotificationCompanyIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    internal val companyProgress: MutableMap<Long, Int> = ConcurrentHashMap()
    internal val companiesWithPreviewAction: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    internal val companiesWithOpenPreview: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    internal val companyNotifications: MutableMap<Long, NotificationCompat.Builder> = ConcurrentHashMap()
    internal val folderNotifications: MutableMap<Long, NotificationCompat.Builder> = ConcurrentHashMap()

    // region PENDING REQUESTS

    fun savePendingRequests(requests: List<PendingDesignRequest>) {
        cachedPendingRequests = requests.toList()
        preferences().putTyped(PREFS_KEY, requests, PendingRequestsListType())
    }

    fun loadPendingRequests(): List<PendingDesignRequest> =
        cachedPendingRequests ?: preferences().getList(PREFS_KEY, PendingRequestsListType())

    /** The pending requests that apply to the active workspace (see getPendingRequests). */
    suspend fun getPendingRequests(): List<PendingDesignRequest> = com.dorderio.app.utilities.getPendingRequests()

    suspend fun fetchPendingRequests(): List<PendingDesignRequest> = getPendingRequests()

    /** Reads the requests from the preferences again, then hands them to [listener]. */
    suspend fun refreshPendingRequests(listener: ((List<PendingDesignRequest>) -> Unit)? = null) {
        mutex.withLock { cachedPendingRequests = null }
        val requests = getPendingRequests()
        listener?.invoke(requests)
    }

    suspend fun addPendingRequest(request: PendingDesignRequest) = addOrUpdatePendingDesignRequest(request)

    /** Keeps a request sent from this device and watches it over the socket. */
    suspend fun addRequest(request: PendingDesignRequest) {
        activeRequests[request.id] = request
        addOrUpdatePendingDesignRequest(request)
    }

    suspend fun submitRequest(request: PendingDesignRequest) = addRequest(request)

    suspend fun removeRequest(id: String?, message: AutomationMessage? = null): Boolean = removePendingDesignRequest(id, message)

    suspend fun removePendingRequest(id: String): Boolean = removePendingDesignRequest(id, null)

    /** Drops every pending request of the workspace [companyId]. */
    suspend fun removeCompanyRequests(companyId: Long) = mutex.withLock {
        savePendingRequests(loadPendingRequests().filterNot { it.companyId == companyId })
    }

    fun clearRequestTracking(requestId: String) {
        activeRequests.remove(requestId)
        companyProgress.remove(requestId.toLongOrNull() ?: return)
    }

    /**
     * After a request was removed: the projects are refreshed, and a finished propagation lets the
     * workspace's format lists reload.
     */
    fun updatePendingRequestCache(message: AutomationMessage, propagationFinished: Boolean?, refreshedFormats: Boolean?) {
        postRefreshProjectsEvent()
        if (propagationFinished == true || refreshedFormats == true)
            notifyFormatsChanged()
    }

    /** A pending design that moved on: its stored request takes the message's project and folder. */
    suspend fun updatePendingDesign(context: Context?, requestId: String, message: AutomationMessage) {
        val updated = mutex.withLock {
            val requests = loadPendingRequests().toMutableList()
            val index = requests.indexOfFirst { it.id == requestId }
            if (index < 0) return@withLock false
            requests[index] = requests[index].also {
                message.projectId?.let { projectId -> it.projectId = projectId }
                message.folderId?.let { folderId -> it.folderId = folderId }
            }
            savePendingRequests(requests)
            true
        }
        if (updated && context != null)
            handleAutoCreationProgress(message, context, fromPush = false, automationId = requestId)
    }

    // endregion

    // region RESULTS

    /**
     * A progress or workspace message for the request [id]: progress updates the notification, a
     * finished workspace posts its "ready" notification. False when the message is neither.
     */
    suspend fun resumeAutoCreation(context: Context, id: String, message: AutomationMessage, pingWs: Boolean): Boolean {
        if (pingWs) PendingDesignWsPinger.subscribe(context)
        return if (message.status == "customization_progress")
            handleAutoCreationProgress(message, context, fromPush = !pingWs, automationId = id)
        else if (message.companyId != null) {
            handleWorkspaceReady(message.companyId, context)
            true
        } else false
    }

    /** Tells the user that the designs of a request are ready; a tap opens the app where it left off. */
    fun showCompletedNotification(context: Context, notificationId: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null)
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.system), NotificationManager.IMPORTANCE_DEFAULT))
        val intent = PendingIntent.getActivity(
            context, notificationId,
            android.content.Intent(context, AppReopenActivity::class.java).putExtra("OPENED_FROM_NOTIFICATION_ID", notificationId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.notify(
            notificationId,
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setContentTitle(context.getString(R.string.creating_new_content))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build()
        )
    }

    /**
     * A finished design request: the workspace's requests are done, or the design or folder that
     * was made opens.
     */
    suspend fun handleCompletedDesign(context: Context, payload: JSONObject?, requestId: String?, companyId: Long?) {
        if (companyId != null) {
            handleWorkspaceReady(companyId, context)
            return
        }
        val projectId = payload?.optString("project_id")?.takeIf { it.isNotEmpty() }
        val folderId = payload?.optLong("folder_id")?.takeIf { it > 0L }
        when {
            projectId != null -> loadProjectAfterAutoCreate(projectId, context, com.dorderio.app.DrawerItem.PROJECTS)
            folderId != null -> loadFolder(context, folderId, true)
            requestId != null -> Event("cmdAutomationSuccess", string = requestId, data = AutomationType.TEMPLATE).send()
        }
    }

    // endregion

    // region FLOWS

    /** A push message about an automation, as the notification handler receives it. */
    suspend fun process(context: Context, data: JSONObject) {
        val inForeground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)
        handleAutoCreationMessage(data, context, inForeground)
    }

    /**
     * Starts watching the pending automations for the formats screen; with [withDelay] the socket
     * opens once the screen has settled.
     */
    suspend fun start(activity: FragmentActivity, withDelay: Boolean = false) {
        if (withDelay) delay(1000L)
        data = JSONObject().put("started", System.currentTimeMillis())
        PendingDesignWsPinger.subscribe(activity.applicationContext)
    }

    /** Records that the automation screen works on the template [templateId]. */
    fun load(activity: Activity, templateId: Long) {
        data = JSONObject().put("template_id", templateId).put("screen", activity.javaClass.simpleName)
    }

    /** The folder [folderId] of the active workspace, loading the folders when needed. */
    suspend fun loadFolder(folderId: Long): Folder? = updateFolders(folderId)

    /** Loads the folder and, with [open], shows it. */
    suspend fun loadFolder(context: Context, folderId: Long, open: Boolean): Folder? {
        val folder = updateFolders(folderId)
        if (open && folder != null)
            openFolderAfterAutoCreate(context, folderId, folder)
        return folder
    }

    suspend fun openFolder(activity: Activity, folderId: Long) = autoCreateFolderAndOpen(activity, folderId)

    // endregion
}
