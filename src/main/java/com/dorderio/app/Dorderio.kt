package com.dorderio.app

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.dorderio.app.model.DesignRepository
import com.dorderio.app.activity.AppReopenActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.model.VersionedEndpointsRepository
import com.dorderio.app.network.ConfigService
import com.dorderio.app.network.ExpensesRepository
import com.dorderio.app.network.Repository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.SessionListener
import com.dorderio.app.utilities.handleAutoCreationMessage
import com.dorderio.app.utilities.httpClient
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.portLegacyPreferences
import com.dorderio.core.base.Config
import com.dorderio.core.base.PrefsRegistry
import com.dorderio.core.base.setup
import com.dorderio.core.util.LogListener
import com.dorderio.core.util.initPicasso
import com.dorderio.core.util.logThrowable
import com.google.firebase.FirebaseApp
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import com.stripe.android.PaymentConfiguration
import io.sentry.Hint
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The application: Hilt_Dorderio injects the repositories below before [onCreate] goes on, and the
 * companion hands them, the server config and the app's scope to the rest of the code.
 */
open class Dorderio : Hilt_Dorderio(), SubscriptionObserver, OneSignal.OSNotificationOpenedHandler,
    OneSignal.OSRemoteNotificationReceivedHandler {

    // Set by DaggerHiltComponents_ApplicationC.SingletonCImpl.injectDorderioMembers.
    lateinit var repository: Repository
    lateinit var configService: ConfigService
    lateinit var userRepository: UserRepository
    lateinit var formatsRepository: FormatsRepository
    lateinit var versionedEndpointsRepository: VersionedEndpointsRepository
    lateinit var sizeRepository: SizeRepository
    lateinit var designRepository: DesignRepository
    lateinit var expensesRepository: ExpensesRepository
    lateinit var appConfig: app.di.AppConfig

    /** The user that the push registration in progress belongs to. */
    override var userId: String = ""

    /** Sentry only reports once an init with a DSN has enabled it. */
    val isSentryEnabled: Boolean
        get() = Sentry.isEnabled()

    /** Declared here so that EventBus, which looks only at the class's own methods, finds it. */
    override fun onEventMainThread(event: Event) = super.onEventMainThread(event)

    /** The config loader of the start-up steps is the config service. */
    fun configLoader(): ConfigService = configService

    /** A tapped push opens once an activity is at hand. */
    override fun notificationOpened(result: OSNotificationOpenedResult) =
        withActivity(OpenNotificationInContext(result.notification))

    /** OneSignal's notification service extension (manifest meta-data) hands every push here first. */
    override fun remoteNotificationReceived(context: Context, event: OSNotificationReceivedEvent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        appScope.launch { manager.remoteNotificationReceived(context, event.notification, event.notification.androidNotificationId, event) }
    }

    override fun onCreate() {
        app = this
        // Firebase reads its project from the resources; without them it stays off.
        FirebaseApp.initializeApp(this)
        // The default preferences are registered before injection, as the repositories read them.
        PrefsRegistry.getOrCreatePreferences(this)
        // Gson reads a MediaItem as the kind that it is (LicenseableDeserialization).
        setup(com.dorderio.app.model.LicenseableDeserialization.registerAdapter(com.google.gson.GsonBuilder()).create()) { }
        // The showcases keep whether they were shown in preferences of their own (ShowcaseKt).
        PrefsRegistry.addTargets("material_showcaseview_prefs").preloadPreferences(this)
        // Picasso takes one instance a process; an application created again in the same process keeps the first.
        try { initPicasso(httpClient()) } catch (e: IllegalStateException) { }
        initLogs()
        super<Hilt_Dorderio>.onCreate()
        super<SubscriptionObserver>.onCreate()

        registerActivityLifecycleCallbacks(CurrentActivityTracker)
        Config.sessionListener = SessionListener(repository, appScope, appConfig)
        Config.fragmentLifecycleCallbacks = FragmentLifecycleListener()
        Config.screens = Screen.values().toList()
        SentryAndroid.init(this, SentryOptionsConfigurer())
        SentrySetup(this).setupSentry(this)
        portLegacyPreferences()
        // Stripe's Google Pay requests (GooglePay.jsonFactory) carry the app's publishable key.
        PaymentConfiguration.init(this, getString(R.string.stripe_publishable_key))
        OneSignal.setNotificationOpenedHandler(this)

        appScope.launch(appConfig.io) {
            try {
                loadConfigOnCreate()
                config = onCreateLoadConfig()
                versionedEndpointsRepository.getAllEndpoints()
                formatsRepository.getAllFormatsSections()
                onCreateNotifications()
                onCreateTwitter()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logThrowable(Log.WARN, "Start-up config load failed", e)
            }
        }
    }

    /** Errors go to the crash reporter and the analytics log, warnings and info to the log only. */
    private fun initLogs() {
        LogListener.add(LogListener(ErrorStringLogger, CrashAndAnalyticsErrorLogger, ErrorThrowableLogger), Log.ERROR, Log.ASSERT)
        LogListener.add(LogListener(WarningStringLogger, WarningStringThrowableLogger, WarningThrowableLogger), Log.WARN)
        LogListener.add(LogListener(InfoStringLogger, AnalyticsErrorLogger, InfoThrowableLogger), Log.INFO)
        // The shared code logs through the same listeners.
        com.dorderio.multiplatform.data.core.util.MultiplatformLogger.instance = LogAdapter()
    }

    /** Keeps the resumed activity, and hands it to the blocks that wait for one. */
    private object CurrentActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
            val waiting = synchronized(pendingActions) { pendingActions.toList().also { pendingActions.clear() } }
            waiting.forEach { it(activity) }
        }

        override fun onActivityPaused(activity: Activity) {
            if (currentActivity?.get() === activity) currentActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        lateinit var app: Dorderio

        /** The pages of a template list that comes whole in one answer, as the grid templates do. */
        fun maxPages(): Int = 1

        private var currentActivity: WeakReference<Activity>? = null
        private val pendingActions = ArrayList<(Activity) -> Unit>()

        /** The scope of work that outlives any screen. */
        val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        fun appScope() = appScope
        fun applicationScope() = appScope
        val coroutineScope: CoroutineScope get() = appScope
        val scope: CoroutineScope get() = appScope

        fun appContext(): Context = app

        val repository: Repository get() = app.repository
        fun repository() = repository
        val configService: ConfigService get() = app.configService
        fun configService() = configService
        val configLoader: ConfigService get() = app.configService
        val userRepository: UserRepository get() = app.userRepository
        val formatsRepository: FormatsRepository get() = app.formatsRepository
        fun formatsRepository() = formatsRepository
        val versionedEndpointsRepository: VersionedEndpointsRepository get() = app.versionedEndpointsRepository
        fun versionedEndpointsRepository() = versionedEndpointsRepository
        val sizeRepository: SizeRepository get() = app.sizeRepository
        val designRepository: DesignRepository get() = app.designRepository
        val expensesRepository: ExpensesRepository get() = app.expensesRepository

        /** The server config last loaded, null until the first load. */
        @Volatile
        var config: JSONObject? = null
        fun config(): JSONObject? = config
        val instanceConfig: JSONObject? get() = config
        val serverConfig: JSONObject? get() = config
        val mobileSettings: JSONObject? get() = config
        val supported: JSONObject? get() = config?.optJSONObject("supported")
        /** The email domains that may not register, as the config lists them. */
        val emailProviderBlacklist: Set<String>? get() = config?.optJSONArray("email_provider_blacklist")?.let { a -> (0 until a.length()).mapTo(HashSet()) { a.optString(it) } }

        /** The count shown on the notifications badge. */
        var notificationCount = 0

        @JvmName("updateNotificationCount")
        fun setNotificationCount(count: Int) {
            notificationCount = count
        }

        var showingLogin = false
        var loginResult: Any? = null
        var launchedIAP = false
        var launchedIapData: Any? = null

        private var loggingOut = false

        @JvmName("updateLoggingOut")
        fun setLoggingOut(loggingOut: Boolean) {
            this.loggingOut = loggingOut
        }

        private var redirectHandled = false
        fun markRedirectHandled(handled: Boolean) {
            redirectHandled = handled
        }
        fun isRedirectHandled() = redirectHandled

        /** A link to open once the user has signed in. */
        var pendingDeepLink: (() -> android.net.Uri?)? = null

        @JvmName("updatePendingDeepLink")
        fun setPendingDeepLink(link: () -> android.net.Uri?) {
            pendingDeepLink = link
        }

        /** Runs [action] with the resumed activity, now or once one resumes. */
        fun withActivity(action: (Activity) -> Unit) {
            val activity = currentActivity?.get()
            if (activity != null && !activity.isFinishing) action(activity)
            else synchronized(pendingActions) { pendingActions.add(action) }
        }
        /** Runs [action] with the first activity that resumes after now while the user is signed in. */
        fun afterSignIn(action: (Activity) -> Unit) {
            synchronized(pendingActions) { pendingActions.add { if (isSignedIn) action(it) else afterSignIn(action) } }
        }
        fun withCurrentActivity(action: (Activity) -> Unit) = withActivity(action)
        fun runWithActivity(action: (Activity) -> Unit) = withActivity(action)
        fun runWhenReady(action: (Activity) -> Unit) = withActivity(action)

        /** Launches [block] in the app's scope; a failure is logged, not thrown. */
        fun launchSafely(block: suspend CoroutineScope.() -> Unit) = appScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logThrowable(Log.ERROR, e)
            }
        }
        fun launchAsync(block: suspend CoroutineScope.() -> Unit) = appScope.launch(Dispatchers.IO) { block() }

        /** A tapped push: the app reopens on the notifications screen, in the push's workspace or folder. */
        fun openNotification(context: Context, data: JSONObject?) {
            context.startActivity(Intent(context, AppReopenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(AppReopenActivity.openNotificationsScreenExtra, true)
                .putExtra("argCompanyId", data?.optLong("company_id") ?: 0L)
                .putExtra("argFolderId", data?.optLong("folder_id") ?: 0L))
        }

        /**
         * True when the push is about the user's design automations, which the app shows itself;
         * any other push is left to OneSignal to show.
         */
        suspend fun handleRemoteNotification(context: Context, title: String?, body: String?, data: JSONObject?, notificationId: Int): Boolean {
            if (data == null) return false
            Log.i("Dorderio", "Push $notificationId: $title")
            val inForeground = currentActivity?.get() != null
            // Only a push with an automation status, or one while the app waits on a request, is about them.
            if (!data.has("status") && com.dorderio.app.utilities.TemplateAutomation.fetchPendingRequests().isEmpty()) return false
            return handleAutoCreationMessage(data, context, inForeground)
        }

        /** Sentry's options: events pass [beforeSend], scopes are tagged with the user. */
        @JvmStatic
        fun configureSentry(options: SentryAndroidOptions) {
            // Without a DSN in the manifest, an empty one keeps Sentry off instead of failing.
            if (options.dsn == null) options.dsn = ""
            options.release = "${BuildConfig.APPLICATION_ID}@${BuildConfig.VERSION_NAME}+${BuildConfig.VERSION_CODE}"
            options.environment = AppConfig.environment
            options.beforeSend = DorderioBeforeSend()
            Sentry.configureScope(SentryScopeConfigurer())
        }

        @JvmStatic
        fun configureScope(scope: IScope) {
            scope.setTag("user_id", UserIdProvider())
        }

        /** Events are sent unchanged, tagged with the environment. */
        @JvmStatic
        fun beforeSend(event: SentryEvent, hint: Hint): SentryEvent {
            event.setTag("environment", AppConfig.environment)
            return event
        }
    }
}
