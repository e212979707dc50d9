/*
 * Factory for IPMapping responses; each call returns a new, empty entity or list, leaving the
 * caller to fill it.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class IPMappingDrResponseFactory implements DrResponseFactory<IPMapping> {

   @Override
   public IPMappingDrResponseEntity createResponseEntity(){
      return new IPMappingDrResponseEntity();
   }

   @Override
   public IPMappingDrResponseList createResponseList(){
      return new IPMappingDrResponseList();
   }

}
