/*
 * Wraps a StoragePolicy as a response entity. It keeps every inherited policy property and adds
 * the inherited meta field as a JSON property named _meta. The schema names StoragePolicy as both
 * its allOf base and its entity prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about storage policy
 **/

@Schema(description = "Details about storage policy",
	   extensions = @Extension(name = "x-dr-entity-prototype",
					  properties = {
						  @ExtensionProperty(name = "prototype",
								     value =
									     "com.vmware.dr.restapi.srm.v2.models.StoragePolicy")
					  }),
	   allOf = StoragePolicy.class)
public final class StoragePolicyDrResponseEntity extends StoragePolicy {

   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
