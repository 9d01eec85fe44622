@file:JvmName("FragmentsKt")

package com.dorderio.core.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.CancellationException

val Fragment.hasView: Boolean
    get() = view != null


val Fragment.textExtra: String? get() = arguments?.getString("text")
/**
 * Missing arguments or key give 0. "item" is shared with stringIdExtra, and a value of the other
 * type also reads as the default.
 */
val Fragment.idExtra: Long get() = arguments?.getLong("item") ?: 0L
val Fragment.stringIdExtra: String? get() = arguments?.getString("item")
/**
 * -1 means no index was passed.
 */
val Fragment.indexExtra: Int get() = arguments?.getInt("index", -1) ?: -1
/** The hash code of the screen that opened a dialog ("argEventId"), which its answering events carry; 0 for none. */
val Fragment.eventId: Int get() = arguments?.getInt("argEventId") ?: 0


val Fragment.bottomSheetBehavior: BottomSheetBehavior<View>?
    get() = (view?.parent as? View)?.bottomSheetBehavior


fun <F : Fragment> F.withText(text: String?): F {
    if (text != null)
        argumentsInstance.putString("text", text)
    return this
}

fun <F : Fragment> F.withId(item: Long?): F {
    // A null item leaves any earlier value in place.
    if (item != null)
        argumentsInstance.putLong("item", item)
    return this
}

fun <F : Fragment> F.withStringId(item: String?): F {
    if (item != null)
        argumentsInstance.putString("item", item)
    return this
}

fun <F : Fragment> F.withIndex(index: Int?): F {
    if (index != null)
        argumentsInstance.putInt("index", index)
    return this
}

/**
 * Returns the Fragment's arguments Bundle. If no arguments were set, a new Bundle is created, assigned to the
 * Fragment's arguments and returned.
 */
val Fragment.argumentsInstance: Bundle
    get() {
        // The bundle is created lazily, so fragments that never call a with* builder carry no
        // arguments.
        var bundle = arguments

        if (bundle == null) {
            bundle = Bundle()

            // Assigning arguments throws once the fragment is added and its state saved. The error
            // is logged and the unattached bundle is still returned, so values put into it are not
            // kept.
            try {
                arguments = bundle
            } catch (t: Throwable) {
                when (t) {
                    is CancellationException -> throw t
                    else -> logException(Log.ERROR, t)
                }
            }
        }

        return bundle
    }

inline fun <reified T : Activity> Fragment.startActivityForResult(
    requestCode: Int,
    vararg params: Pair<String, Any?>
) {
    // Nothing starts when the fragment has no activity.
    createIntent<T>(*params)?.let {
        startActivityForResult(it, requestCode)
    }
}

inline fun <reified T : Any> Fragment.createIntent(vararg params: Pair<String, Any?>): Intent? = activity?.createIntent<T>(
    *params
)

val Fragment.toolbarActivity: ToolbarActivity?
    get() = activity as? ToolbarActivity

val Fragment.toolbar: Toolbar?
    get() = toolbarActivity?.tb()


val Fragment.hasActiveView: Boolean get() = isActive && view != null

fun Fragment.hasActiveView(): Boolean = hasActiveView

/** Whether the fragment is the one the user sees now: added, shown and not being removed. */
fun Fragment.isBeholdingMyself(): Boolean = isAdded && isVisible && !isRemoving

/** Starts the activity [T] with the extras [params]; nothing happens without an activity. */
inline fun <reified T : Any> Fragment.openActivity(vararg params: Pair<String, Any?>) {
    newIntent<T>(*params)?.let { startActivity(it) }
}

/** True while this screen's device has a network connection. */
fun Fragment.isOnline(): Boolean = context?.isOnline() == true

/** Closes this screen: it leaves its activity's back stack, or the activity finishes when it is the only screen. */
fun Fragment.close() {
    if (!isAdded)
        return
    if (parentFragmentManager.backStackEntryCount > 0)
        parentFragmentManager.popBackStack()
    else
        activity?.finish()
}

val Fragment.isActive get() = isAdded && !isDetached && !isRemoving && activity != null


inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    createIntent<T>(*params)?.let(::startActivity)
}

val Fragment.nonNullName: String get() =
    (this as? ScreenFragment)?.name ?: (this as? DialogScreenFragment)?.name ?: this::class.java.simpleName

val Fragment.RESULT_CANCELED get() = Activity.RESULT_CANCELED
val Fragment.RESULT_OK get() = Activity.RESULT_OK

/** The key of the screen that opened this one ("item"), that its results are sent back with. */
val Fragment.callerKey: String? get() = arguments?.getString("item")

fun Fragment.isFragmentActive(): Boolean = isActive

/** The intent that starts [T] with the extras [params], null without an activity. */
inline fun <reified T : Any> Fragment.intentFor(vararg params: Pair<String, Any?>): Intent? = createIntent<T>(*params)

/** True while the screen is active and its activity neither finishes nor is destroyed. */
val Fragment.isAlive: Boolean get() = isActive && activity?.isAlive == true

/** True while the screen is resumed and the one the user sees. */
val Fragment.isShowing: Boolean get() = isResumed && isBeholdingMyself()

val Fragment.isAttachedToActivity: Boolean get() = isAdded && activity != null

/** The page this screen works on ("index" of its arguments), -1 for none. */
val Fragment.index: Int get() = arguments?.getInt("index", -1) ?: -1

/** Runs [action] on every screen this manager holds; true when it returned true for any of them. */
fun androidx.fragment.app.FragmentManager.forEachScreenFragment(action: (ScreenFragment) -> Boolean): Boolean =
    fragments.filterIsInstance<ScreenFragment>().map(action).any { it }
