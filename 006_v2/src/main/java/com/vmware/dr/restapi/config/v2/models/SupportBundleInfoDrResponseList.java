/*
 * Binds DrResponseList to SupportBundleInfo so that a list of bundles has its own concrete type.
 * It adds no members, and its annotations only set the schema description and name
 * SupportBundleInfo as the element prototype.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Support bundle, containing logs, dumps and configuration files.",
        extensions = @Extension(name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(name = "prototype",
                        value = "com.vmware.dr.restapi.config.v2.models.SupportBundleInfo")))
public final class SupportBundleInfoDrResponseList extends DrResponseList<SupportBundleInfo> {
}
