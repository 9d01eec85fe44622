package android.support.v4.media.session

import kotlin.jvm.internal.Lambda

class PlaybackStateCompatApi21_10_1(val outer: PlaybackStateCompatApi21_10) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Runs as the callback that the Google sign-in click hands to n0.
        outer.signIn.D0().a(outer.signIn.a())
    }
}
