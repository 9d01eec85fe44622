package com.dorderio.app.activity.main

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.Constants
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The register form's terms row links to the terms of service, as its privacy row does to the privacy policy. */
class RegistrationTest : BackendTest() {
    @Test
    fun theTermsRowOpensTheTerms() {
        val terms = Robolectric.buildActivity(RegisterActivity::class.java).setup().get().findViewById<TextView>(R.id.tvTerms)
        fun link() = (terms.text as? Spanned)?.let { it.getSpans(0, it.length, URLSpan::class.java) }?.singleOrNull()
        // The link opens in the app once the screen has taken its clicks.
        waitFor { link()?.javaClass?.let { it != URLSpan::class.java } == true }
        link()!!.onClick(terms)
        assertEquals(Constants.termsUrl, waitForStarted(WebContainerActivity::class.java).getStringExtra("text"))
    }
}
