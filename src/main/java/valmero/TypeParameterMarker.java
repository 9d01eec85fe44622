/*
 * Member-less marker for Kotlin type parameters; its empty Java target list keeps Java code from
 * applying it, and it is kept in class files only.
 */
package valmero;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPE_PARAMETER)
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface TypeParameterMarker {}
