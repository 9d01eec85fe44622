/*
 * Marker for types that is kept at runtime and readable by reflection; a value of Void.class means
 * it was omitted or set to Void.
 */
package hooks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import processing.ProcessedAnnotation;

/**
 * Like TypeHook, but kept at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@ProcessedAnnotation
public @interface RuntimeTypeHook {
	Class<?> value() default Void.class;
}
