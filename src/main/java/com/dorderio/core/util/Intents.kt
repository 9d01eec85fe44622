/*
 * Builds explicit intents for a component class from key/value pairs and starts activities or
 * services with them, and builds implicit share and email intents. Each reified helper passes its
 * vararg pairs to newIntent, which packs them into one Bundle of extras. The with* extensions add
 * a flag and return the same Intent, so they chain after any builder.
 */
package com.dorderio.core.util

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Pairs go through bundleOf, so each value must be a type a Bundle can hold. With no pairs, no
 * extras are attached at all.
 */
fun <T> newIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>> = emptyArray()): Intent =
    Intent(ctx, clazz).apply {
        if (params.isNotEmpty())
            putExtras(bundleOf(*params))
    }

/** [newIntent] with the extras given one by one. */
@JvmName("newIntentWith")
fun <T> newIntent(ctx: Context, clazz: Class<out T>, param: Pair<String, Any?>, vararg params: Pair<String, Any?>): Intent =
    newIntent(ctx, clazz, arrayOf(param, *params))

/**
 * The reified type supplies the class, so newIntentOf<MyService>("id" to 5) builds the same intent
 * as newIntent(this, MyService::class.java, arrayOf("id" to 5)).
 */
inline fun <reified T : Any> Context.newIntentOf(vararg params: Pair<String, Any?>) =
    newIntent(this, T::class.java, params)

inline fun <reified T : Activity> Context.startActivityWith(vararg params: Pair<String, Any?>) =
    startActivity(newIntent(this, T::class.java, params))

inline fun <reified T : Activity> Activity.startActivityForResultWith(
    requestCode: Int,
    vararg params: Pair<String, Any?>
) = startActivityForResult(newIntent(this, T::class.java, params), requestCode)

inline fun <reified T : Service> Context.startServiceWith(vararg params: Pair<String, Any?>) =
    startService(newIntent(this, T::class.java, params))


fun Intent.withNewTask() = apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

fun Intent.withClearTop() = apply {
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
}

/**
 * Android applies this flag only together with FLAG_ACTIVITY_NEW_TASK, so it is chained after
 * withNewTask.
 */
fun Intent.withClearTask() = apply {
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
}


fun Context.shareText(text: String, subject: String = "") {
    Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // Unlike sendEmail, this sets the subject extra even when it is empty.
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
    }.let {
        // A null title lets the system chooser use its default heading. The chooser is shown even
        // when only one app can take the text.
        startActivity(Intent.createChooser(it, null))
    }
}

fun Fragment.shareTextFromFragment(text: String, subject: String = "") {
    // When the fragment is not attached, activity is null and nothing is shared.
    activity?.shareText(text, subject)
}


fun Context.sendEmail(
    email: String,
    subject: String = "",
    text: String = ""
) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:") // Only email apps should handle this
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))

        // An empty subject or text is left out rather than sent as a blank extra.
        if (subject.isNotEmpty())
            putExtra(Intent.EXTRA_SUBJECT, subject)

        if (text.isNotEmpty())
            putExtra(Intent.EXTRA_TEXT, text)
    }

    startActivity(intent)
}

fun Fragment.sendEmailFromFragment(
    email: String,
    subject: String = "",
    text: String = ""
) {
    activity?.sendEmail(email, subject, text)
}

/** [intent] to open a screen that may be open already: that one comes to the front instead of a second copy. */
fun prepared(intent: Intent): Intent =
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
