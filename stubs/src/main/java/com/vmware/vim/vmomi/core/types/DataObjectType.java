/*
 * Replacement of the vendor library's DataObjectType, written from this project's callers: the
 * type of a data object, whose properties are its public fields (or, failing one, its getters).
 */
package com.vmware.vim.vmomi.core.types;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class DataObjectType extends VmodlType {
   private final VmodlTypeMap _typeMap;

   DataObjectType(String wsdlName, Class<?> typeClass, VmodlTypeMap typeMap) {
      super(wsdlName, typeClass);
      _typeMap = typeMap;
   }

   @Override
   public Kind getKind() {
      return Kind.DATA_OBJECT;
   }

   /** The property of that name, or null if the type has none. */
   public VmodlField getProperty(String name) {
      if (name == null || name.isEmpty()) {
         return null;
      }
      try {
         Field field = getTypeClass().getField(name);
         if (!Modifier.isStatic(field.getModifiers())) {
            return new VmodlField(name, field.getGenericType(), _typeMap);
         }
      } catch (NoSuchFieldException e) {
         // Looked for as a getter below.
      }
      String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
      for (String getter : new String[] { "get" + suffix, "is" + suffix }) {
         try {
            Method method = getTypeClass().getMethod(getter);
            if (!Modifier.isStatic(method.getModifiers()) && method.getReturnType() != void.class) {
               return new VmodlField(name, method.getGenericReturnType(), _typeMap);
            }
         } catch (NoSuchMethodException e) {
            // Not this form.
         }
      }
      return null;
   }
}
