/*
 * Creates a new DatastoreDrResponseEntity or DatastoreDrResponseList on each call, supplying the
 * response wrappers for the Datastore model.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class DatastoreDrResponseFactory implements DrResponseFactory<Datastore> {

  @Override
  public DatastoreDrResponseEntity createResponseEntity() {
    return new DatastoreDrResponseEntity();
  }

  @Override
  public DatastoreDrResponseList createResponseList() {
    return new DatastoreDrResponseList();
  }
}
