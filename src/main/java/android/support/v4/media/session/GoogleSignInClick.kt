package android.support.v4.media.session

import android.view.View

import com.dorderio.app.utilities.provideUserConsent

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.SignIn
import com.dorderio.app.signInWhenOnline

class GoogleSignInClick(val signIn: SignIn) : View.OnClickListener {
    override fun onClick(view: View) {
        signIn.activity().provideUserConsent(true)
        Analytics.track("Sign in with Google")
        // Repeated clicks do nothing while a sign-in runs; the flag is set before the Google flow
        // starts.
        if (signIn.canSignIn()) {
            signIn.blockBackPressWhileProcessing = true
            signIn.signInWhenOnline(StartGoogleSignIn(this))
        }
    }
}
