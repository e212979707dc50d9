package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ApplianceInfoDrResponseFactory implements DrResponseFactory<ApplianceInfo> {
   @Override
   public ApplianceInfoDrResponseEntity createResponseEntity() {
      return new ApplianceInfoDrResponseEntity();
   }

   @Override
   public ApplianceInfoDrResponseList createResponseList() {
      return new ApplianceInfoDrResponseList();
   }
}
