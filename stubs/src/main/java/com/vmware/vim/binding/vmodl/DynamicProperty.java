/*
 * Replacement of the vendor library's DynamicProperty, written from this project's callers: one
 * property path and its value, as the property collector returns it.
 */
package com.vmware.vim.binding.vmodl;

public class DynamicProperty extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public Object val;

   public DynamicProperty() {
   }

   public DynamicProperty(String name, Object val) {
      this.name = name;
      this.val = val;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public Object getVal() {
      return val;
   }

   public void setVal(Object val) {
      this.val = val;
   }
}
