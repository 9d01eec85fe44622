package com.dorderio.app.network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dorderio.app.Dorderio
import com.dorderio.core.base.Config
import com.dorderio.core.base.getString2
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.notificationManager
import com.dorderio.wattpadcovers.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Base of the services that work on files in the background and show that work as notifications:
 * one notification a uri, its id derived from the uri ([notificationId]). A cancel button sends
 * the service its own intent with [CANCEL_NOTIFICATION] and the id; the work then learns of it
 * through [cancelNotification] and stops. The companion keeps which service shows which
 * notification and which services run, so that others can cancel through the right one.
 */
abstract class NotificationService : Service() {

    companion object {
        const val CANCEL_NOTIFICATION = "NotificationService:Internal:CANCEL_NOTIFICATION"

        /** Ids of the shown notifications, each with the class name of the service that shows it. */
        val serviceNamesByNotificationId = ConcurrentHashMap<Int, String>()
        val notificationServiceNames: ConcurrentHashMap<Int, String> get() = serviceNamesByNotificationId
        val ongoingNotifications: ConcurrentHashMap<Int, String> get() = serviceNamesByNotificationId
        fun notificationServiceNames() = serviceNamesByNotificationId
        fun serviceNames() = serviceNamesByNotificationId
        @JvmStatic fun getNotificationServices() = serviceNamesByNotificationId

        /** Class names of the services that run now. */
        val runningServices: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val runningServiceNames: Set<String> get() = runningServices
        fun runningServiceNames(): Set<String> = runningServices
        @JvmStatic @JvmName("runningServiceSet") fun getRunningServices(): Set<String> = runningServices
        @JvmStatic fun getKnownIds(): Set<String> = runningServices
        fun isInNotificationList(serviceName: String) = serviceName in runningServices

        /** The notification id of [uri]: the same uri always gets the same id. */
        @JvmStatic fun notificationId(uri: String): Int = uri.hashCode()
        fun notificationIdFor(uri: String) = notificationId(uri)
        fun notificationIdOf(uri: String) = notificationId(uri)
        fun getNotificationId(uri: String) = notificationId(uri)
        fun idFor(uri: String) = notificationId(uri)
        fun getId(uri: String) = notificationId(uri)
        fun s(uri: String) = notificationId(uri)

        /** Creates the channels of the app's file work, so that the first notification is not late. */
        fun initNotifications(context: Context) {
            ensureChannel(context, "2.success", getString2(R.string.done))
            ensureChannel(context, "3.progress", getString2(R.string.processing))
            ensureChannel(context, "4.error", getString2(R.string.error))
        }

        /** Makes the channel [id] once; the digit it starts with is its importance. */
        fun ensureChannel(context: Context, id: String, name: String): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.notificationManager.getNotificationChannel(id) == null) {
                val importance = id.substringBefore('.').toIntOrNull() ?: NotificationManager.IMPORTANCE_DEFAULT
                context.notificationManager.createNotificationChannel(NotificationChannel(id, name, importance))
            }
            return id
        }

        /** Takes down the notification [id], whichever service showed it. */
        fun cancelNotification(id: Int) {
            serviceNamesByNotificationId.remove(id)
            Dorderio.appContext().notificationManager.cancel(id)
        }

        /**
         * Cancels the work behind notification [id] through the service [T] while it runs or shows
         * the notification; else only the notification is taken down.
         */
        inline fun <reified T : NotificationService> cancelNotification(context: Context, id: Int) {
            val name = T::class.java.name
            if (name in runningServices || serviceNamesByNotificationId[id] == name)
                context.startService(Intent(context, T::class.java).putExtra(CANCEL_NOTIFICATION, id))
            else
                cancelNotification(id)
        }

        /** Cancels all the work that the service [T] shows, as on sign-out. */
        inline fun <reified T : NotificationService> cancelAll(context: Context) {
            val name = T::class.java.name
            serviceNamesByNotificationId.filterValues { it == name }.keys.forEach { cancelNotification<T>(context, it) }
        }
    }

    /** The scope of the service's work; it ends with the service. */
    val serviceScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val scope: CoroutineScope get() = serviceScope

    /** The uris whose work goes on, with their notification ids. */
    private val ongoing = ConcurrentHashMap<String, Int>()

    /** Ids whose work the user cancelled, until the work learns of it. */
    private val cancelRequests: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    protected open val progressHeading: String get() = defaultProgressHeading
    protected val defaultProgressHeading: String get() = getString2(R.string.processing)

    /** Whether the service keeps running in the foreground while it works. */
    protected open val foregroundService: Boolean = true

    protected abstract fun handleIntent(intent: Intent)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        runningServices += javaClass.name
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) return START_NOT_STICKY
        if (intent.hasExtra(CANCEL_NOTIFICATION)) {
            val id = intent.getIntExtra(CANCEL_NOTIFICATION, 0)
            val uri = ongoing.entries.firstOrNull { it.value == id }?.key
            if (uri != null) cancelForUri(uri)
            else cancelNotification(id)
            if (ongoing.isEmpty()) stopSelf()
        } else
            handleIntent(intent)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        runningServices -= javaClass.name
        serviceScope.cancel()
        super.onDestroy()
    }

    /** Whether the work on [uri] still goes on, its notification shown. */
    fun isOngoing(uri: String) = ongoing.containsKey(uri)

    /** Asks that the work on [uri] stop; it stops where it next calls [cancelNotification]. */
    fun cancelForUri(uri: String) {
        val id = notificationId(uri)
        cancelRequests += id
        notificationManager.cancel(id)
        serviceNamesByNotificationId.remove(id)
    }

    /** Whether the user asked that the work on [uri] stop. */
    fun isCanceled(uri: String) = notificationId(uri) in cancelRequests

    /** Takes down the notification of [uri]; its work goes on. */
    fun dismissNotification(uri: String) {
        val id = notificationId(uri)
        notificationManager.cancel(id)
        serviceNamesByNotificationId.remove(id)
    }

    /** Whether the work on [uri] was cancelled; if so, its notification and state are gone. */
    open fun cancelNotification(uri: String): Boolean {
        val id = notificationId(uri)
        if (!cancelRequests.remove(id)) return false
        ongoing.remove(uri)
        notificationManager.cancel(id)
        serviceNamesByNotificationId.remove(id)
        clearStatus()
        if (ongoing.isEmpty()) {
            if (foregroundService) stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
        return true
    }

    /** Forgets what the service reported of past work. */
    open fun clearStatus() {}

    /** Whether the work on [uri] was dropped (the user cancelled it), so that what comes back for it is let go. */
    open fun releaseUri(uri: String): Boolean = cancelNotification(uri)

    /** The work for [requestId] is over; the service stops with the last of it. */
    fun markFinished(requestId: String, success: Boolean) {
        ongoing.remove(requestId)
        if (!success) serviceNamesByNotificationId.remove(notificationId(requestId))
        if (ongoing.isEmpty()) {
            if (foregroundService) stopForeground(STOP_FOREGROUND_DETACH)
            stopSelf()
        }
    }

    fun newNotificationBuilder(): NotificationCompat.Builder =
        NotificationCompat.Builder(this, ensureChannel("3.progress", getString2(R.string.processing)))

    fun ensureChannel(id: String, name: String) = ensureChannel(this, id, name)

    fun notificationIcon() = R.drawable.app_logomark

    fun accentColor() = Config.accentColor ?: ContextCompat.getColor(this, R.color.accent)

    fun pendingIntentFlags() = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /** Runs [intent] on this service when the notification [tag] is tapped. */
    fun pendingServiceIntent(tag: Int, intent: Intent, flags: Int): PendingIntent =
        PendingIntent.getService(this, tag, intent.setClass(this, javaClass), flags)

    /** Opens the app, where the file work is listed. */
    /** Runs [intent] on this service again, with the notification id of [uri] as its request code. */
    fun pendingIntentFor(uri: String, intent: Intent): PendingIntent =
        PendingIntent.getService(this, notificationId(uri), intent, pendingIntentFlags())

    fun defaultContentIntent(): PendingIntent? =
        packageManager.getLaunchIntentForPackage(packageName)?.let { PendingIntent.getActivity(this, 0, it, pendingIntentFlags()) }

    /** Dismissing a notification changes nothing of the work. */
    fun deleteIntent(): PendingIntent? = null

    /** The cancel button of a progress notification; set per uri by [postNotification]. */
    private var cancelTarget: Int? = null

    fun cancelPendingIntent(): PendingIntent? = cancelTarget?.let {
        pendingServiceIntent(it, Intent().putExtra(CANCEL_NOTIFICATION, it), pendingIntentFlags())
    }

    fun setTitle(builder: NotificationCompat.Builder, title: String) {
        builder.setContentTitle(title)
    }

    fun NotificationCompat.Builder.addActionRes(icon: Int, title: Int, intent: PendingIntent): NotificationCompat.Builder =
        addAction(icon, getString2(title), intent)

    fun applyDefaults(builder: NotificationCompat.Builder) {
        builder.setSmallIcon(notificationIcon()).setColor(accentColor()).setOnlyAlertOnce(true)
    }

    /** Shows [builder] as the notification of [uri]; one that can't be [removable] stays while the work goes on. */
    fun postNotification(uri: String, builder: NotificationCompat.Builder, removable: Boolean) {
        val id = notificationId(uri)
        serviceNamesByNotificationId[id] = javaClass.name
        if (removable) ongoing.remove(uri) else ongoing[uri] = id
        val notification = builder.setOngoing(!removable).build()
        if (!removable && foregroundService) startForeground(id, notification)
        else notificationManager.notify(id, notification)
    }

    /** The progress notification of [uri]; a [temporary] one may be dismissed. */
    open fun buildProgressNotification(
        uri: String,
        text: String,
        progress: Int,
        indeterminate: Boolean,
        temporary: Boolean,
        notificationBuilder: NotificationCompat.Builder,
        log: Boolean
    ): NotificationCompat.Builder = notificationBuilder.apply {
        cancelTarget = notificationId(uri)
        setContentTitle(progressHeading)
        setContentText(text)
        setProgress(100, progress, indeterminate)
        setContentIntent(defaultContentIntent())
        applyDefaults(this)
        postNotification(uri, this, temporary)
        if (log) logInfo("Progress $progress for $uri: $text")
    }

    /** Replaces the progress of [uri] with its failure, that [retryIntent] may run again. */
    fun showFailureNotification(
        retryIntent: Intent?,
        uri: String,
        text: String,
        heading: String?,
        pendingIntent: PendingIntent?,
        keepForeground: Boolean,
        modify: ((NotificationCompat.Builder) -> Unit)?
    ) {
        serviceScope.launch { notificationManager.showFailureNotification(pendingIntent, retryIntent, this@NotificationService, uri, keepForeground, text, heading, modify) }
    }

    /** Replaces the progress of [uri] with its result. */
    fun showSuccessNotification(
        uri: String,
        text: String,
        heading: String?,
        pendingIntent: PendingIntent?,
        expectUserAction: Boolean,
        modify: ((NotificationCompat.Builder) -> Unit)?
    ) {
        val builder = NotificationCompat.Builder(this, ensureChannel(if (expectUserAction) "4.error" else "2.success", getString2(R.string.done)))
            .setContentTitle(heading ?: getString2(R.string.done))
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent ?: defaultContentIntent())
        modify?.invoke(builder)
        applyDefaults(builder)
        if (foregroundService && ongoing.keys.all { it == uri }) stopForeground(STOP_FOREGROUND_DETACH)
        postNotification(uri, builder, true)
    }
}
