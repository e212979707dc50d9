/*
 * Supplies new, empty VvolFaultDomainInfo response entities and lists for DrResponseFactory. Each
 * method narrows its return type to the concrete class.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VvolFaultDomainInfoDrResponseFactory
      implements DrResponseFactory<VvolFaultDomainInfo> {

   @Override
   public VvolFaultDomainInfoDrResponseEntity createResponseEntity() {
      // Creates a new instance on each call.
      return new VvolFaultDomainInfoDrResponseEntity();
   }

   @Override
   public VvolFaultDomainInfoDrResponseList createResponseList() {
      return new VvolFaultDomainInfoDrResponseList();
   }
}
