/*
 * Tracks an app usage session in the default preferences, so the id, start time and pause time
 * outlive the process, with zero or empty meaning unset. The public entry points read the clock on
 * the caller's thread, then launch on the app scope's background dispatcher and change state only
 * under one mutex. Transitions therefore apply in the order the lock is acquired. Each transition
 * may launch another coroutine that checks notification settings and then sends a prefixed session
 * event with the id and times.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.Dorderio
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getLong
import com.dorderio.core.base.getString
import com.dorderio.core.base.putLong
import com.dorderio.core.base.putString
import com.dorderio.core.base.remove
import com.dorderio.core.util.backgroundDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object Session {
    const val SESSION_PREFIX = "_session."
    private const val SESSION_START_EVENT_TYPE = SESSION_PREFIX + "start"
    private const val SESSION_STOP_EVENT_TYPE = SESSION_PREFIX + "stop"
    private const val SESSION_PAUSE_EVENT_TYPE = SESSION_PREFIX + "pause"
    private const val SESSION_RESUME_EVENT_TYPE = SESSION_PREFIX + "resume"

    //region Sessions

    private var sessionStart: Long
        get() {
            return getDefaultPrefs().getLong("prefsKeySessionStart")
        }
        set(value) {
            // A zero or negative value removes the key, so isStarted reads false afterwards. The
            // same rule holds for sessionEnd, and for sessionId with an empty string.
            if (value > 0)
                getDefaultPrefs().putLong("prefsKeySessionStart", value)
            else
                getDefaultPrefs().remove("prefsKeySessionStart")
        }
    private var sessionEnd: Long
        get() = getDefaultPrefs().getLong("prefsKeySessionEnd")
        set(value) {
            if (value > 0)
                getDefaultPrefs().putLong("prefsKeySessionEnd", value)
            else
                getDefaultPrefs().remove("prefsKeySessionEnd")
        }
    private var sessionId: String
        get() = getDefaultPrefs().getString("prefsKeySessionId")
        set(value) {
            if (value.isNotEmpty())
                getDefaultPrefs().putString("prefsKeySessionId", value)
            else
                getDefaultPrefs().remove("prefsKeySessionId")
        }
    private val idStartEnd: Triple<String, Long, Long> get() = Triple(sessionId, sessionStart, sessionEnd)
    private val isStarted get() = sessionStart > 0L
    /**
     * A nonzero end time marks the session as paused, and resuming clears it back to zero.
     */
    private val isPaused get() = sessionEnd > 0L
    val mutex = Mutex()
    var pendingEvents: JSONArray = JSONArray()

    /**
     * Pending extra attributes, kept in a thread-safe map.
     */
    var pendingEndpointAttributes: MutableMap<String, Any> = ConcurrentHashMap()

    fun storePendingEvents(events: JSONArray) {
        pendingEvents = events
    }

    /**
     * Reads all three fields under the lock so the snapshot is not mixed from two transitions.
     */
    suspend fun getIdStartEndLocked(): Triple<String, Long, Long> = mutex.withLock {
        idStartEnd
    }

    fun pauseInBackground(context: Context, sendEvent: Boolean = true) {
        // The time is taken before launching, so the pause records the moment of the call even if
        // the lock is held for a while.
        val now = System.currentTimeMillis()

        Dorderio.appScope.launch(backgroundDispatcher) {
            mutex.withLock {
                recordPause(context, now, sendEvent)
            }
        }
    }

    fun resumeInBackground(context: Context) {
        Dorderio.appScope.launch(backgroundDispatcher) {
            mutex.withLock {
                // Resume has an effect only on a started, paused session; otherwise nothing is
                // changed or sent.
                if (isStarted && isPaused) {
                    sessionEnd = 0
                    checkNotificationsEnabledAndSendEvent(context, SESSION_RESUME_EVENT_TYPE, endTime = 0)
                }
            }
        }
    }

    fun stopInBackground(context: Context, sendEvent: Boolean = true) {
        val now = System.currentTimeMillis()

        Dorderio.appScope.launch(backgroundDispatcher) {
            mutex.withLock {
                stopSession(context, now, sendEvent)
            }
        }
    }

    fun startSession(context: Context) {
        val now = System.currentTimeMillis()

        Dorderio.appScope.launch(backgroundDispatcher) {
            mutex.withLock {
                // A running session is closed without pause or stop events, but the notification
                // check still runs.
                if (isStarted)
                    stopSession(context, now, false)

                // When not logged in, the id joins currentUserId and the start millis, for example
                // "u1" at 5000 gives "u1-5000".
                val id = if (isNotLoggedIn())
                    "$currentUserId-$now"
                else
                    UUID.randomUUID().toString()

                sessionId = id
                sessionStart = now

                checkNotificationsEnabledAndSendEvent(context, SESSION_START_EVENT_TYPE, id, now)
            }
        }
    }

    private suspend fun recordPause(context: Context, now: Long, sendEvent: Boolean) {
        if (!isPaused) {
            // Only the first pause after a start or resume sets the end, so repeated pauses keep
            // the earlier time.
            sessionEnd = now
            checkNotificationsEnabledAndSendEvent(context, SESSION_PAUSE_EVENT_TYPE.takeIf { sendEvent }, endTime = now)
        }
    }

    private suspend fun stopSession(context: Context, now: Long, sendEvent: Boolean) {
        recordPause(context, now, sendEvent)
        // The defaults are read before the reset below, so the stop event still carries the start
        // time and the pause time.
        checkNotificationsEnabledAndSendEvent(context, SESSION_STOP_EVENT_TYPE.takeIf { sendEvent })
        sessionStart = 0L
        sessionEnd = 0L
    }

    private suspend fun checkNotificationsEnabledAndSendEvent(
        context: Context,
        event: String?,
        id: String = sessionId,
        startTime: Long = sessionStart,
        endTime: Long = sessionEnd
    ) {
        val c = context.applicationContext
        // The defaults are read while the caller holds the lock, but the send runs in its own
        // coroutine outside the mutex. A null event means only the notification check runs.
        Dorderio.appScope.launch(backgroundDispatcher) {
            c.checkNotificationsEnabled()
            event?.let { sendEventSuspending(it, sessionId = id, startTime = startTime, endTime = endTime) }
        }
    }

    //endregion
}
