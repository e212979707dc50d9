/*
 * Replacement of the vendor library's VmodlField, written from this project's callers: a named
 * property of a managed or data object type, with the type of its value.
 */
package com.vmware.vim.vmomi.core.types;

public class VmodlField {
   private final String _name;
   private final java.lang.reflect.Type _javaType;
   private final VmodlTypeMap _typeMap;

   VmodlField(String name, java.lang.reflect.Type javaType, VmodlTypeMap typeMap) {
      _name = name;
      _javaType = javaType;
      _typeMap = typeMap;
   }

   public String getName() {
      return _name;
   }

   /** The VMODL type of the property's value. */
   public VmodlType getType() {
      return _typeMap.getVmodlType(_javaType);
   }

   @Override
   public String toString() {
      return _name;
   }
}
