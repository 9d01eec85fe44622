/*
 * Stand-in for the AHBottomNavigation library (com.aurelhubert.ahbottomnavigation), which no registry
 * serves: only the members the app calls, under the shrunk names that its subclass
 * (com.dorderio.app.widget.AHBottomNavigation) uses. The bar is a row of tab titles; a tap marks the tab
 * and tells the listener; it hides by sliding down. No icons, badges or animations between tabs.
 */
package com.aurelhubert.ahbottomnavigation

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

open class AHBottomNavigation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val row = LinearLayout(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val titles = ArrayList<CharSequence>()

    /** The system bar's height that a translucent navigation keeps free under the tabs. */
    private var C1 = 0

    /** Whether the navigation is translucent ([isTranslucentNavigationEnabled]). */
    protected var p = false

    /** Whether the bar moves through its [AHBottomNavigationBehavior] ([isBehaviorTranslationEnabled]). */
    protected var x = false

    var isTranslucentNavigationEnabled: Boolean
        get() = p
        set(value) { p = value }

    var isBehaviorTranslationEnabled: Boolean
        get() = x
        set(value) {
            x = value
            (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = if (value) AHBottomNavigationBehavior<AHBottomNavigation>() else null
        }

    /** The marked tab, -1 for none; setting it doesn't tell the listener. */
    var currentItem = -1
        set(value) {
            field = value
            mark()
        }

    private fun mark() {
        for (i in 0 until row.childCount) (row.getChildAt(i) as TextView).run {
            isSelected = i == currentItem
            setTextColor(if (isSelected) Color.rgb(0x15, 0x65, 0xC0) else Color.DKGRAY)
            setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /** Told of a tap with the tab's position. */
    var onTabSelected: ((Int) -> Unit)? = null

    fun addItems(items: List<CharSequence>) {
        titles += items
        B()
    }

    /** Builds the bar anew. */
    open fun B() = k()

    /** Lays out one tab a title, with the system bar's room under them while translucent. */
    fun k() {
        row.removeAllViews()
        titles.forEachIndexed { i, title ->
            row.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setOnClickListener { currentItem = i; onTabSelected?.invoke(i) }
            }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        setPadding(0, 0, 0, if (p) C1 else 0)
        mark()
    }

    /** Keeps [button] above the bar. */
    open fun A(button: FloatingActionButton?) {
        (button?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.bottomMargin += height }
    }

    /** Hides the bar by sliding it down. */
    fun s(withAnimation: Boolean) = AHBottomNavigationBehavior<AHBottomNavigation>().hideView(this, height, withAnimation)
}
