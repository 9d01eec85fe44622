/*
 * Member-less marker for Java methods and for Kotlin functions, properties, getters and setters;
 * it is kept in class files but not visible to runtime reflection.
 */
package valmero;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface AccessorAnnotation {}
