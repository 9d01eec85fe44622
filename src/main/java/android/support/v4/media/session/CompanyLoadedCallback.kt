package android.support.v4.media.session

import f.a.a.y.p
import f.a.a.z.l
import kotlin.jvm.internal.Ref

class CompanyLoadedCallback(
    private val errorStatus: Ref.ObjectRef<Any?>,
    private val companyLoaded: Ref.BooleanRef,
    private val checkCompletion: CheckCompletion
) : Function2<p?, l?, Unit> {
    override fun invoke(company: p?, result: l?) {
        // With no company, result.d is stored, or 999 if there is no result; completion is still
        // checked.
        if (company == null)
            errorStatus.element = if (result != null) result.d else 999

        companyLoaded.element = true
        checkCompletion()
    }
}
