package app.componentdef;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a component: the scope annotations it defines and an alias annotation for it.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface ComponentDefinition {

    // CLASS retention keeps these in class files but out of runtime reflection.
    Class<? extends Annotation>[] defineComponentScopes();

    Class<? extends Annotation>   alias();
}
