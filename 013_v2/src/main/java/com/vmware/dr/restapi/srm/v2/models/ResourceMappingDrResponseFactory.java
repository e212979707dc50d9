/*
 * Supplies new, empty single-entity and list response containers for ResourceMapping, so shared
 * response code can build results without naming the concrete classes.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory for entity "Details about a resource inventory mapping"
 */
public final class ResourceMappingDrResponseFactory implements DrResponseFactory<ResourceMapping> {


   @Override
   public ResourceMappingDrResponseEntity createResponseEntity() {
      // Returns a fresh instance on every call; nothing is cached.
      return new ResourceMappingDrResponseEntity();
   }


   @Override
   public ResourceMappingDrResponseList createResponseList() {
      return new ResourceMappingDrResponseList();
   }

}
