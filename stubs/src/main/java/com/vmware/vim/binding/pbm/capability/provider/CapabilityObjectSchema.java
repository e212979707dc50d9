/*
 * Replacement of the vendor library's pbm CapabilityObjectSchema, written from this project's
 * callers: the capability schema of one namespace and the line of service it belongs to.
 */
package com.vmware.vim.binding.pbm.capability.provider;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CapabilityObjectSchema extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** The namespace a schema describes. */
   public static class NamespaceInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String namespace;

      public String getNamespace() {
         return namespace;
      }
   }

   public NamespaceInfo namespaceInfo;
   public LineOfServiceInfo lineOfService;

   public NamespaceInfo getNamespaceInfo() {
      return namespaceInfo;
   }
}
