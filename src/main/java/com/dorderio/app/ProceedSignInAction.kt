package com.dorderio.app

/**
 * Wraps proceedSignIn in a deferred lambda bound to this asGuest value.
 */
fun SignIn.proceedSignInAction(asGuest: Boolean) = { proceedSignIn(asGuest) }
