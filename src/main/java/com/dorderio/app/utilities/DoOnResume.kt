package com.dorderio.app.utilities

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Runs [callback] when the activity resumes, and at each later resume until it returns true. */
fun Activity.doOnResume(callback: () -> Boolean) {
    val lifecycle = (this as? LifecycleOwner)?.lifecycle ?: return
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (callback()) lifecycle.removeObserver(this)
        }
    })
}
