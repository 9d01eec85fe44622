/*
 * Fills one JSONObject from a() in a fixed order: auth fields, the S() id and the task result, the
 * details array, password, email, notifications and locale. A failed task does not stop the
 * request; only push_token is left out. Values are added only when non-null, so no key carries a
 * JSON null. The object is finally handed to callback through u0().
 */
package android.support.v4.media.session

import com.dorderio.app.utilities.O0
import com.dorderio.app.utilities.S
import com.dorderio.app.utilities.a
import com.dorderio.app.utilities.c0
import com.dorderio.app.utilities.d
import com.dorderio.app.utilities.r0
import com.dorderio.app.utilities.u0
import com.dorderio.core.util.K
import com.dorderio.core.util.Q
import com.dorderio.core.util.W
import com.dorderio.core.util.Z
import com.dorderio.core.util.j
import com.dorderio.core.util.t
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dorderio.app.SignIn
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the push subscription request body once the push token task completes and passes it to [callback].
 * User details are only added when [notifications] is given.
 */
class PushRegistration<TResult>(
    private val host: SignIn,
    private val notifications: Boolean?,
    private val authType: String?,
    private val authToken: String?,
    private val authId: String?,
    private val givenName: String?,
    private val email: String?,
    private val familyName: String?,
    private val languageCode: String?,
    private val countryCode: String?,
    private val password: String?,
    private val rawPassword: String?,
    private val callback: (Any?) -> Unit
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        host.a().d(true)
        val register = notifications != null

        val oneSignalId = S()
        // task.result throws when the task failed. The exception goes to t() and instanceId
        // becomes null.
        val instanceId: String? = try {
            task.result
        } catch (e: Throwable) {
            t(e)
            null
        }
        val json = a()

        if (authType != null)
            json.put("auth_type", authType)

        if (authToken != null)
            json.put("auth_token", authToken)

        // Given an authId, the value goes to s1().u3. Without one, s1().I3 receives just the key.
        if (authId != null) {
            json.put("auth_id", authId)
            s1().u3("auth_id", authId)
        } else
            s1().I3("auth_id")

        if (oneSignalId != null)
            json.put("onesignal", oneSignalId)

        if (instanceId != null) {
            json.put("push_token", instanceId)
            O0(instanceId)
        }

        if (register) {
            val details = JSONArray()
            var firstName = givenName
            var lastName = familyName

            // Missing names come from the email's local part: the first name is the text before
            // the first '.', and the last name is the text after it, or "" when there is no dot.
            // Both then pass through K() and W(), either of which may give null. For a local part
            // "ann.lee", this gives "ann" and "lee".
            if (firstName == null && email != null)
                firstName = email.substringBefore('@').substringBefore('.').K()?.W()
            if (lastName == null && email != null)
                lastName = email.substringBefore('@').substringAfter('.', "").K()?.W()

            if (firstName != null)
                details.put(JSONObject().put("type", "first_name").put("content", firstName))
            if (lastName != null)
                details.put(JSONObject().put("type", "last_name").put("content", lastName))
            // full_name is built by c0 and is added only when both parts exist.
            if (firstName != null && lastName != null)
                details.put(JSONObject().put("type", "full_name").put("content", c0(firstName, lastName)))

            // Language and country entries are added only when r0() is false or u0() is true. The
            // top-level locale below is added either way.
            if (!r0() || u0()) {
                if (languageCode != null)
                    details.put(JSONObject().put("type", "language_code").put("content", languageCode))
                if (countryCode != null)
                    details.put(JSONObject().put("type", "country_code").put("content", countryCode.Q()))
            }

            json.put("details", details)
        }

        if (password != null || rawPassword != null) {
            // password takes precedence. Otherwise rawPassword goes through Z(), and if that
            // yields null, rawPassword itself is sent, so the sent value is never null here.
            val passwordToLog = password ?: rawPassword?.Z()

            val passwordToSend = passwordToLog ?: rawPassword
            json.put("password", passwordToSend)
        }
        // Email is sent when there is no auth token, or when registering even with one.
        if (email != null && (authToken == null || register))
            json.put("email", email)

        if (notifications != null)
            json.put("notifications", notifications)

        if (languageCode != null)
            json.put("locale", languageCode)

        // The flag is written on every completion. It is true only when both the S() id and the
        // task result are non-null.
        s1().w3("prefsKeyPushRegistered", oneSignalId != null && instanceId != null)

        if (oneSignalId != null || instanceId != null)
            "Registering push subscription".j()

        callback(json.u0())
    }
}
