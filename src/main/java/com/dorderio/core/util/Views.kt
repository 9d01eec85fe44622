@file:JvmName("ViewsKt")

package com.dorderio.core.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dorderio.core.base.getString2
import com.dorderio.core.base.hideKeyboard
import androidx.core.view.descendants as allDescendants
import kotlin.math.roundToInt

/** The same [padding] on all four sides. */
fun View.setPadding(padding: Int) = setPadding(padding, padding, padding, padding)
fun View.setPaddingTop(padding: Int) = setPadding(paddingLeft, padding, paddingRight, paddingBottom)
fun View.setPaddingBottom(padding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, padding)
fun View.setPaddingLeft(padding: Int) = setPadding(padding, paddingTop, paddingRight, paddingBottom)
fun View.setPaddingRight(padding: Int) = setPadding(paddingLeft, paddingTop, padding, paddingBottom)
fun View.setPaddingHorizontal(padding: Int) = setPadding(padding, paddingTop, padding, paddingBottom)
fun View.setPaddingVertical(padding: Int) = setPadding(paddingLeft, padding, paddingRight, padding)
fun View.setTopMargin(margin: Int) { (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = margin; layoutParams = it } }
fun View.setBottomMargin(margin: Int) { (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.bottomMargin = margin; layoutParams = it } }

/** Every view below this one, depth first; none below a view that is no ViewGroup. */
val View.descendants: Sequence<View> get() = (this as? ViewGroup)?.allDescendants ?: emptySequence()

/** Sets the text of the string resource [textId], in the app's chosen language. */
fun TextView.setTextRes(@StringRes textId: Int) {
    text = getString2(textId)
}

fun ImageView.setImageRes(@DrawableRes drawableId: Int) = setImageResource(drawableId)

/** Tints the image with [color]; 0 removes the tint. */
fun ImageView.setImageTint(@ColorInt color: Int) {
    imageTintList = if (color == 0) null else ColorStateList.valueOf(color)
}

fun View.setBackgroundTint(@ColorInt color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun TextView.applyTextColor(@ColorInt color: Int) = setTextColor(color)

fun TextView.applyText(@StringRes textId: Int) = setText(textId)

/** Shows the text of this field as [format] gives it (unchanged where it gives null) once the field loses focus. */
fun android.widget.EditText.applyFormatter(format: (String) -> String?) {
    setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) format(text.toString())?.takeIf { it != text.toString() }?.let { setText(it) }
    }
}

/** Tints the image of this view with [color]. */
fun ImageView.setTint(@ColorInt color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

/** Aligns the bottom of this view, in a RelativeLayout, with the view [id]. */
fun View.setAlignBottomId(id: Int) {
    (layoutParams as? android.widget.RelativeLayout.LayoutParams)?.addRule(android.widget.RelativeLayout.ALIGN_BOTTOM, id)
}

/** The thumbnail defaults: a picture is never scaled up beyond its own size. */
fun com.squareup.picasso.RequestCreator.applyDefaults(): com.squareup.picasso.RequestCreator = onlyScaleDown()

/** This color with the alpha [alpha] (0..255). */
infix fun @receiver:ColorInt Int.withAlpha(alpha: Int): Int =
    Color.argb(alpha.coerceIn(0, 255), Color.red(this), Color.green(this), Color.blue(this))

/** This color with the alpha [alpha] (0..1). */
infix fun @receiver:ColorInt Int.withAlpha(alpha: Float): Int = withAlpha((alpha * 255).roundToInt())

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/** Inflates [layoutId] with this context, without a parent. */
fun Context.inflateLayout(@LayoutRes layoutId: Int): View = LayoutInflater.from(this).inflate(layoutId, null, false)

/** Inflates [layoutId] with this view's layout params family, not yet attached to it. */
fun View.inflateLayout(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this as? ViewGroup, false)

/** Lets the view take the focus, or not. */
fun View.setFocusing(focusing: Boolean) {
    isFocusable = focusing
    isFocusableInTouchMode = focusing
}

/**
 * Runs [action] once at the next global layout of this view, unless [fragment] has lost its view by then or the
 * view is detached first.
 */
fun <V : View> V.doOnGlobalLayout(fragment: Fragment?, action: V.() -> Unit) {
    val holder = WeakLayoutListeners()
    val view = this
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            holder.removeListeners(view)
            if (fragment == null || fragment.view != null)
                view.action()
        }
    }
    val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) { }
        override fun onViewDetachedFromWindow(v: View) = holder.removeListeners(view)
    }
    holder.setListeners(layoutListener, attachListener)
    viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    addOnAttachStateChangeListener(attachListener)
}

