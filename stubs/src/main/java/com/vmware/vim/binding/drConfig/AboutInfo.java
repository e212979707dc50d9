/*
 * Replacement of the vendor library's drConfig AboutInfo, written from this project's callers:
 * what the config service tells about itself (instance UUID, kind of deployment).
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AboutInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** The kind of appliance the config service runs on. */
   public enum Deployment {
      SRM, VRMS, VRS, Combined
   }

   public String instanceUuid;
   public Deployment deployment;

   public AboutInfo() {
   }

   public String getInstanceUuid() {
      return instanceUuid;
   }

   public Deployment getDeployment() {
      return deployment;
   }
}
