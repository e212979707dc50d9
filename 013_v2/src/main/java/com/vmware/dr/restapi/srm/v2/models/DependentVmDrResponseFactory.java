/*
 * Creates the response wrappers for DependentVm, either a single entity or a list. Each call
 * returns a new instance, and the narrowed return types spare callers a cast.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class DependentVmDrResponseFactory
      implements DrResponseFactory<DependentVm> {

   @Override
   public DependentVmDrResponseEntity createResponseEntity() {
      return new DependentVmDrResponseEntity();
   }

   @Override
   public DependentVmDrResponseList createResponseList() {
      return new DependentVmDrResponseList();
   }
}
