package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

/**
 * Begins a composite for [descriptor], runs [block] on it, ends the composite and returns the block's result.
 */
inline fun <T> Encoder.structure(
    descriptor: SerialDescriptor,
    crossinline block: CompositeEncoder.() -> T
): T {
    val encoder = beginStructure(descriptor)
    val returnValue = block(encoder)
    // Runs only after the block returns normally, so an exception skips it.
    encoder.endStructure(descriptor)
    return returnValue
}
