/*
 * List response type for IPMapping entities; it declares nothing itself, so all list behaviour is
 * inherited from DrResponseList.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The schema description is the IPMapping description with a prefix, and the extension points to
 * IPMapping as prototype, matching the single-entity response type.
 */
@Schema(
   description = "List of entities about: IPMapping defines the rule(s) used to translate VM\\'s IP settings between protection and recovery sites. IPMapping can be associated with a protected site\\'s network mapped to a recovery site\\'s network at inventory mapping level. This allows IP settings for the recovered VMs to be deduced based on the IP subnet parameters without a need to configure IP settings for each protected VM individually.",
   extensions = {@Extension(name = "x-dr-entity-prototype",
                            properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.IPMapping")})})
public final class IPMappingDrResponseList extends DrResponseList<IPMapping> {
}
