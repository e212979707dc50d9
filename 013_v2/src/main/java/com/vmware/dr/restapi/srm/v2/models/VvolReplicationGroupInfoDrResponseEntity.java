/*
 * A response variant of VvolReplicationGroupInfo that adds the _meta block. Its schema is declared
 * as allOf the base model, so the API description shows the base fields plus the metadata.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about a replication group within the VMware vSphere Virtual Volumes (vVols) protection group.", allOf = com.vmware.dr.restapi.srm.v2.models.VvolReplicationGroupInfo.class, extensions = {
      @Extension(name = "x-dr-entity-prototype", properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.VvolReplicationGroupInfo") }) })
public final class VvolReplicationGroupInfoDrResponseEntity extends
      VvolReplicationGroupInfo {
   // Returns the inherited meta value, and @JsonProperty makes Jackson write it under the JSON key
   // _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
