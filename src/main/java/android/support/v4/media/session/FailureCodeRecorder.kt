/*
 * Writes each error code it receives into the shared reference, overwriting the previous value.
 */
package android.support.v4.media.session

import kotlin.jvm.internal.Ref

internal class FailureCodeRecorder(private val failureCode: Ref.ObjectRef<Int?>) : (Int?) -> Unit {
    override fun invoke(errorCode: Int?) {
        failureCode.element = errorCode
    }
}
