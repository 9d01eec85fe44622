/*
 * A FieldFilter that returns true from every check, so no field or accessor is ever rejected; the
 * shared INSTANCE can be reused instead of new objects.
 */
package reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AcceptAllFilter implements FieldFilter {
  public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();
  
  @Override
  public boolean acceptAccessors(Field f, Method m) {
    return true;
  }
  
  @Override
  public boolean acceptSerialization(Field f) {
    return true;
  }
  
  @Override
  public boolean acceptDeserialization(Field f) {
    return true;
  }
  
  @Override
  public boolean acceptField(Field f) {
    return true;
  }
}
