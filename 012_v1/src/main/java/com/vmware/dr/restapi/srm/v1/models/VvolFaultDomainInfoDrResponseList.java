/*
 * Typed list response for VvolFaultDomainInfo whose behaviour all comes from DrResponseList. The
 * Schema annotation only supplies a list description and ties the list to its element model
 * through the x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Details about a VVOL fault domain",
      extensions = {
         @Extension(
               name = "x-dr-entity-prototype",
               properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VvolFaultDomainInfo") })
      })
public final class VvolFaultDomainInfoDrResponseList extends DrResponseList<VvolFaultDomainInfo> {}
