/*
 * Zero-argument function object whose invocation just calls finish on its SignIn.
 */
package com.dorderio.app

class FinishSignInInvalidEmail(
    private val signIn: SignIn
) : () -> Unit {

    override fun invoke() = finishActivity()
    fun finishActivity() = signIn.finish()
}
