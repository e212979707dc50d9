/*
 * Creates a fresh Datastore response entity or response list on each call;
 * DrResponseFactoryRegistrar registers it under Datastore.class.
 */
package com.vmware.dr.restapi.hms.v2.models;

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
