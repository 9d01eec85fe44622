/*
 * Sends this device's push identifiers, the OneSignal id and the Firebase token, to the server by
 * repeating the login request with them attached. onCreate registers for events, and
 * onEventMainThread either starts the flow or stops waiting on OneSignal.
 * silentSignInAfterPushSubscription first fetches a missing Firebase token, then posts the login.
 * While the OneSignal id is still absent it keeps this object registered as a OneSignal observer,
 * and onOSSubscriptionChanged feeds that id back in. userId holds the user from the start, so
 * later callbacks drop their work after a logout or user switch.
 */
package com.dorderio.app

import com.dorderio.app.model.Event
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.silentSignInLock
import com.dorderio.app.utilities.currentUserId
import com.dorderio.app.utilities.getOneSignalId
import com.dorderio.app.utilities.signInBuilder
import com.dorderio.app.utilities.getStoredPassword
import com.dorderio.app.utilities.registerForEvents
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.logError
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.logWarning
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException

interface SubscriptionObserver : OSSubscriptionObserver {
    /**
     * User captured in silentSignInAfterPushSubscription; the OneSignal and request callbacks
     * compare it with currentUserId.
     */
    var userId: String

    fun onEventMainThread(event: Event) {
        if (event.command == "cmdRegisterPushSubscription")
            // An empty event text counts as no token, so the token is fetched from Firebase; the
            // OneSignal id defaults to getOneSignalId().
            silentSignInAfterPushSubscription(firebaseToken = event.text?.takeIf { it.isNotEmpty() })
        else if (event.command == "cmdCancelPushRegistration")
            OneSignal.removeSubscriptionObserver(this)
    }

    /**
     * A logout, a user switch or a running silent sign-in removes this observer and registers
     * nothing.
     */
    override fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges?) {
        if (userId != currentUserId) {
            logInfo("Logged out or user changed, cancelling push subscription")
            OneSignal.removeSubscriptionObserver(this)
        } else if (silentSignInLock().isLocked) {
            logInfo("Silent sign in in progress, cancelling push subscription")
            OneSignal.removeSubscriptionObserver(this)
        } else {
            // Without an id in the new state the observer stays registered and waits for the next
            // change.
            stateChanges?.to?.userId?.let { oneSignalId ->
                logInfo("Push subscription complete")
                OneSignal.removeSubscriptionObserver(this)
                // The Firebase token comes from its default, the value cached in utilities.
                silentSignInAfterPushSubscription(oneSignalId = oneSignalId)
            }
        }
    }

    fun onCreate() {
        registerForEvents()
    }

    private fun silentSignInAfterPushSubscription(
        firebaseToken: String? = com.dorderio.app.utilities.firebaseToken,
        oneSignalId: String? = getOneSignalId()
    ) {
        // Proceeds only when the flag exists and is false: an absent flag stops here, true stops,
        // and false continues.
        if (getDefaultPrefs().run { !contains("prefsKeyPushRegistered") || getBoolean("prefsKeyPushRegistered") }) {
            OneSignal.removeSubscriptionObserver(this)
            return
        }

        if (firebaseToken == null) {
            logInfo("Fetch Firebase token and register on server")
            // The lookup is asynchronous, and the listener calls back in with a non-null token, so
            // this branch runs at most once per chain.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                val token = try {
                    task.result
                } catch (e: CancellationException) {
                    // Cancellation is rethrown; any other failure is logged and treated as no
                    // token.
                    throw e
                } catch (t: Throwable) {
                    logThrowable(5, t)
                    null
                }

                // Only a real token is cached; the empty fallback is passed on but never stored.
                if (token != null)
                    com.dorderio.app.utilities.firebaseToken = token

                // An empty token prevents fetching it again
                silentSignInAfterPushSubscription(firebaseToken = token ?: "")
            }
        } else {
            logInfo("Wait for push subscription and register on server")

            // This snapshot is read again by the request completion and by
            // onOSSubscriptionChanged.
            userId = currentUserId

            if (userId != currentUserId)
                logInfo("Logged out or user changed, cancelling push subscription")
            else if (silentSignInLock().isLocked) {
                logInfo("Silent sign in in progress, cancelling push subscription")
                OneSignal.removeSubscriptionObserver(this)
            } else if (oneSignalId == null && firebaseToken.isEmpty()) {
                logInfo("Waiting for push subscription")
                OneSignal.addSubscriptionObserver(this)
            } else {
                logInfo("Registering push subscription")

                val googleToken = getDefaultPrefs().getString("userProfileKeyGoogleToken")
                val facebookToken = getDefaultPrefs().getString("userProfileKeyFacebookToken")
                val authId = getDefaultPrefs().getString("auth_id")
                val userEmail = getDefaultPrefs().getString("user_email")

                val authToken = getStoredPassword()

                val json = signInBuilder

                // Each identifier is attached only when present, so a request may carry just one
                // of them.
                if (oneSignalId != null)
                    json.put("onesignal", oneSignalId)

                if (firebaseToken.isNotEmpty())
                    json.put("push_token", firebaseToken)

                // Without any stored credentials the request is skipped
                run registration@{
                    // Credentials are tried in the order Google, Facebook, stored password; with
                    // both social tokens set, only the Google one is sent.
                    when {
                        googleToken.isNotEmpty() -> {
                            json.put("auth_type", "google").put("auth_token", googleToken)
                            if (authId.isNotEmpty()) json.put("auth_id", authId)
                            if (userEmail.isNotEmpty()) json.put("email", userEmail)
                        }
                        facebookToken.isNotEmpty() -> {
                            json.put("auth_type", "facebook").put("auth_token", facebookToken)
                            if (authId.isNotEmpty()) json.put("auth_id", authId)
                            if (userEmail.isNotEmpty()) json.put("email", userEmail)
                        }
                        // The password branch adds email even when it is empty.
                        authToken.isNotEmpty() -> json.put("email", userEmail).put("password", authToken)
                        else -> {
                            logError(Exception("User has no authentication data"))
                            return@registration
                        }
                    }

                    FirestarterK<Any>(
                        endpoint = "business/users/login", params = json.toRequestBody(), env = AppConfig.serverUrl(), method = MethodType.POST,
                        completion = {
                            when {
                                // Runs when the response arrives, so the user is checked again
                                // before anything is stored.
                                userId != currentUserId ->
                                    logInfo("Logged out or user changed, cancelling push subscription")
                                it.text != null && it.code == HttpURLConnection.HTTP_OK -> {
                                    // The flag is set only when both identifiers went out; with
                                    // one missing it stays false, so a later call retries.
                                    if (oneSignalId != null && firebaseToken.isNotEmpty()) {
                                        logInfo("Successfully registered push subscription!")
                                        getDefaultPrefs().putBoolean("prefsKeyPushRegistered", true)
                                    } else if (oneSignalId == null)
                                        logWarning("Successfully registered push subscription! But OneSignal token still missing")
                                    else
                                        logWarning("Successfully registered push subscription! But Firebase token still missing")
                                }
                                else -> logWarning("Failed to register push subscription, ${it.code}")
                            }
                        }
                    )
                }

                // Runs whether or not the request was sent, so a registration that carried only
                // the Firebase token is repeated once OneSignal reports its id.
                if (oneSignalId == null) {
                    logInfo("Waiting for push subscription")
                    OneSignal.addSubscriptionObserver(this)
                }
            }
        }
    }
}
