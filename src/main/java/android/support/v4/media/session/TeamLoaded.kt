package android.support.v4.media.session

import android.view.View
import com.dorderio.app.utilities.N0
import com.dorderio.app.utilities.c
import com.dorderio.app.utilities.k0
import com.dorderio.app.SignIn
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class TeamLoaded(private val owner: SignIn, private val detailsLoaded: Ref.BooleanRef, private val companyLoaded: Ref.BooleanRef, private val errorStatus: Ref.ObjectRef<Int?>, private val companyId: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        checkLoaded()
    }

    fun checkLoaded() {
        // Both loads must be finished, so whichever completes second does the work. The earlier
        // call just returns.
        if (!detailsLoaded.element || !companyLoaded.element) return
        if (errorStatus.element == null) {
            owner.a().Y6(View.GONE)
            N0(companyId, true)
            owner.f0()
        } else {
            // When k0 is true, c() runs right away. Otherwise the error is reported first and c()
            // runs from the report's callback.
            if (k0(owner.a())) {
                owner.U0("team", false)
                owner.a().c()
            } else {
                owner.e4("team", "${errorStatus.element}", s1().F1("user_email"), false, owner.b()) { owner.a().c() }
            }
        }
    }
}
