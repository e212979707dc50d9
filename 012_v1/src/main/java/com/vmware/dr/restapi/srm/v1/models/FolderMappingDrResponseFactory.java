/*
 * Supplies a new FolderMappingDrResponseEntity or FolderMappingDrResponseList for FolderMapping
 * responses on every call, so no instance is ever shared between callers.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * DrResponseFactory for FolderMapping.
 *
 */
public final class FolderMappingDrResponseFactory
    implements DrResponseFactory<FolderMapping> {

  @Override
  public FolderMappingDrResponseEntity createResponseEntity() {
    return new FolderMappingDrResponseEntity();
  }

  @Override
  public FolderMappingDrResponseList createResponseList() {
    return new FolderMappingDrResponseList();
  }
}
