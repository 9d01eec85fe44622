/*
 * Turns a Pinterest or LinkedIn login response into account entries. It returns at once unless
 * G0() holds, and calls owner.c() when the response's c is null or the network is another one.
 * Pinterest's single w0 goes to owner.X5, and LinkedIn's person-plus-companies list goes to
 * owner.j.
 */
package android.support.v4.media.session

import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.`Authenticator$onEventMainThread$3$2`
import com.dorderio.app.utilities.G0
import com.dorderio.app.utilities.L0
import com.dorderio.app.utilities.c0
import com.dorderio.core.util.n0
import com.dorderio.core.util.p0
import f.a.a.a0.c
import f.a.a.y.w0
import f.a.a.z.l
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class SocialLoginResult(private val owner: c, private val network: App) : Lambda<Unit>(1), Function1<l<Any?>, Unit> {
    override fun invoke(it: l<Any?>) {
        if (!G0())
            return

        val r = it.c
        if (r == null) {
            owner.c()
            return
        }

        when (network) {
            App.PINTEREST -> {
                // getString makes access_token and id mandatory, throwing when either is absent.
                r as JSONObject
                val token = r.getString("access_token")
                val id = r.getString("id")
                val image = r.p0("image")
                val name = r.p0("username")
                val firstName = r.p0("first_name")
                val lastName = r.p0("last_name")
                // The name falls back from username to first and last joined by c0, then to
                // whichever one exists, then to id. For example, no username with first "Ann" and
                // no last name gives "Ann".
                val fullName = name ?: firstName?.let { if (lastName == null) firstName else c0(firstName, lastName) } ?: lastName ?: id
                owner.X5(w0(network, id, fullName, image, token))
            }
            App.LINKEDIN -> {
                r as JSONObject
                val authToken = r.getJSONObject("access_token")
                val token = authToken.getString("token")
                // expiresAt is scaled by 1000, so 1700 becomes 1700000.
                val expires = authToken.getLong("expiresAt") * 1000
                val image = (it.c as JSONObject).optJSONObject("profile_picture")?.optJSONObject("profilePicture")?.optJSONObject("displayImage~")?.optJSONArray("elements")?.run {
                    // Prefers the second display image and falls back to the first. Any missing
                    // link in the chain makes image null.
                    val image = (optJSONObject(1) ?: optJSONObject(0))?.optJSONArray("identifiers")?.optJSONObject(0)?.p0("identifier") ?: return@run null
                    image
                }
                val person = (it.c as JSONObject).getJSONObject("people")
                val id = person.getString("id")
                val first = person.optJSONObject("firstName")?.run { owner.a(this) }
                val last = person.optJSONObject("lastName")?.run { owner.a(this) }
                val name = (first?.let { f -> last?.run { c0(f, this) } ?: f } ?: last) ?: id
                val accounts = mutableListOf(w0(network, id, person.optString("formattedName", name), person.n0("pictureUrl", image), token, expiresIn = expires))
                // The companies' values array, if present, goes to L0 together with this list and
                // an object carrying the token and expiry. The list then goes to owner.j.
                accounts.apply {
                    (it.c as JSONObject).optJSONObject("companies")?.optJSONArray("values")?.L0(this, `Authenticator$onEventMainThread$3$2`(token, expires))
                    owner.j(this)
                }
            }
            else -> owner.c()
        }
    }
}
