/*
 * Tells the response layer how to build ProtectionGroupInfo results. Each call returns a new,
 * empty entity or list, so callers never share instances.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ProtectionGroupInfoDrResponseFactory
                                                       implements DrResponseFactory<ProtectionGroupInfo> {

   @Override
   public ProtectionGroupInfoDrResponseEntity createResponseEntity() {
      return new ProtectionGroupInfoDrResponseEntity();
   }

   @Override
   public ProtectionGroupInfoDrResponseList createResponseList() {
      return new ProtectionGroupInfoDrResponseList();
   }
}
