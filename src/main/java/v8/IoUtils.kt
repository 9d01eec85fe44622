/*
 * Reads integer settings from io.ktor.utils.io system properties and creates
 * AtomicLongFieldUpdaters from property references.
 */
package v8

import kotlin.reflect.KProperty1
import java.util.concurrent.atomic.AtomicLongFieldUpdater

internal fun getIntSystemProperty(
    name: String,
    default: Int,
): Int {
    // A SecurityException, a missing property or a non-numeric value all return default.
    val value =
        try {
            System.getProperty("io.ktor.utils.io.$name")
        } catch (_: SecurityException) {
            null
        }
    return value?.toIntOrNull() ?: default
}

/**
 * Owner must have a volatile long field with the property's name.
 */
internal inline fun <reified Owner : Any> atomicLongUpdater(p: KProperty1<Owner, Long>): AtomicLongFieldUpdater<Owner> =
    AtomicLongFieldUpdater.newUpdater(Owner::class.java, p.name)
