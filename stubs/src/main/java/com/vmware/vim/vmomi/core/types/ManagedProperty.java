/*
 * Replacement of the vendor library's ManagedProperty, written from this project's callers: a
 * property of a managed object type, read through the property collector.
 */
package com.vmware.vim.vmomi.core.types;

public class ManagedProperty extends VmodlField {
   ManagedProperty(String name, java.lang.reflect.Type javaType, VmodlTypeMap typeMap) {
      super(name, javaType, typeMap);
   }
}
