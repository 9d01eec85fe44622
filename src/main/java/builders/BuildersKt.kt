package builders

import valmero.AccessorAnnotation
import valmero.BinaryAnnotation

// The block is only declared here and never invoked.
@BuilderMarker
@BinaryAnnotation
@AccessorAnnotation
@SinceKotlin("1.3")
inline fun build(builder: Builder.() -> Unit) {
}
