/*
 * Extension helpers that add or remove positioning rules on a RelativeLayout.LayoutParams, one
 * rule verb per setter, so layout code can position children without repeating addRule and
 * removeRule calls. The Id setters pass any id straight to addRule, the View setters first insist
 * the view has an id, the parent and center setters store a rule with no anchor, and the clear
 * helpers drop groups of three rules at once. Each call mutates the params object in place and
 * nothing here requests a layout, so a view that is already laid out needs its params set again or
 * a layout request before the change shows.
 */
package com.dorderio.core.util

import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.IdRes

/**
 * Removes the left, right and start sibling-edge alignments but keeps ALIGN_END; removing a rule
 * that was never added leaves the params unchanged.
 */
fun RelativeLayout.LayoutParams.clearAlignLeftRightStart() {
    removeRule(RelativeLayout.ALIGN_LEFT)
    removeRule(RelativeLayout.ALIGN_RIGHT)
    removeRule(RelativeLayout.ALIGN_START)
}

/**
 * Clears the left-of, right-of and end-of sibling rules while leaving START_OF in place.
 */
fun RelativeLayout.LayoutParams.clearSiblingsLeftRightEnd() {
    removeRule(RelativeLayout.LEFT_OF)
    removeRule(RelativeLayout.RIGHT_OF)
    removeRule(RelativeLayout.END_OF)
}

/**
 * Clears the left-of, right-of and start-of sibling rules while leaving END_OF in place.
 */
fun RelativeLayout.LayoutParams.clearSiblingsLeftRightStart() {
    removeRule(RelativeLayout.LEFT_OF)
    removeRule(RelativeLayout.RIGHT_OF)
    removeRule(RelativeLayout.START_OF)
}

/**
 * addRule keeps one value per verb, so a second call replaces the earlier anchor id rather than
 * adding another; the id is not checked against View.NO_ID here.
 */
fun RelativeLayout.LayoutParams.setRightOfId(@IdRes id: Int) { addRule(RelativeLayout.RIGHT_OF, id) }

/**
 * The id guard matters because View.NO_ID and RelativeLayout.TRUE are both -1, so storing the id
 * of a view created in code without setId or generateViewId would turn the anchor into a plain
 * true flag.
 */
fun RelativeLayout.LayoutParams.setRightOfView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.RIGHT_OF, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

/**
 * Same pattern as the other Id and View pairs: the Id form stores the id as given, the View form
 * throws IllegalStateException when the view has no id.
 */
fun RelativeLayout.LayoutParams.setAlignBottomId(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_BOTTOM, id) }

fun RelativeLayout.LayoutParams.setAlignBottomView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ALIGN_BOTTOM, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setAlignEndId(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_END, id) }

fun RelativeLayout.LayoutParams.setAlignEndView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ALIGN_END, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setAlignLeftId(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_LEFT, id) }

fun RelativeLayout.LayoutParams.setAlignLeftView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ALIGN_LEFT, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setAlignRightId(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_RIGHT, id) }

fun RelativeLayout.LayoutParams.setAlignRightView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ALIGN_RIGHT, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setAlignStartId(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_START, id) }

fun RelativeLayout.LayoutParams.setAlignStartView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ALIGN_START, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setAlignTopId(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_TOP, id) }

fun RelativeLayout.LayoutParams.setAlignTopView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ALIGN_TOP, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setStartOfId(@IdRes id: Int) { addRule(RelativeLayout.START_OF, id) }

fun RelativeLayout.LayoutParams.setStartOfView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.START_OF, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setAboveId(@IdRes id: Int) { addRule(RelativeLayout.ABOVE, id) }

fun RelativeLayout.LayoutParams.setAboveView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ABOVE, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

/**
 * The single-argument addRule stores RelativeLayout.TRUE with no anchor, so this and the other
 * parent and center setters depend only on the parent's bounds.
 */
fun RelativeLayout.LayoutParams.alignParentBottom() { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }

fun RelativeLayout.LayoutParams.alignParentEnd() { addRule(RelativeLayout.ALIGN_PARENT_END) }

fun RelativeLayout.LayoutParams.alignParentLeft() { addRule(RelativeLayout.ALIGN_PARENT_LEFT) }