/** Runs [action] now when the view is laid out, or else after its next layout. */
fun <V : View> V.onLaidOut(fragment: Fragment? = null, action: V.() -> Unit) {
    if (isLaidOut && !isLayoutRequested)
        action()
    else
        doOnGlobalLayout(fragment, action)
}

/** Runs [action] on this view once [within] is laid out. */
fun <V : View> V.onLaidOutWithin(within: View, fragment: Fragment?, action: V.() -> Unit) {
    val view = this
    within.onLaidOut(fragment) { view.action() }
}

fun TextView.setTextResource(@StringRes textId: Int) = setTextRes(textId)

/** The text, faded in when it changes. */
var TextView.animatedText: CharSequence?
    get() = text
    set(value) {
        if (text?.toString() == value?.toString()) return
        alpha = 0f
        text = value
        animate().alpha(1f)
    }
fun TextView.setTextId(@StringRes textId: Int) = setTextRes(textId)

/** The text shown, as a string. */
val TextView.textOf: String
    get() = text?.toString() ?: ""

/** Makes this a one-line search field whose search key closes the keyboard; the text is read as it changes. */
fun TextView.initSearchField() {
    setSingleLine()
    imeOptions = EditorInfo.IME_ACTION_SEARCH
    setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { v.hideKeyboard(); true } else false
    }
}

/** Runs [action] when the keyboard's done action is pressed in this field. */
fun TextView.setOnEditorDone(action: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            action()
            true
        } else false
    }
}

/** Runs [onPick] instead of typing when a touch on the field ends, as a picker field does. */
fun View.setCountryPickerListener(onPick: () -> Unit) = setOnTouchListener { v, event ->
    if (event.action == android.view.MotionEvent.ACTION_UP) {
        onPick()
        v.performClick()
        true
    } else false
}

/** Lets the view take the focus, also by touch, or not. */
fun View.setFocusableCompat(focusable: Boolean) {
    isFocusable = focusable
    isFocusableInTouchMode = focusable
}

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/** Styles this web view as the app's web views are: [WebView.setupWebView]. */
fun android.webkit.WebView.applyWebViewStyle(backgroundColor: Int = 0, progressListener: ((Int) -> Unit)? = null) =
    setupWebView(backgroundColor, progressListener)

/** The view's hint [hintId]: its content description, shown as a toast on a long press. */
fun View.setToastHint(@StringRes hintId: Int) {
    contentDescription = getString2(hintId)
    setOnLongClickListener {
        android.widget.Toast.makeText(context, hintId, android.widget.Toast.LENGTH_SHORT).show()
        true
    }
}

/** Gives this view [visibility] (View.VISIBLE, INVISIBLE or GONE). */
fun View.applyVisibility(visibility: Int) = updateVisibility(visibility)

/** Fades this view in, or out before it takes [visibility]. */
fun View.animateVisibility(visibility: Int) {
    animate().cancel()
    if (visibility == View.VISIBLE) {
        if (this.visibility != View.VISIBLE) alpha = 0f
        this.visibility = View.VISIBLE
        animate().alpha(1f)
    } else
        animate().alpha(0f).withEndAction { this.visibility = visibility }
}
