/*
 * Replacement of the vendor library's drConfig ServiceStatusInfo, written from this project's
 * callers: the state of one appliance service.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ServiceStatusInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** How a service starts; startupType holds the constant's name. */
   public enum StartUpType {
      Manual, Automatic
   }

   public String serviceId;
   public String name;
   public String startupType;
   public String description;
   public boolean isRunning;

   public ServiceStatusInfo() {
   }

   public String getServiceId() {
      return serviceId;
   }
}
