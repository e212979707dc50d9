/*
 * Replacement of the vendor library's TypeNameImpl, written from this project's callers: the
 * TypeName of a VMODL type, which is its WSDL name.
 */
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.vmomi.core.types.VmodlType;

import java.io.Serializable;
import java.util.Objects;

public class TypeNameImpl implements TypeName, Serializable {
   private static final long serialVersionUID = 1L;

   private final String _name;

   public TypeNameImpl(VmodlType type) {
      if (type == null) {
         throw new IllegalArgumentException("type");
      }
      _name = type.getWsdlName();
   }

   public TypeNameImpl(String name) {
      _name = name;
   }

   @Override
   public String getName() {
      return _name;
   }

   @Override
   public boolean equals(Object obj) {
      return obj instanceof TypeName && Objects.equals(_name, ((TypeName) obj).getName());
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(_name);
   }

   @Override
   public String toString() {
      return _name;
   }
}
