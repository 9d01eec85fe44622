/*
 * Declares lookups that supply functions, constructors, nested classifier names and supertypes for
 * a given class descriptor, along with a no-op implementation.
 */
package descriptor.extensions

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ClassMemberContributor {
	fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>
	fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>
	fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name>
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType>

	/**
	 * Used when nothing should be contributed: each method ignores its arguments and returns an
	 * empty list, so callers can treat it like any other contributor without null checks.
	 */
	object NoClassMemberContributor : ClassMemberContributor {
		override fun getFunctions(name: Name, classDescriptor: ClassDescriptor) = emptyList<SimpleFunctionDescriptor>()
		override fun getConstructors(classDescriptor: ClassDescriptor) = emptyList<ClassConstructorDescriptor>()
		override fun getSupertypes(classDescriptor: ClassDescriptor) = emptyList<KotlinType>()
		override fun getClassifierNames(classDescriptor: ClassDescriptor) = emptyList<Name>()
	}
}
