/*
 * Response form of a StoragePolicyMapping. It keeps every inherited mapping property and adds the
 * inherited meta field as the JSON property _meta. The schema lists StoragePolicyMapping as both
 * its allOf base and its entity prototype, so API documentation shows the mapping's shape plus
 * _meta.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about a storage policy inventory mapping
 **/

@Schema(description = "Details about a storage policy inventory mapping",
	   extensions = @Extension(name = "x-dr-entity-prototype",
					  properties = {
						  @ExtensionProperty(name = "prototype",
								     value =
									     "com.vmware.dr.restapi.srm.v2.models"
										+ ".StoragePolicyMapping")
					  }),
	   allOf = StoragePolicyMapping.class)
public final class StoragePolicyMappingDrResponseEntity extends StoragePolicyMapping {

   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
