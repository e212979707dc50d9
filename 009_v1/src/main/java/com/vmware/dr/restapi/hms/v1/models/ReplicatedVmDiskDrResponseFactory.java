/*
 * Supplies DrResponseFactory callers with the concrete ReplicatedVmDisk response types: a new
 * empty entity that can carry metadata, or a new empty list.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory for responses containing ReplicatedVmDisk.
 **/
public final class ReplicatedVmDiskDrResponseFactory implements DrResponseFactory<ReplicatedVmDisk> {
   /**
    * Builds a fresh instance on every call, so callers never share state.
    */
   @Override
   public ReplicatedVmDiskDrResponseEntity createResponseEntity() {
      return new ReplicatedVmDiskDrResponseEntity();
   }

   @Override
   public ReplicatedVmDiskDrResponseList createResponseList() {
      return new ReplicatedVmDiskDrResponseList();
   }
}
