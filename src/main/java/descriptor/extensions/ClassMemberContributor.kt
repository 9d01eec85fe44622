package descriptor.extensions

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.g0_2
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.x_2

/**
 * Supplies extra functions, constructors, classifier names and supertypes for a class descriptor.
 */
interface ClassMemberContributor {
	fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<g0_2>
	fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>
	fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name>
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<x_2>

	/**
	 * Contributes nothing: every lookup returns an empty list, so callers can use it as a default.
	 */
	object NoClassMemberContributor : ClassMemberContributor {
		override fun getFunctions(name: Name, classDescriptor: ClassDescriptor) = emptyList<g0_2>()
		override fun getConstructors(classDescriptor: ClassDescriptor) = emptyList<c_2>()
		override fun getSupertypes(classDescriptor: ClassDescriptor) = emptyList<x_2>()
		override fun getClassifierNames(classDescriptor: ClassDescriptor) = emptyList<Name>()
	}
}
