/*
 * Replacement of the vendor library's pbm CapabilityInstance, written from this project's callers:
 * one capability of a storage policy, named by its id, with its constraints.
 */
package com.vmware.vim.binding.pbm.capability;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CapabilityInstance extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** The id of a capability within its namespace. */
   public static class Id extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String namespace;
      public String id;

      public String getNamespace() {
         return namespace;
      }
   }

   public Id id;
   public ConstraintInstance[] constraint;

   public Id getId() {
      return id;
   }

   public ConstraintInstance[] getConstraint() {
      return constraint;
   }
}
