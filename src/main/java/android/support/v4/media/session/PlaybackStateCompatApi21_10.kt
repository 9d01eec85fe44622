package android.support.v4.media.session

import android.view.View

import com.dorderio.app.utilities.d

import f.a.a.a0.a
import com.dorderio.app.SignIn

class PlaybackStateCompatApi21_10(val signIn: SignIn) : View.OnClickListener {
    override fun onClick(view: View) {
        d(signIn.a(), true)
        a.f(a.c, "Sign in with Google", false, false, 6)
        // Repeated clicks do nothing while E2() is false; O4(false) is called before n0 starts the
        // Google flow.
        if (signIn.E2()) {
            signIn.O4(false)
            PlaybackStateCompatApi21.n0(signIn, false, null, null, PlaybackStateCompatApi21_10_1(this), 7, null)
        }
    }
}
