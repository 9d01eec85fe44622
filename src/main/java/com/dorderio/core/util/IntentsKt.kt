package com.dorderio.core.util

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** An intent of the component [T] with [params] as extras. */
inline fun <reified T : Any> Context.createIntent(vararg params: Pair<String, Any?>): Intent = newIntent(this, T::class.java, params)

fun Context.createIntent(clazz: Class<*>): Intent = Intent(this, clazz)

/** The bottom sheet behaviour of this view, if it is a bottom sheet. */
@Suppress("UNCHECKED_CAST")
val View.bottomSheetBehavior: BottomSheetBehavior<View>?
    get() = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<View>

/** An intent of the component [T] with [params] as extras. */
inline fun <reified T : Any> Context.newIntent(vararg params: Pair<String, Any?>): Intent = newIntent(this, T::class.java, params)

/** An intent of the component [T] with [params] as extras, null while the fragment has no context. */
inline fun <reified T : Any> androidx.fragment.app.Fragment.newIntent(vararg params: Pair<String, Any?>): Intent? =
    context?.let { newIntent(it, T::class.java, params) }

/** Starts the activity [T] with [params] as extras. */
inline fun <reified T : android.app.Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(newIntent(this, T::class.java, params))

/** Opens [url] as a clicked link does. */
fun Context.setUrlClickListener(url: String) = openUri(url)
