package com.dorderio.app.utilities

import androidx.fragment.app.Fragment
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.ScreenFragment

// 0 is View.VISIBLE
fun Fragment.showDesignScreen() = when (this) {
    is ScreenFragment -> setProgressVisibility(0)
    is DialogScreenFragment -> setProgressVisibility(0)
    else -> null
}
