/*
 * Keeps one websocket open while template automation requests are pending and routes their
 * completion messages to the current subscriber. subscribe cancels any queued close, records the
 * context weakly and delivers a stored finished message. It then either closes the socket when
 * nothing is pending, reuses the existing socket, or builds a new one whose open handler sends the
 * pending-request subscription. unsubscribe closes the socket on the process scope, so a later
 * subscribe can cancel that close. All state lives in the object's mutable fields and is shared by
 * every caller.
 */
package com.dorderio.app.network.ws

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.Cache
import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.currentUserId
import com.dorderio.core.util.defaultDispatcher
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.launchSafelyOn
import com.dorderio.core.util.launchScope
import com.dorderio.core.util.contextScope
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.toolbarActivityOf
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.util.withDispatcher
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PendingDesignWsPinger {
    /**
     * Null means no connection. closeSocket resets it, and openWsSocket sets it only after both
     * listeners are attached.
     */
    internal var socket: SocketConnection? = null
    /**
     * Replaced by resetSocketBuilder after every close, so each new socket comes from a fresh
     * builder.
     */
    private var socketBuilder = newSocketBuilder()
    /**
     * Held weakly so this process-wide object does not keep a closed screen's context alive.
     */
    private var listener: WeakReference<Context>? = null
    /** The subscriber, as the message listener reaches it. */
    internal val contextRef: WeakReference<Context>? get() = listener

    /**
     * The close launched by unsubscribe. subscribe and resubscribeIfActive cancel it so a queued
     * close cannot tear down a socket a new subscriber needs.
     */
    private var closingJob: Job? = null

    /**
     * A finished message that arrived with no foreground subscriber and a null companyId. It is
     * handed to the next subscriber and then cleared, and only one is held.
     */
    var pendingMessage: AutomationMessage? = null

    fun subscribe(
        listener: Context,
        force: Boolean = false,
        onOpen: (suspend () -> Unit)? = null
    ) {
        // Cancelled before the subscription launches, so the earlier unsubscribe's close cannot
        // run after it.
        closingJob?.cancel(CancellationException("New subscriber $listener"))
        listener.contextScope.launchSafely { subscribeSuspending(listener, force, onOpen) }
    }

    private suspend fun subscribeSuspending(
        context: Context,
        force: Boolean = false,
        onOpen: (suspend () -> Unit)? = null
    ) {
        logDebug("PendingDesignWsPinger socket subscribe")
        val scope = context.contextScope
        listener = WeakReference(context)

        pendingMessage?.let { message ->
            withContext(uiDispatcher) { onPendingDesignRequestCompleted(context, message) }
        }
        pendingMessage = null

        val pendingRequests = TemplateAutomation.fetchPendingRequests()
        // With nothing pending and no force, the socket is closed rather than kept idle.
        if (pendingRequests.isEmpty() && !force) return closeSocket()

        if (socket != null) {
            // A forced subscribe on a socket that is not yet open only rebinds both listeners to
            // the new scope. The open handler then runs onOpen and subscribes.
            if (force && socket?.state != SocketState.OPEN) {
                socket?.setOnOpenListener(scope, onOpen)
                socket?.setMessageListener(scope)
                return
            }
            withContext(ioDispatcher) {
                // Launched without waiting, since the socket is already usable and the
                // subscription below need not wait for onOpen.
                onOpen?.let { scope.launch { it() } }
                subscribeToPendingDesigns(pendingRequests)
            }
        } else {
            // With no socket, the subscription is deferred to the open handler that openWsSocket
            // installs.
            openWsSocket(scope, onOpen)
        }
    }

    /**
     * Does nothing unless the given context's toolbar activity is active. It resubscribes only
     * when the socket is not connected or the recorded subscriber is gone or inactive.
     */
    internal suspend fun resubscribeIfActive(listener: Context?) {
        if (listener?.toolbarActivityOf?.isActive() == true) {
            closingJob?.cancel(CancellationException("New subscriber $listener"))

            if (
                socket?.state?.isConnected != true ||
                    this.listener?.get()?.toolbarActivityOf?.isActive() != true
            ) {
                subscribeSuspending(listener)
            }
        }
    }

    /**
     * A null list triggers a fresh fetch. The result is null when there is no socket.
     */
    private suspend fun subscribeToPendingDesigns(pendingRequests: List<PendingDesignRequest>? = null): Unit? =
        withDispatcher(ioDispatcher) {
            val requests = pendingRequests ?: TemplateAutomation.fetchPendingRequests()
            socket?.subscribeTo(requests)
        }

    fun unsubscribe() {
        logDebug("PendingDesignWsPinger socket unsubscribe")
        // Runs on the process lifecycle scope so the close outlives the caller's context. Errors
        // are ignored.
        closingJob = ProcessLifecycleOwner.get().lifecycleScope.launchSafelyOn(ioDispatcher, {
            closeSocket()

            listener = null
        }, onError = {})
    }

    /**
     * Order matters: close the socket, drop the reference, then dispose and rebuild the builder
     * for the next openWsSocket.
     */
    internal suspend fun closeSocket() {
        withDispatcher(ioDispatcher) {
            socket?.close()
            socket = null
            resetSocketBuilder()
        }
    }

    private suspend fun openWsSocket(
        scope: CoroutineScope,
        onOpen: (suspend () -> Unit)?
    ): SocketConnection? = withDispatcher(ioDispatcher) {
        val newSocket = socketBuilder.createWebSocket()
        newSocket.setMessageListener(scope)
        newSocket.setOnOpenListener(scope, onOpen).also { socket = it }
    }

    /**
     * Each socket gets the configured URL and a ping every 30 seconds.
     */
    private fun newSocketBuilder() =
        SocketBuilder
            .forUrl(AppConfig.socketUrl)
            .pingInterval(30, TimeUnit.SECONDS)

    fun resetSocketBuilder() {
        socketBuilder.dispose()
        socketBuilder = newSocketBuilder()
    }

    private fun SocketConnection.setMessageListener(scope: CoroutineScope) {
        // The listener routes each message by its automation's status. Without a live subscriber,
        // only the latest finished one is kept; an earlier unread one is overwritten.
        setMessageListener(PendingDesignWsPingerMessageListener(scope))
    }

    private fun SocketConnection.setOnOpenListener(
        scope: CoroutineScope,
        onOpen: (suspend () -> Unit)?
    ): SocketConnection = on("open") {
        // onOpen runs before the subscription is sent, and the pending list is refetched at that
        // moment.
        scope.launch {
            onOpen?.invoke()
            subscribeToPendingDesigns()
        }
    }

    suspend fun onPendingDesignRequestCompleted(
        context: Context,
        message: AutomationMessage,
        inForeground: Boolean = true
    ) {
        // For company messages, a linked templates folder ends handling here. For personal
        // messages, the request's tracking is dropped and its notification shown when a
        // notificationId exists.
        if (message.companyId != null) {
            if (message.linkedTemplatesFolderId != null) return
        } else {
            message.notificationId?.let { notificationId ->
                message.requestId?.let { requestId ->
                    TemplateAutomation.activeRequests.remove(requestId)
                    withContext(mainDispatcher) {
                        TemplateAutomation.clearRequestTracking(requestId)
                    }
                }

                withContext(defaultDispatcher) {
                    TemplateAutomation.showCompletedNotification(context, notificationId)
                }
            }
        }

        // The notification above is already shown. Only the design handling waits for the next
        // subscriber.
        if (!inForeground && message.companyId == null) {
            pendingMessage = message
            return
        }

        TemplateAutomation.handleCompletedDesign(
            context,
            message.payload,
            message.requestId,
            message.companyId
        )
    }

    suspend fun removePendingDesignRequest(
        idToRemove: String,
        message: AutomationMessage,
        context: Context?
    ): Boolean {
        // Rejects messages whose origin lacks the prefix expected for their kind. A null origin
        // passes. For example, a company message with origin designs_from_campaign_automation
        // returns false.
        if (message.companyId != null) {
            val origin = message.origin
            if (origin != null && !origin.startsWith("linked_workspace_templates_forced_propagation")) return false
        } else if (message.requestId != null && message.linkedTemplatesFolderId != null) {
            val origin = message.origin
            if (origin != null && !origin.startsWith("designs_from_campaign_automation")) return false
        }

        val removed = TemplateAutomation.removeRequest(idToRemove, message)
        // If the request was not removed, no cache is touched and false is returned.
        if (!removed) return removed

        if (message.requestId != null) {
            Cache.folders.remove(
                "Folder_${Screen.USER_PROJECTS.key}_${currentUserId}_${activeCompanyIdBase}_${message.requestId}"
            )
        }

        val companyId = message.companyId
        var refreshedFormats: Boolean? = null
        var propagationFinished: Boolean? = null

        // For linked templates propagation, the category's sync state and its cache entries, and
        // each format's cache entries, are cleared. After a 3 second wait the category is
        // refreshed. refreshedFormats stays null when the category is not found.
        if (companyId != null && message.linkedTemplatesFolderId != null) {
            val categories = Dorderio.formatsRepository.categoriesFor("$companyId${Cache.companySuffix()}")
            val category = categories.find { it.id == message.linkedTemplatesFolderId.toString() }
            refreshedFormats = if (category != null) {
                category.syncToken = null
                category.synced = false
                val categoryKey = "${Screen.TEMPLATES.key}_${companyId}_${category.name}_ALL_FORMATS"
                Cache.formats.remove(categoryKey)
                Cache.folders.remove(categoryKey)

                category.formats.forEach { format ->
                    val formatKey = "${Screen.TEMPLATES.key}_${companyId}_${format.name}"
                    Cache.formats.remove(formatKey)
                    Cache.folders.remove(formatKey)
                }

                delay(3000)
                Dorderio.formatsRepository.refreshFormat(companyId.toString(), category)
            } else {
                null
            }
            // Read from the list fetched before the delay. It is true only when no category is
            // still in progress.
            propagationFinished = categories.none { it.isInProgress }
        } else if (companyId != null) {
            // Company requests without a linked folder are removed in the context's scope without
            // waiting.
            context.launchScope.launch {
                TemplateAutomation.removeCompanyRequests(companyId)
            }
        }

        withContext(mainDispatcher) {
            TemplateAutomation.updatePendingRequestCache(message, propagationFinished, refreshedFormats)
        }

        // Re-sends the subscription with a freshly fetched pending list after the removal.
        withContext(ioDispatcher) {
            subscribeToPendingDesigns()
        }

        return removed
    }
}
