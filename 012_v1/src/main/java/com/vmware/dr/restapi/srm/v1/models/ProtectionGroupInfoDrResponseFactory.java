/*
 * Hands out new, empty protection-group response containers, one entity and one list, through the
 * DrResponseFactory contract. Covariant return types give callers the concrete classes without a
 * cast.
 */
package com.vmware.dr.restapi.srm.v1.models;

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