fun RelativeLayout.LayoutParams.alignParentRight() { addRule(RelativeLayout.ALIGN_PARENT_RIGHT) }

fun RelativeLayout.LayoutParams.alignParentStart() { addRule(RelativeLayout.ALIGN_PARENT_START) }

fun RelativeLayout.LayoutParams.alignParentTop() { addRule(RelativeLayout.ALIGN_PARENT_TOP) }

/**
 * Aligns text baselines with the anchor; pair it with a vertical rule only with care, since both
 * act on the same axis.
 */
fun RelativeLayout.LayoutParams.setAlignBaselineId(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_BASELINE, id) }

fun RelativeLayout.LayoutParams.setAlignBaselineView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ALIGN_BASELINE, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setBelowId(@IdRes id: Int) { addRule(RelativeLayout.BELOW, id) }

fun RelativeLayout.LayoutParams.setBelowView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.BELOW, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

/**
 * Only the horizontal axis is centered; centerInParent covers both axes in one rule.
 */
fun RelativeLayout.LayoutParams.centerHorizontal() { addRule(RelativeLayout.CENTER_HORIZONTAL) }

fun RelativeLayout.LayoutParams.centerInParent() { addRule(RelativeLayout.CENTER_IN_PARENT) }

fun RelativeLayout.LayoutParams.centerVertical() { addRule(RelativeLayout.CENTER_VERTICAL) }

fun RelativeLayout.LayoutParams.setEndOfId(@IdRes id: Int) { addRule(RelativeLayout.END_OF, id) }

fun RelativeLayout.LayoutParams.setEndOfView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.END_OF, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

fun RelativeLayout.LayoutParams.setLeftOfId(@IdRes id: Int) { addRule(RelativeLayout.LEFT_OF, id) }

fun RelativeLayout.LayoutParams.setLeftOfView(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.LEFT_OF, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

/**
 * Keeps ALIGN_START, mirroring clearAlignLeftRightStart, which keeps ALIGN_END.
 */
fun RelativeLayout.LayoutParams.clearAlignLeftRightEnd() {
    removeRule(RelativeLayout.ALIGN_LEFT)
    removeRule(RelativeLayout.ALIGN_RIGHT)
    removeRule(RelativeLayout.ALIGN_END)
}

/**
 * Parent-edge variant: clears left, right and end parent alignment, leaving ALIGN_PARENT_START
 * set.
 */
fun RelativeLayout.LayoutParams.clearAlignParentLeftRightEnd() {
    removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
    removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    removeRule(RelativeLayout.ALIGN_PARENT_END)
}

/**
 * Clears left, right and start parent alignment, leaving ALIGN_PARENT_END set.
 */
fun RelativeLayout.LayoutParams.clearAlignParentLeftRightStart() {
    removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
    removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    removeRule(RelativeLayout.ALIGN_PARENT_START)
}

/**
 * Stores the same ABOVE verb as setAboveId, so mixing the two still leaves one ABOVE rule and the
 * last id written wins.
 */
fun RelativeLayout.LayoutParams.setAboveIdAlt(@IdRes id: Int) { addRule(RelativeLayout.ABOVE, id) }

fun RelativeLayout.LayoutParams.setAboveViewAlt(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.ABOVE, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}

/**
 * Same ALIGN_END verb as setAlignEndId; only an Id form exists here.
 */
fun RelativeLayout.LayoutParams.setAlignEndIdAlt(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_END, id) }

/**
 * Same ALIGN_START verb as setAlignStartId.
 */
fun RelativeLayout.LayoutParams.setAlignStartIdAlt(@IdRes id: Int) { addRule(RelativeLayout.ALIGN_START, id) }

/**
 * Same BELOW verb as setBelowId and setBelowViewAlt; the last call sets the anchor.
 */
fun RelativeLayout.LayoutParams.setBelowIdAlt(@IdRes id: Int) { addRule(RelativeLayout.BELOW, id) }

fun RelativeLayout.LayoutParams.setBelowViewAlt(view: View) {
    if (view.id != View.NO_ID)
        addRule(RelativeLayout.BELOW, view.id)
    else
        throw IllegalStateException("Id is not set for $view")
}
