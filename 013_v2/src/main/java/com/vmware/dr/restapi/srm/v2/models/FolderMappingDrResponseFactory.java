/*
 * Supplies a new FolderMappingDrResponseEntity or FolderMappingDrResponseList on each call, so the
 * one instance registered by DrResponseFactoryRegistrar keeps no per-response state.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class FolderMappingDrResponseFactory implements DrResponseFactory<FolderMapping> {

   @Override
   public FolderMappingDrResponseEntity createResponseEntity() {
      return new FolderMappingDrResponseEntity();
   }

   @Override
   public FolderMappingDrResponseList createResponseList() {
      return new FolderMappingDrResponseList();
   }

}
