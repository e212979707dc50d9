/*
 * Creates empty response containers for placeholder datastores, a new entity for a single result
 * or a new list for a collection. It keeps no state, so one instance can serve many calls.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PlaceholderDatastoreDrResponseFactory
   implements DrResponseFactory<PlaceholderDatastore> {
   public PlaceholderDatastoreDrResponseFactory() {
   }
   public PlaceholderDatastoreDrResponseEntity createResponseEntity() {
      return new PlaceholderDatastoreDrResponseEntity();
   }
   public PlaceholderDatastoreDrResponseList createResponseList() {
      return new PlaceholderDatastoreDrResponseList();
   }
}
