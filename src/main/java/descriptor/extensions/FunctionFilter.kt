/*
 * Decides for each function, within a given class, whether it is accepted; two ready-made filters
 * either reject annotated functions or accept everything.
 */
package descriptor.extensions

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface FunctionFilter {
	fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean

	/**
	 * Rejects functions that carry the excluded annotation.
	 */
	object ExcludeAnnotatedFilter : FunctionFilter {
		override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor) =
			!functionDescriptor.annotations.hasAnnotation(excludedAnnotationName())
	}

	object AcceptAllFilter : FunctionFilter {
		override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor) = true
	}
}
