/*
 * Replacement of the vendor library's hms PropertySpec, written from this project's callers: one
 * filter condition of a replication page query, a property name, a value and how to match it.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;

public class PropertySpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** How a property value is matched, by name. */
   public enum MatchingStrategy {
      EXACT
   }

   public String propertyName;
   public String value;
   public String matchingStrategy;

   public PropertySpec() {
   }

   public PropertySpec(String propertyName, String value, String matchingStrategy) {
      this.propertyName = propertyName;
      this.value = value;
      this.matchingStrategy = matchingStrategy;
   }
}
