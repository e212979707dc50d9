/*
 * Typed list response for VvolFaultDomainInfo. It adds no members and inherits everything from
 * DrResponseList. It only fixes the element type and carries the schema description and the
 * prototype extension that names the element model.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description =
"List of entities about: Details about a VVOL fault domain",
      extensions = @Extension(name = "x-dr-entity-prototype", properties =
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.VvolFaultDomainInfo")))
public final class VvolFaultDomainInfoDrResponseList extends
      DrResponseList<VvolFaultDomainInfo> {



}
