/*
 * Supplies the response wrappers for DatastoreBrowserResult: a
 * DatastoreBrowserResultDrResponseEntity for a single result and a
 * DatastoreBrowserResultDrResponseList for a collection, each newly created on every call.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class DatastoreBrowserResultDrResponseFactory
    implements DrResponseFactory<DatastoreBrowserResult> {

  @Override
  public DatastoreBrowserResultDrResponseEntity createResponseEntity() {
    return new DatastoreBrowserResultDrResponseEntity();
  }

  @Override
  public DatastoreBrowserResultDrResponseList createResponseList() {
    return new DatastoreBrowserResultDrResponseList();
  }
}
