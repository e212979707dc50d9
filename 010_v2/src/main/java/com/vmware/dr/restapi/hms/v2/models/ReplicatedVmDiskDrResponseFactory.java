/*
 * Each call creates a fresh, empty ReplicatedVmDisk response entity or response list, typed as the
 * concrete subclasses defined alongside.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ReplicatedVmDiskDrResponseFactory implements DrResponseFactory<ReplicatedVmDisk> {

   @Override
   public ReplicatedVmDiskDrResponseEntity createResponseEntity() {
      return new ReplicatedVmDiskDrResponseEntity();
   }

   @Override
   public ReplicatedVmDiskDrResponseList createResponseList() {
      return new ReplicatedVmDiskDrResponseList();
   }
}
