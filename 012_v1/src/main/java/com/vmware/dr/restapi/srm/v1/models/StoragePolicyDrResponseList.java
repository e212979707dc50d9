/*
 * Typed response list of StoragePolicy items with no members of its own, so all list behavior
 * comes from DrResponseList. The schema extension x-dr-entity-prototype names StoragePolicy as the
 * item prototype. StoragePolicyDrResponseFactory.createResponseList returns new instances of this
 * class.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Details about storage policy", extensions = {
                                                                                                    @Extension(name = "x-dr-entity-prototype", properties = {
                                                                                                                                                                            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.StoragePolicy") }) })
public final class StoragePolicyDrResponseList
        extends DrResponseList<StoragePolicy> {}
