/*
 * Header view that inflates its own layout after XML inflation, paints a company's color, title
 * and logo, and grows its top by the system window inset. onFinishInflate finds the three child
 * views, fills them from the active company if one exists, then records their original height and
 * margins so every insets pass adds the inset to those fixed values. setWorkspace can be called
 * again later to repaint all three.
 */
package com.dorderio.app.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.model.Company
import com.dorderio.app.utilities.getActiveCompany
import com.dorderio.app.utilities.showCompanyLogo
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getString2
import com.dorderio.core.base.setOnApplyWindowInsets
import com.dorderio.core.util.toolbarActivityOf
import com.dorderio.wattpadcovers.R

class CustomizationHeaderFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var vBackgroundColor: View
    lateinit var ivLogo: ImageView
        private set
    private lateinit var tvTitle: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()

        View.inflate(context, R.layout.customization_header, this)

        vBackgroundColor = findViewById(R.id.vAccentColor)
        ivLogo = findViewById(R.id.ivLogo)
        tvTitle = findViewById(R.id.tvIndustryName)

        // setWorkspace writes to the child views, so it must run after the findViewById calls.
        getActiveCompany()?.let { setWorkspace(it) }

        // Baselines are read once, so a second insets pass sets, for example, 56 + 24 again rather
        // than 80 + 24.
        val originalBackgroundColorHeight = vBackgroundColor.layoutParams.height
        val originalLogoMargin = (ivLogo.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val originalTitleMargin = (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        // Push the header content below the system window inset at the top
        setOnApplyWindowInsets { insets ->
            val systemWindowInsetTop = insets.systemWindowInsetTop
            vBackgroundColor.layoutParams.height = originalBackgroundColorHeight + systemWindowInsetTop
            (ivLogo.layoutParams as ViewGroup.MarginLayoutParams).topMargin = originalLogoMargin + systemWindowInsetTop
            (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = originalTitleMargin + systemWindowInsetTop
            // The layout params were changed in place, so a new layout pass is needed for them to
            // apply.
            requestLayout()
        }
    }

    /**
     * The color goes to the accent strip, not to the frame itself.
     */
    override fun setBackgroundColor(color: Int) {
        vBackgroundColor.setBackgroundColor(color)
    }

    fun setTitle(text: String) {
        tvTitle.text = text
    }

    fun setWorkspace(workspace: Company, title: String? = null) {
        setBackgroundColor(workspace.color ?: accentColor)
        // The explicit title wins, then the parent's name plus the workspace label, then the
        // workspace name. The label follows a space only in landscape with a smallest width of at
        // least 600dp, otherwise a newline.
        setTitle(title ?: workspace.parentCompany()?.let {
            val configuration = context.toolbarActivityOf?.resources?.configuration
            "${it.name}${if (configuration != null && configuration.smallestScreenWidthDp >= 600 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ' ' else '\n'}${getString2(R.string.workspace)}"
        } ?: workspace.name)
        ivLogo.showCompanyLogo(overrideCompany = workspace)
    }
}
