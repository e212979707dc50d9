/*
 * Supplies the DatastoreGroupInfo-specific DrResponseFactory: each call returns a new, empty
 * response entity or response list, never a shared instance.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class DatastoreGroupInfoDrResponseFactory
    implements DrResponseFactory<DatastoreGroupInfo> {

  @Override
  public DatastoreGroupInfoDrResponseEntity createResponseEntity() {
    return new DatastoreGroupInfoDrResponseEntity();
  }

  @Override
  public DatastoreGroupInfoDrResponseList createResponseList() {
    return new DatastoreGroupInfoDrResponseList();
  }
}
