package android.support.v4.media.session

import f.a.a.z.l

import kotlin.jvm.internal.Ref

internal class DetailsResultUpdater(
    private val errorStatus: Ref.ObjectRef<Int?>,
    private val detailsLoaded: Ref.BooleanRef,
    private val checkCompletion: CompletionChecker
) : (l) -> Unit {
    /**
     * Records the status and marks details loaded before checkCompletion runs, so it sees both.
     */
    override fun invoke(result: l) {
        errorStatus.element = result.d
        detailsLoaded.element = true
        checkCompletion()
    }
}
