/*
 * Handles an Instagram login response. It copies the top-level access_token into the response's
 * user object and converts that object with A. When G0() holds, it either hands owner.X5 a w0
 * built from the converted fields and source, or calls owner.c().
 */
package android.support.v4.media.session

import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.G0
import com.dorderio.app.utilities.l0
import com.dorderio.core.util.A
import com.dorderio.core.util.p0
import f.a.a.a0.b
import f.a.a.a0.c
import f.a.a.y.w0
import f.a.a.z.l
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class InstagramLoginResult(private val owner: c, private val network: App, private val source: String) : Lambda<Unit>(1), Function1<l<JSONObject>, Unit> {
    override fun invoke(it: l<JSONObject>) {
        val r = it.c

        val userJson = r?.optJSONObject("user")?.apply {
            put("access_token", r.p0("access_token"))
        }

        // Conversion happens only when both the response and its user object exist. Otherwise ig
        // is null, and if G0() holds, owner.c() is the outcome.
        val ig = if (r != null && userJson != null) userJson.toString().A(b()) else null

        if (ig?.d() != null) {
            s1().w3("prefsKeyInstagramSignedIn", true)
        }

        if (G0()) {
            if (ig?.d() != null) {
                if (ig != null) l0().y3("prefsKeyInstagramUser", ig) else l0().I3("prefsKeyInstagramUser")
                owner.X5(
                    w0(
                        network,
                        ig.b().orEmpty(),
                        ig.a().orEmpty(),
                        ig.c(),
                        ig.d()!!,
                        source
                    )
                )
            } else {
                owner.c()
            }
        }
    }
}
