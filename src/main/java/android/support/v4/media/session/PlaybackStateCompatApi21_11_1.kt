package android.support.v4.media.session

import com.dorderio.app.SignInFacebookAuthenticate1

import kotlin.jvm.internal.Lambda

class PlaybackStateCompatApi21_11_1(val outer: PlaybackStateCompatApi21_11) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val signIn = outer.signIn

        signIn.a().Y6(0)

        // Requests only the public_profile and email permissions; Y6(0) is called on a()
        // beforehand.
        PlaybackStateCompatApi21.U2(signIn.a(), signIn.r(), setOf("public_profile", "email"), SignInFacebookAuthenticate1(signIn))
    }
}
