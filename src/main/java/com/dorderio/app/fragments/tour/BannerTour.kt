/*
 * Abstract tour page for banners. In the company flow it relabels the tag, tints the root
 * background and recolours plain text views. The action button logs an analytics click and then
 * calls the subclass's onBannerAction. Wide screens also reveal a curve slice image.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.graphics.ColorUtils
import androidx.core.view.forEach
import androidx.core.view.isVisible
import com.dorderio.app.SingletonMapFactory
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getString2
import com.dorderio.core.base.screenSizeDp
import com.dorderio.core.base.strokeColor
import com.dorderio.core.base.textColorPrimary
import com.dorderio.core.fragment.TourPage
import com.dorderio.core.util.normalizeText
import com.dorderio.core.util.setImageTint
import com.dorderio.wattpadcovers.R

abstract class BannerTour : TourPage() {
    @CallSuper
    protected open fun setBackgroundTint(@ColorInt baseBackgroundColor: Int, @IntRange(from = 0, to = 0xff) alpha: Int) {
        view?.background?.let {
            // mutate() gives this view its own drawable state, so the tint does not carry over to
            // other views that share the same background drawable.
            it.mutate().setTint(ColorUtils.setAlphaComponent(baseBackgroundColor, alpha))
        }
    }

    override val addNavigationBarMargin get() = false

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        val companyFlow = isCompanyFlow

        if (companyFlow) {
            (view?.findViewById<View>(R.id.tvTag) as? TextView)?.run {
                text = getString2(R.string.included_in_plan).uppercase()
            }

            // Pages alternate: even indices get the accent colour at alpha 51 (about 20% of 255),
            // and odd indices get the stroke colour fully opaque.
            if (pageIndex() % 2 == 0)
                setBackgroundTint(accentColor, 51)
            else
                setBackgroundTint(strokeColor, 255)

            (view as? ViewGroup)?.forEach {
                // Button is a TextView subclass, so it is excluded explicitly; child views that
                // have their own background are skipped too.
                if (it.background == null && it is TextView && it !is Button)
                    (it as TextView).setTextColor(it.context.textColorPrimary)
            }
        }

        view?.findViewById<View>(R.id.bAction)?.setOnClickListener {
            // A normalized name of tour_banner_foo yields item foo, and a missing screen name
            // yields unknown.
            val item = tourScreen?.name?.let { name -> name.normalizeText() }?.removePrefix("tour_banner_") ?: "unknown"
            Analytics.track("Banner click", SingletonMapFactory.of("item", item))
            onBannerAction()
        }

        // Wide displays (over 500dp) show the curve slice and push the image 80dp from the end edge. Narrow
        // ones leave both unchanged.
        if (screenSizeDp.x > 500) {
            (view?.findViewById<View>(R.id.ivCurveSlice) as? ImageView)?.run {
                if (companyFlow) setImageTint(accentColor)
                isVisible = true
            }

            (view?.findViewById<View>(R.id.imageView)?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = dpToPx(80)
        }
    }

    abstract fun onBannerAction()

    override val name get() = tourScreen?.name ?: ""
}
