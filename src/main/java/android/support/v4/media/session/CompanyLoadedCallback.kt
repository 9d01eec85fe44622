package android.support.v4.media.session

import com.dorderio.app.model.Company
import com.dorderio.app.network.ApiResponse
import kotlin.jvm.internal.Ref

class CompanyLoadedCallback(
    private val errorStatus: Ref.ObjectRef<Any?>,
    private val companyLoaded: Ref.BooleanRef,
    private val checkCompletion: TeamLoaded
) : Function2<Company?, ApiResponse<*>?, Unit> {
    override fun invoke(company: Company?, result: ApiResponse<*>?) {
        // With no company, the result's status is stored, or 999 if there is no result; completion is still
        // checked.
        if (company == null)
            errorStatus.element = if (result != null) result.status else 999

        companyLoaded.element = true
        checkCompletion()
    }
}
