/*
 * Supplies the placeholder datastore response types: every call to createResponseEntity or
 * createResponseList returns a new PlaceholderDatastoreDrResponseEntity or
 * PlaceholderDatastoreDrResponseList, and the factory keeps no state.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PlaceholderDatastoreDrResponseFactory implements DrResponseFactory<PlaceholderDatastore> {

  @Override
  public PlaceholderDatastoreDrResponseEntity createResponseEntity() {
    return new PlaceholderDatastoreDrResponseEntity();
  }

  @Override
  public PlaceholderDatastoreDrResponseList createResponseList() {
    return new PlaceholderDatastoreDrResponseList();
  }
}
