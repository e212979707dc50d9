/*
 * Supplies the ApplianceDisk response types to the generic response machinery. Each call creates a
 * new, empty ApplianceDiskDrResponseEntity or ApplianceDiskDrResponseList.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ApplianceDiskDrResponseFactory implements DrResponseFactory<ApplianceDisk> {
   @Override
   public ApplianceDiskDrResponseEntity createResponseEntity() {
      return new ApplianceDiskDrResponseEntity();
   }

   @Override
   public ApplianceDiskDrResponseList createResponseList() {
      return new ApplianceDiskDrResponseList();
   }
}
