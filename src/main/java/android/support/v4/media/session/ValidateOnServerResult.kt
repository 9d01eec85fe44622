package android.support.v4.media.session

import com.dorderio.core.util.i
import f.a.a.a0.z
import f.a.a.z.l
import f.b.c.f_2
import java.net.HttpURLConnection
import kotlin.jvm.internal.Lambda

class ValidateOnServerResult(private val owner: z, private val thisValidateOnServer: f_2, private val isSubscription: Boolean, private val callback: (l<Any?>) -> Unit) : Lambda<Unit>(1), Function1<l<Any?>, Unit> {
    override fun invoke(it: l<Any?>) {
        // Any status below 300 counts as success. For one-time purchases, p2().b runs before the
        // callback.
        if (it.d < 300) {
            if (!isSubscription)
                owner.p2().b(thisValidateOnServer, null)
            callback(it)
        } else {
            // A 409 on a one-time purchase is settled through p2() like a success, but the
            // callback is not called.
            if (!isSubscription && it.d == HttpURLConnection.HTTP_CONFLICT) {
                owner.p2().b(thisValidateOnServer, null)
                owner.F()
            } else {
                // The exception is raised only when a_4 is false. The callback still gets the
                // failed result.
                if (!it.a_4) i(Exception("processGooglePayment failed for ${thisValidateOnServer.b}, status: ${it.d}, result ${it.c}"))
                callback(it)
                owner.F()
            }
        }
    }
}
