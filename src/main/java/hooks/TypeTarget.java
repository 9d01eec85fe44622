/*
 * Member-less marker for types; having no Retention, it stays in class files only.
 */
package hooks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface TypeTarget {

}
