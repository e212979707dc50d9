/*
 * Replacement of the vendor library's VmodlArrayType, written from this project's callers: an
 * array of another VMODL type.
 */
package com.vmware.vim.vmomi.core.types;

public class VmodlArrayType extends VmodlType {
   private final VmodlType _componentType;

   VmodlArrayType(Class<?> typeClass, VmodlType componentType) {
      super(componentType.getWsdlName() + "[]", typeClass);
      _componentType = componentType;
   }

   @Override
   public Kind getKind() {
      return Kind.ARRAY;
   }

   public VmodlType getComponentType() {
      return _componentType;
   }
}
