/*
 * Keeps a TextView's text selectable while letting taps on links run caller-chosen code. applyTo
 * starts a coroutine in the owner's lifecycle scope, optionally linkifies the view, copies its
 * text, and on a background dispatcher replaces each URLSpan in the copy with one whose click
 * calls the handler. It then sets the copy back on the view and picks this object as the movement
 * method only if URL spans were found. The coroutine then stays suspended until the scope is
 * cancelled, when it clears the movement method. apply<T> is a wrapper whose handler starts
 * activity T.
 */
package com.dorderio.core.util

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ArrowKeyMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

/**
 * A single shared instance serves every TextView it is set on, so it keeps no per-view state.
 */
object SelectableLinkMovementMethod : ArrowKeyMovementMethod() {
    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Maps the touch point into layout coordinates: a tap at x=120 with 20 px left padding
            // and scrollX 0 gives x=100.
            val x: Int = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y: Int = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())
            val links: Array<out ClickableSpan> = buffer.getSpans(
                offset,
                offset,
                ClickableSpan::class.java
            )
            // When spans overlap at the offset, only the first one returned gets the click.
            if (links.isNotEmpty()) {
                links[0].onClick(widget)
            }
        }
        // Always delegated, even after a link click, so selection and cursor handling keep
        // working.
        return super.onTouchEvent(widget, buffer, event)
    }

    fun applyTo(
        lifecycleOwner: LifecycleOwner,
        tv: TextView,
        linkify: Boolean = false,
        handleUrlClick: (String) -> Unit = { url -> tv.context?.setUrlClickListener(url) }
    ) {
        if (tv.text == null) return

        lifecycleOwner.lifecycleScope.launchSafely {
            if (linkify)
                Linkify.addLinks(tv, Linkify.WEB_URLS)

            // The text is copied after linkify, so the displayed text's spans are not edited off
            // the main thread, and the copy is set back on the view below.
            val s = SpannableString(tv.text)

            val usm = withContext(backgroundDispatcher()) {
                s.getSpans(0, s.length, URLSpan::class.java).also {
                    for (urlSpan in it) {
                        val start = s.getSpanStart(urlSpan)
                        val end = s.getSpanEnd(urlSpan)

                        // Only spans still attached to the copy have valid bounds; a detached span
                        // reports -1.
                        if (start > -1 && end > -1) {
                            s.removeSpan(urlSpan)

                            s.setSpan(object : URLSpan(urlSpan.url) {
                                override fun onClick(widget: View) {
                                    handleUrlClick(this.url)
                                }
                            }, start, end, 0)
                        }
                    }
                }
            }

            tv.text = s

            // Without URL spans, the plain arrow-key method is used and taps open nothing.
            tv.movementMethod =
                if (usm.isNotEmpty())
                    SelectableLinkMovementMethod
                else
                    ArrowKeyMovementMethod.getInstance()

            try {
                // Keeps the coroutine alive so the finally block runs only when the lifecycle
                // scope is cancelled.
                awaitCancellation()
            } finally {
                try {
                    tv.movementMethod = null
                } catch (e: Throwable) {
                    // Cancellation is rethrown; any other error is logged, not propagated.
                    if (e is CancellationException) throw e
                    logException(Log.ERROR, e)
                }
            }
        }
    }

    /**
     * Opens clicked links by starting activity [T] with the URL passed as the "text" extra.
     */
    inline fun <reified T : Activity> apply(
        lifecycleOwner: LifecycleOwner,
        tv: TextView,
        linkify: Boolean = false
    ) {
        applyTo(
            lifecycleOwner,
            tv,
            linkify,
            handleUrlClick = { url ->
                tv.context?.startActivity<T>("text" to url)
            }
        )
    }
}
