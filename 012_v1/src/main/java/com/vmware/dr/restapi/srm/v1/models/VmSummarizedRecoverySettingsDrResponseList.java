/*
 * Typed list response for VmSummarizedRecoverySettings. The class body is empty and all list
 * behaviour comes from DrResponseList. The Schema annotation only adds a list description and
 * names the element model class in the x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Summary of VM recovery settings. Detailed settings are accessible at <code>/recovery-settings</code>",
      extensions = {
         @Extension(
               name = "x-dr-entity-prototype",
               properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VmSummarizedRecoverySettings") })
      })
public final class VmSummarizedRecoverySettingsDrResponseList extends DrResponseList<VmSummarizedRecoverySettings> {}
