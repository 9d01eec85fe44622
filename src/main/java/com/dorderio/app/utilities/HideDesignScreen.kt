package com.dorderio.app.utilities

import androidx.fragment.app.Fragment
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.ScreenFragment

// 8 is View.GONE
fun Fragment.hideDesignScreen() = when (this) {
    is ScreenFragment -> setProgressVisibility(8)
    is DialogScreenFragment -> setProgressVisibility(8)
    else -> null
}
