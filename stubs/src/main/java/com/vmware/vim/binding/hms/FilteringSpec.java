/*
 * Replacement of the vendor library's hms FilteringSpec, written from this project's callers: the
 * filter of a replication page query, property conditions joined by a strategy.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;

public class FilteringSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** How the property conditions are joined, by name. */
   public enum JoiningStrategy {
      AND
   }

   public String joiningStrategy;
   public PropertySpec[] propertySpecs;

   public FilteringSpec() {
   }

   public FilteringSpec(String joiningStrategy, PropertySpec[] propertySpecs) {
      this.joiningStrategy = joiningStrategy;
      this.propertySpecs = propertySpecs;
   }
}
