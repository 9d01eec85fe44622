package com.dorderio.app

/**
 * Google variant of onSignInSuccess, tagged with the provider key "g".
 */
suspend fun SignIn.onGoogleSignInSuccess(newUser: Boolean) =
    onSignInSuccess("g", newUser)
