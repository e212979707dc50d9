/*
 * Supplies new, empty ReconfigureRequired response holders: the metadata-carrying entity for
 * single results and the list type for collections. Each call builds a new object and keeps no
 * state.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory for required reconfigure info.
 *
 */
public final class ReconfigureRequiredDrResponseFactory
      implements DrResponseFactory<ReconfigureRequired> {

   @Override
   public ReconfigureRequiredDrResponseEntity createResponseEntity() {
      return new ReconfigureRequiredDrResponseEntity();
   }

   @Override
   public ReconfigureRequiredDrResponseList createResponseList() {
      return new ReconfigureRequiredDrResponseList();
   }
}
