/*
 * Builds reflection data for one field of a class: the field itself when it is public, plus a
 * setter and getter found by name among the methods the class itself declares. The given
 * FieldFilter can veto each accessor it finds. Static and transient fields, and fields left with
 * no public field, getter or setter, keep type and genericType null. So type is set exactly when
 * hasAccessors() is true, and callers should check that before calling isEnum.
 */
package reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class FieldInfo {
    public Class<?> type;
    public Type genericType;
    public String name;
    public int rank; // 属性排序

    public Method getter, setter;

    public Field field;

    public FieldInfo(Class<?> clazz, Field field, FieldFilter propertyFilter) {
        super();

        this.name = field.getName();

        int classModifier = field.getModifiers();
        // Stops before any lookup, leaving field, accessors and type null; only name is set.
        if ((classModifier & (Modifier.STATIC | Modifier.TRANSIENT)) > 0) { // 不解析静态及transient属性
            return;
        }

        if ((classModifier & Modifier.PUBLIC) > 0) {
            this.field = field;
        }

        {
            String methodName = AccessorNames.setterName(field.getName());
            try {
                // getDeclaredMethod sees only methods declared on clazz, not inherited ones, and
                // the parameter type must match the field type exactly; a miss throws and leaves
                // setter null.
                this.setter = clazz.getDeclaredMethod(methodName, field.getType());
            } catch (Exception ex) {
                // skip
            }
        }

        boolean is = field.getType().equals(boolean.class);
        String methodName = null;
        if (is) {
            methodName = AccessorNames.booleanGetterName(field.getName());

        } else {
            methodName = AccessorNames.getterName(field.getName());
        }

        try {
            this.getter = clazz.getDeclaredMethod(methodName);
        } catch (Exception ex) {
            // skip
        }

        // If a boolean field has no getter under the boolean name, the lookup falls back to the
        // ordinary getter name.
        if (getter == null && is) {
            methodName = AccessorNames.getterName(field.getName());
            try {
                this.getter = clazz.getDeclaredMethod(methodName);
            } catch (Exception ex) {
                // skip
            }
        }

        if (this.field == null && getter == null && this.setter == null) {
            return;
        }

        if (this.getter != null && !propertyFilter.acceptAccessors(field, getter)) {
            this.getter = null;
        }

        if (this.setter != null && !propertyFilter.acceptAccessors(field, setter)) {
            this.setter = null;
        }

        // Checked again because the filter may have cleared both accessors found above.
        if (this.getter == null && this.setter == null && this.field == null) {
            return;
        }
        {
            this.type = field.getType();
            this.genericType = field.getGenericType();
        }
    }

    public Type getGenericType() {
        return genericType;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public boolean isEnum() {
        return type.isEnum();
    }

    public boolean hasNoAccessors() {
        return setter == null && getter == null;
    }

    public boolean isReadable() {
        return field != null || this.getter != null;
    }

    public boolean hasAccessors() {
        return field != null || this.getter != null || this.setter != null;
    }

    public boolean canRead() {
        return field != null || this.getter != null;
    }
}
