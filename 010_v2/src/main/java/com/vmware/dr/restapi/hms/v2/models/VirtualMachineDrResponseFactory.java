/*
 * Supplies new, empty VirtualMachine response objects, one entity or one list per call, with
 * return types narrowed from the interface's to the concrete classes.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VirtualMachineDrResponseFactory implements DrResponseFactory<VirtualMachine> {
   @Override
   public VirtualMachineDrResponseEntity createResponseEntity() {
      return new VirtualMachineDrResponseEntity();
   }

   @Override
   public VirtualMachineDrResponseList createResponseList() {
      return new VirtualMachineDrResponseList();
   }
}
