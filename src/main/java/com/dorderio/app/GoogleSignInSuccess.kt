package com.dorderio.app

/**
 * Google variant of onSignedIn, tagged with the provider key "g".
 */
suspend fun SignIn.onGoogleSignInSuccess(newUser: Boolean) =
    onSignedIn("g", newUser)
