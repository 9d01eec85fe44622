/*
 * Predicate that matches preference keys starting with prefsKeyPdfPreventImportForUrl_.
 */
package android.support.v4.media.session

import kotlin.jvm.internal.Lambda

object PdfImportKeyFilter : Lambda<Boolean>(1), Function1<String, Boolean> {
    override fun invoke(it: String) =
        it.startsWith("prefsKeyPdfPreventImportForUrl_")
}
