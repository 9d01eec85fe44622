package android.support.v4.media.session

import f.a.a.a0.z
import f.b.c.f_2
import f.b.c.g
import kotlin.jvm.internal.Lambda

class ValidationErrorAction(private val owner: z, private val thisShowValidationError: f_2, private val productDetails: g, private val justPurchased: Boolean) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Defers owner.o with the captured arguments until this action is invoked.
        owner.o(thisShowValidationError, productDetails, justPurchased)
    }
}
