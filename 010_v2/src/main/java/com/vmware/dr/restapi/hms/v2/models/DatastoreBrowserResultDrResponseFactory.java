/*
 * Supplies the response types for DatastoreBrowserResult, a new metadata-carrying entity or a new
 * response list on each call, so no instance is shared between responses;
 * DrResponseFactoryRegistrar registers it.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class DatastoreBrowserResultDrResponseFactory implements DrResponseFactory<DatastoreBrowserResult> {

  @Override
  public DatastoreBrowserResultDrResponseEntity createResponseEntity() {
    return new DatastoreBrowserResultDrResponseEntity();
  }

  @Override
  public DatastoreBrowserResultDrResponseList createResponseList() {
    return new DatastoreBrowserResultDrResponseList();
  }
}
