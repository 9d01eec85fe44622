/*
 * Marker for types with no Retention, so Java keeps it in class files only; value defaults to
 * Void.class.
 */
package hooks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import processing.ProcessedAnnotation;

@Target(ElementType.TYPE)
@ProcessedAnnotation
public @interface TypeHook {
	Class<?> value() default Void.class;
}
