/*
 * Supplies empty response objects typed for ProtectionGroupVmInfo under the DrResponseFactory
 * contract.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * DR Response factory used for creating response entities and lists for {@link ProtectionGroupVmInfo} model.
 */
public final class ProtectionGroupVmInfoDrResponseFactory implements DrResponseFactory<ProtectionGroupVmInfo> {
   /**
    * Each call builds a new entity; nothing is cached or shared between responses.
    */
   @Override
   public ProtectionGroupVmInfoDrResponseEntity createResponseEntity() {return new ProtectionGroupVmInfoDrResponseEntity();}
   /**
    * Likewise returns a fresh, empty list on every call.
    */
   @Override
   public ProtectionGroupVmInfoDrResponseList createResponseList() {return new ProtectionGroupVmInfoDrResponseList();}
}
