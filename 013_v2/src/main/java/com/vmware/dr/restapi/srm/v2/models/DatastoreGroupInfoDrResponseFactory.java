/*
 * Supplies the response wrappers for DatastoreGroupInfo: each call returns a new, empty entity or
 * list, nothing is cached, and the return types are narrowed to the concrete classes.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Creates response entities and response lists for {@link DatastoreGroupInfo}.
 */
public final class DatastoreGroupInfoDrResponseFactory implements DrResponseFactory<DatastoreGroupInfo> {

   @Override
   public DatastoreGroupInfoDrResponseEntity createResponseEntity() {
      return new DatastoreGroupInfoDrResponseEntity();
   }

   @Override
   public DatastoreGroupInfoDrResponseList createResponseList() {
      return new DatastoreGroupInfoDrResponseList();
   }
}
