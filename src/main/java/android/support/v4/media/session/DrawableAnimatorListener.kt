/*
 * On every animation frame, the animated Int value and the flag go to drawable.K1, the result is
 * set on the view, and a layout pass is requested. A non-null animated value that is not an Int
 * makes the cast throw.
 */
package android.support.v4.media.session

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.widget.ImageView

class DrawableAnimatorListener(
    private val view: ImageView,
    private val drawable: Drawable,
    private val flag: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        view.setImageDrawable(drawable.K1(animator.animatedValue as Int?, flag))
        view.requestLayout()
    }
}
