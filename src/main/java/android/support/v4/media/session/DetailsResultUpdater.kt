/*
 * Copies the response status into the shared error status, whatever its value, marks the details
 * as loaded, then runs checkCompletion.
 */
package android.support.v4.media.session

import com.dorderio.app.network.ApiResponse

import kotlin.jvm.internal.Ref

internal class DetailsResultUpdater(
    private val errorStatus: Ref.ObjectRef<Int?>,
    private val detailsLoaded: Ref.BooleanRef,
    private val checkCompletion: TeamLoaded
) : (ApiResponse<*>) -> Unit {
    override fun invoke(result: ApiResponse<*>) {
        errorStatus.element = result.status
        detailsLoaded.element = true
        checkCompletion()
    }
}
