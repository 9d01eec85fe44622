/*
 * A configuration callback that leaves the given RequestBuilder options unchanged, so calling it
 * has no effect.
 */
package android.support.v4.media.session

import a3.RequestBuilder
import kotlin.jvm.internal.Lambda

internal object RequestBuilderConfig : Lambda<Unit>(1), (RequestBuilder.Options) -> Unit {
    override fun invoke(options: RequestBuilder.Options) {
        // No options to apply
    }
}
