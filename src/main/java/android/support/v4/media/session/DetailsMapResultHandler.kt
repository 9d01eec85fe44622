/*
 * Marks the details as loaded and then runs checkCompletion, ignoring both the response and the
 * map it is given.
 */
package android.support.v4.media.session

import com.dorderio.app.network.ApiResponse

import kotlin.jvm.internal.Ref

internal class DetailsMapResultHandler(
    private val detailsLoaded: Ref.BooleanRef,
    private val checkCompletion: TeamLoaded
) : (ApiResponse<*>, Map<*, *>) -> Unit {
    override fun invoke(_result: ApiResponse<*>, map: Map<*, *>) {
        detailsLoaded.element = true
        checkCompletion()
    }
}
