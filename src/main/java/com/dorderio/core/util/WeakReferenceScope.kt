package com.dorderio.core.util

import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A background job that holds its owner only weakly ([reference]), so that it keeps no closed screen alive. */
class WeakReferenceScope<T : Any>(val reference: WeakReference<T>, val scope: CoroutineScope)

/** Runs [block] on the main thread with the owner, if it is still there. */
fun <T : Any> WeakReferenceScope<T>.onUi(block: (T) -> Unit) {
    scope.launch(Dispatchers.Main) { reference.get()?.let(block) }
}

/** Runs [block] in [scope] on [context], holding this owner weakly. */
fun <T : Any> T.launchWithWeakReference(scope: CoroutineScope, context: CoroutineContext, block: suspend WeakReferenceScope<T>.() -> Unit) =
    WeakReference(this).let { reference -> scope.launch(context) { WeakReferenceScope(reference, scope).block() } }
