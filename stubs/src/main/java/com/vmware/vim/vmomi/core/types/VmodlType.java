/*
 * Replacement of the vendor library's VmodlType, written from this project's callers: a VMODL
 * type, known by its WSDL name and backed by a Java class of the bindings.
 */
package com.vmware.vim.vmomi.core.types;

public abstract class VmodlType {
   /** What sort of type this is. */
   public enum Kind {
      MANAGED_OBJECT, DATA_OBJECT, ARRAY, ENUM, PRIMITIVE
   }

   private final String _wsdlName;
   private final Class<?> _typeClass;

   protected VmodlType(String wsdlName, Class<?> typeClass) {
      _wsdlName = wsdlName;
      _typeClass = typeClass;
   }

   public abstract Kind getKind();

   public String getWsdlName() {
      return _wsdlName;
   }

   /** Raw, so callers may both cast it to their Class&lt;T&gt; and return it as one. */
   @SuppressWarnings("rawtypes")
   public Class getTypeClass() {
      return _typeClass;
   }

   @Override
   public String toString() {
      return _wsdlName;
   }
}
