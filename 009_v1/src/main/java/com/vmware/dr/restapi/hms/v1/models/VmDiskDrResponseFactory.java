/*
 * Supplies fresh response holders for VmDisk results: a metadata-carrying single entity or a list
 * wrapper, newly built on every call.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Factory for response entity classes for {@link VmDisk}
 * Used by the generated code for preparing the response body
 * to automatically include metadata and other required model attributes.
 */
public final class VmDiskDrResponseFactory implements DrResponseFactory<VmDisk> {

   @Override
   public VmDiskDrResponseEntity createResponseEntity() {
      return new VmDiskDrResponseEntity();
   }

   @Override
   public VmDiskDrResponseList createResponseList() {
      return new VmDiskDrResponseList();
   }
}
