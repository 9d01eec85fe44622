/*
 * Declares a qualifier, kept at runtime, for fields, methods and parameters, so a binding and an
 * injection point marked with it match only each other.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ModuleTargetMarker {}
