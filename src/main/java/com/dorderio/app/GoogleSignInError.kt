/*
 * Reports a Google sign-in failure through onSignInError with provider key "g", passing the
 * account's email, token and given name.
 */
package com.dorderio.app

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

suspend fun SignIn.onGoogleSignInError(
    account: GoogleSignInAccount,
    newUser: Boolean,
    t: Throwable
) = onSignInError("g", "android_error", account.email, newUser, account.idToken, firstName = account.givenName, throwable = t)
