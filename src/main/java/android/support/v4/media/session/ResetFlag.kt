/*
 * Each call sets b_3 to false; the object itself holds no state.
 */
package android.support.v4.media.session

object ResetFlag : () -> Unit {
    override fun invoke() {
        b_3 = false
    }
}
