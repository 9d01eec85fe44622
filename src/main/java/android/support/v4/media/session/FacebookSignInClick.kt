package android.support.v4.media.session

import android.view.View

import com.dorderio.app.utilities.provideUserConsent

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.SignIn
import com.dorderio.app.signInWhenOnline

class FacebookSignInClick(val signIn: SignIn) : View.OnClickListener {
    override fun onClick(view: View) {
        signIn.activity().provideUserConsent(true)
        Analytics.track("Sign in with FB")
        // Same gate as the Google button: proceeds only when no sign-in runs, setting the flag
        // first.
        if (signIn.canSignIn()) {
            signIn.blockBackPressWhileProcessing = true
            signIn.signInWhenOnline(StartFacebookSignIn(this))
        }
    }
}
