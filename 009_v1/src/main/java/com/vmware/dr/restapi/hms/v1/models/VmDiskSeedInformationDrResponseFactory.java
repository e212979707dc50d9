/*
 * Builds the response holders for seed search results: a single metadata-carrying entity or a list
 * wrapper. A new object is created on each call.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Factory for response entity classes for {@link VmDiskSeedInformation}
 * Used by the generated code for preparing the response body
 * to automatically include metadata and other required model attributes.
 */
public final class VmDiskSeedInformationDrResponseFactory
      implements DrResponseFactory<VmDiskSeedInformation> {

   /**
    * The return type is narrowed to the concrete entity, so callers get the class that writes
    * "_meta".
    */
   @Override
   public VmDiskSeedInformationDrResponseEntity createResponseEntity() {
      return new VmDiskSeedInformationDrResponseEntity();
   }

   @Override
   public VmDiskSeedInformationDrResponseList createResponseList() {
      return new VmDiskSeedInformationDrResponseList();
   }
}
