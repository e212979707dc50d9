/*
 * Declares no members; all list behavior comes from DrResponseList with its element type fixed to
 * DatastoreGroupInfo, and the Schema annotation only adds a description and the
 * x-dr-entity-prototype extension naming DatastoreGroupInfo for the generated API documentation.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
  description =
      "List of entities about: Information about a datastore group. Available for Array-Based Replication protection groups.",
  extensions = {
    @Extension(
        name = "x-dr-entity-prototype",
        properties = {
          @ExtensionProperty(
              name = "prototype",
              value = "com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfo")
        })
  })
public final class DatastoreGroupInfoDrResponseList extends DrResponseList<DatastoreGroupInfo> {}
