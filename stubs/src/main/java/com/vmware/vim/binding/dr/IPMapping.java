/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.IPMapping,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.DynamicData;

public class IPMapping extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public SubnetRule[] rules;

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public SubnetRule[] getRules() {
      return rules;
   }

   public void setRules(SubnetRule[] rules) {
      this.rules = rules;
   }

   public static class SubnetRule extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public String localSubnet;
      public String remoteSubnet;
      public com.vmware.vim.binding.vim.vm.customization.IPSettings remoteIPSettings;
      public String[] dnsSuffixes;

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public String getLocalSubnet() {
         return localSubnet;
      }

      public void setLocalSubnet(String localSubnet) {
         this.localSubnet = localSubnet;
      }

      public String getRemoteSubnet() {
         return remoteSubnet;
      }

      public void setRemoteSubnet(String remoteSubnet) {
         this.remoteSubnet = remoteSubnet;
      }

      public com.vmware.vim.binding.vim.vm.customization.IPSettings getRemoteIPSettings() {
         return remoteIPSettings;
      }

      public void setRemoteIPSettings(com.vmware.vim.binding.vim.vm.customization.IPSettings remoteIPSettings) {
         this.remoteIPSettings = remoteIPSettings;
      }

      public String[] getDnsSuffixes() {
         return dnsSuffixes;
      }

      public void setDnsSuffixes(String[] dnsSuffixes) {
         this.dnsSuffixes = dnsSuffixes;
      }
   }
}
