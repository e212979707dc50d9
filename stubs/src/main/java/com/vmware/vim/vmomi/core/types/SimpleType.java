/*
 * Part of the replacement of the vendor library's VMODL types, written from this project's
 * callers: the type of a value that has no properties (a string, number, enum, reference...).
 */
package com.vmware.vim.vmomi.core.types;

class SimpleType extends VmodlType {
   private final Kind _kind;

   SimpleType(String wsdlName, Class<?> typeClass, Kind kind) {
      super(wsdlName, typeClass);
      _kind = kind;
   }

   @Override
   public Kind getKind() {
      return _kind;
   }
}
