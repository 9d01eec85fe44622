package app.annotations;

import a9.d_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import y8.g_2;

/**
 * Usable on fields, methods and parameters, and kept at runtime so it can be read reflectively.
 */
@d_2({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@g_2
public @interface ModuleTargetMarker {}
