package com.dorderio.app.utilities

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Pings [url] while it is generated and [condition] holds for [caller] (told the url), then tells [completion]
 * whether it came.
 */
fun <T> pingForLinkThatIsGeneratingWithCallback(url: String, caller: T, condition: (T, String) -> Boolean, completion: (T, Boolean) -> Unit) =
    pingForLinkThatIsGenerating(url, caller, keepPinging = { condition(this, it) }) { completion(this, it) }

/** Pings [url] for the view holder or screen it is [associateWith] while [canContinue], then tells [completion] whether it came. */
@JvmName("pingForLinkWhile")
fun pingForLinkThatIsGeneratingWithCallback(url: String, associateWith: Any, canContinue: () -> Boolean, completion: (Boolean) -> Unit) =
    pingForLinkThatIsGenerating(url, associateWith, keepPinging = { canContinue() }) { completion(it) }

/**
 * Pings [url] while the screen [rootView] is shown, telling the user the message of [msgGeneratingId] (if any)
 * meanwhile, then runs [fetchCompleted] whether the link came or not.
 */
@JvmName("pingForLinkOnScreen")
fun pingForLinkThatIsGeneratingWithCallback(url: String, rootView: Fragment, msgGeneratingId: () -> Int?, fetchCompleted: () -> Unit) {
    msgGeneratingId()?.let { message -> rootView.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() } }
    pingForLinkThatIsGenerating(url, rootView, keepPinging = { rootView.isAdded }) { fetchCompleted() }
}
