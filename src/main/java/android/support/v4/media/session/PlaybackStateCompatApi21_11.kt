package android.support.v4.media.session

import android.view.View

import com.dorderio.app.utilities.d

import f.a.a.a0.a
import com.dorderio.app.SignIn

class PlaybackStateCompatApi21_11(val signIn: SignIn) : View.OnClickListener {
    override fun onClick(view: View) {
        d(signIn.a(), true)
        a.f(a.c, "Sign in with FB", false, false, 6)
        // Same gate as the Google button: proceeds only when E2() is true, calling O4(false)
        // before n0.
        if (signIn.E2()) {
            signIn.O4(false)
            PlaybackStateCompatApi21.n0(signIn, false, null, null, PlaybackStateCompatApi21_11_1(this), 7, null)
        }
    }
}
