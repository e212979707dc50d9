/*
 * Typed list response for storage policy mappings that adds nothing to DrResponseList. Its schema
 * marks StoragePolicyMapping as the item prototype through x-dr-entity-prototype, and new
 * instances come from StoragePolicyMappingDrResponseFactory.createResponseList.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Details about a storage policy inventory mapping", extensions = {
                                                                                                                      @Extension(name = "x-dr-entity-prototype", properties = {
                                                                                                                                                                                      @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.StoragePolicyMapping") }) })
public final class StoragePolicyMappingDrResponseList
        extends DrResponseList<StoragePolicyMapping> {}
