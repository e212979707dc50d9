/*
 * Typed list container for IPMapping responses. It adds no members and only fixes the generic
 * DrResponseList to a concrete element type. The Schema description prefixes the IPMapping text
 * with "List of entities about:", and the extension names IPMapping as the prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: IPMapping defines the rule(s) used to translate VM\\'s IP settings between protection and recovery sites. IPMapping can be associated with a protected site\\'s network mapped to a recovery site\\'s network at inventory mapping level. This allows IP settings for the recovered VMs to be deduced based on the IP subnet parameters without a need to configure IP settings for each protected VM individually.", extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.IPMapping")})})
public final class IPMappingDrResponseList extends DrResponseList<IPMapping> {
}
