package android.support.v4.media.session

import kotlin.jvm.internal.Lambda

class StartGoogleSignIn(val outer: GoogleSignInClick) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Runs as the callback that the Google sign-in click hands to signInWhenOnline.
        outer.signIn.googleClient.signIn(outer.signIn.activity())
    }
}
