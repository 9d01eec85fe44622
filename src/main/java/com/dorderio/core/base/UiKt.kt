/*
 * Gathers main-thread UI helpers: global flags for short UI and fragment-transition blocking,
 * delayed posting to the main looper, fade and bounce animations on views, and a back stack pop
 * that tolerates state errors. blockUi sets isUiBlocked and relies on runDelayed to clear it.
 * clearBackStack sets isClearingBackStack around popBackStackSafely, so isTransitionBlocked reads
 * true during the pop.
 */
@file:JvmName("UiKt")

package com.dorderio.core.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.fragment.app.FragmentManager
import com.dorderio.core.util.logException
import java.util.concurrent.CancellationException
import kotlin.math.pow

var isUiBlocked = false
const val UI_BLOCK_MS = 200L

/**
 * Each call schedules its own reset, so an earlier reset can end a later window early:
 * blockUi(200) at t=0 and blockUi(500) at t=100 leave the flag false from t=200.
 */
fun blockUi(ms: Long = UI_BLOCK_MS) {
    isUiBlocked = true

    runDelayed(ms) {
        isUiBlocked = false
    }
}

// Also reports as blocked while the back stack is being cleared
var isTransitionBlocked = false
    get() = field || isClearingBackStack

/**
 * Readable anywhere but written only by clearBackStack.
 */
var isClearingBackStack = false
    private set

fun FragmentManager.clearBackStack(newFragmentIncoming: Boolean = false) {
    // The flag is raised only when a new fragment is incoming. popBackStackImmediate runs
    // synchronously, so the flag covers just the pop before it is reset.
    isClearingBackStack = newFragmentIncoming

    popBackStackSafely(null)

    isClearingBackStack = false
}

fun runDelayed(delay: Long = 0L, action: () -> Unit) {
    // The action always runs on the main thread, whatever thread calls this; a delay of 0 still
    // posts, so it runs after the current message.
    Handler(Looper.getMainLooper()).postDelayed({ action() }, delay)
}

/** Runs [action] on the main thread after this many milliseconds. */
infix fun Long.after(action: () -> Unit) = runDelayed(this, action)

/**
 * Quadratic ease-in-out on 0..1, symmetric about 0.5: 0.25 gives 2·0.0625 = 0.125, and 0.75 gives
 * 1 − 0.5²/2 = 0.875.
 */
fun Float.easeInOutQuad(): Float =
    if (this < 0.5f) 2 * this * this else 1 - ((-2 * this + 2).pow(2)) / 2

@JvmOverloads
fun View.fadeIn(
    duration: Int = 400,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): ViewPropertyAnimator =
    animate()
        .alpha(1f)
        .setDuration(duration.toLong())
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                val v = this@fadeIn

                // Alpha is reset to 0 only for a hidden view, so a visible view fades up from its
                // current alpha.
                if (v.visibility != View.VISIBLE) {
                    v.alpha = 0f
                    v.visibility = View.VISIBLE
                }

                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

@JvmOverloads
fun View.fadeOut(
    duration: Int = 400,
    setGone: Boolean = false,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): ViewPropertyAnimator =
    animate()
        .alpha(0f)
        .setDuration(duration.toLong())
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                // Alpha stays at 0 after the fade, which is why fadeIn resets alpha before showing
                // a hidden view.
                visibility = if (setGone) View.GONE else View.INVISIBLE
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

fun FragmentManager.popBackStackSafely(name: String?) {
    try {
        // With a null name and the inclusive flag the whole back stack is popped; with a name,
        // that entry and everything above it are popped.
        popBackStackImmediate(
            name,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    } catch (t: Throwable) {
        // CancellationException extends IllegalStateException, so it has to be rethrown first
        when (t) {
            is CancellationException ->
                throw t
            is IllegalStateException -> {
                // IllegalStateException is logged as a warning and swallowed, NullPointerException
                // is logged as an error, and any other throwable propagates.
                logException(Log.WARN, t)
            }
            is NullPointerException -> {
                logException(Log.ERROR, t)
            }
            else ->
                throw t
        }
    }
}

fun View.startBounceAnimation(rangePx: Float = 8.0f.dpToPx): ObjectAnimator {
    // The view is placed at the top of its range before the 1 s start delay, so it does not jump
    // when the motion begins.
    translationY = -rangePx

    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("translationY", -rangePx, rangePx)
    ).apply {
        // The view swings from −range to +range over 1 s and back, forever, until the returned
        // animator is cancelled.
        interpolator = TimeInterpolator { it.easeInOutQuad() }
        startDelay = 1000L
        duration = 1000L
        repeatMode = ObjectAnimator.REVERSE
        repeatCount = ObjectAnimator.INFINITE
    }

    animator.start()
    return animator
}

/** Lets the children draw past this layout's bounds and padding, as views placed at its edges do. */
fun android.view.ViewGroup.applyLayoutDefaults() {
    clipChildren = false
    clipToPadding = false
}
