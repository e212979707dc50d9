/*
 * Replacement of the vendor library's DataObjectType, written from this project's callers: the
 * type of a data object, whose properties are its public fields.
 */
package com.vmware.vim.vmomi.core.types;

import java.lang.reflect.Field;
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
      try {
         Field field = getTypeClass().getField(name);
         if (Modifier.isStatic(field.getModifiers())) {
            return null;
         }
         return new VmodlField(name, field.getGenericType(), _typeMap);
      } catch (NoSuchFieldException e) {
         return null;
      }
   }
}
