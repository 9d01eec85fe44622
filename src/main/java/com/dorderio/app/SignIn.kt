/*
 * If loading is set, clears it, then signs in and runs signInAction when done.
 */
package com.dorderio.app

suspend fun SignIn.signInAfterDelay() {
    if (isLoading()) {
        setLoading(false)
        signIn(actionWhenComplete = { signInAction() })
    }
}
