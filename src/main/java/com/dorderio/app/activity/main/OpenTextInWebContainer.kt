/*
 * Starts WebContainerActivity with the given string passed under the "text" key.
 */
package com.dorderio.app.activity.main

import android.content.Context
import android.widget.TextView
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.core.util.newIntent

class OpenTextInWebContainer(private val tv: TextView) : (String) -> Unit {
  override fun invoke(text: String) {
    // Uses the text view's context to launch; if it is null, nothing is started.
    tv.context?.run {
      startActivity(newIntent<WebContainerActivity>("text" to text))
    }
  }
}
