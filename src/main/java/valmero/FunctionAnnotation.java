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
 * Kotlin functions and properties both compile to methods, so a single Java METHOD target covers
 * both.
 */
@KotlinRetention(AnnotationRetention.BINARY)
@KotlinTarget(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface FunctionAnnotation {}
