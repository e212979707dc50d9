/*
 * Supplies new single and list response wrappers for DependentVm; the registrar links it to
 * DependentVm.class, and every call builds a new object.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class DependentVmDrResponseFactory implements DrResponseFactory<DependentVm> {
   @Override
   public DependentVmDrResponseEntity createResponseEntity() {
      return new DependentVmDrResponseEntity();
   }

   @Override
   public DependentVmDrResponseList createResponseList() {
      return new DependentVmDrResponseList();
   }
}
