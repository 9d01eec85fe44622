package serialization

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Begins a composite for [descriptor], runs [block] on it, ends the composite and returns the block's result.
 */
inline fun <T> FormatEncoder.structure(
    descriptor: SerialDescriptor,
    crossinline block: CompositeFormatEncoder.() -> T
): T {
    val encoder = beginEncodingComposite(descriptor)
    val returnValue = block(encoder)
    // Runs only after the block returns normally, so an exception skips it.
    encoder.endEncodingComposite(descriptor)
    return returnValue
}
