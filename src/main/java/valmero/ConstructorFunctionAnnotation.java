package valmero;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import annotations.KotlinRetention;
import annotations.KotlinTarget;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Both Java targets are required: CONSTRUCTOR for Kotlin constructors and METHOD for functions and
 * properties.
 */
@KotlinRetention(AnnotationRetention.BINARY)
@KotlinTarget(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ConstructorFunctionAnnotation {}
