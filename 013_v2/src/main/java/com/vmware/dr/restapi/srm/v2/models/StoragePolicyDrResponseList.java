package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: Details about storage policy
 **/
@Schema(description = "List of entities about: Details about storage policy",
           extensions = @Extension(name = "x-dr-entity-prototype",
                          properties = {
                             @ExtensionProperty(name = "prototype",
                                        value =
                                           "com.vmware.dr.restapi.srm.v2.models.StoragePolicy")
                          }))
public final class StoragePolicyDrResponseList extends DrResponseList<StoragePolicy> {

}
