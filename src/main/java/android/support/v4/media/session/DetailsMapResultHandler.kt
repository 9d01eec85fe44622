package android.support.v4.media.session

import f.a.a.z.l

import kotlin.jvm.internal.Ref

internal class DetailsMapResultHandler(
    private val detailsLoaded: Ref.BooleanRef,
    private val checkCompletion: CompletionChecker
) : (l, Map<*, *>) -> Unit {
    /**
     * The result and map are ignored, and only completion is recorded.
     */
    override fun invoke(_result: l, map: Map<*, *>) {
        detailsLoaded.element = true
        checkCompletion()
    }
}
