/*
 * Typed list response for VmSummarizedRecoverySettings. All of its behaviour comes from
 * DrResponseList. The class body only fixes the type argument, and the annotation carries the
 * schema description and the prototype extension that names the element model.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The class is final, so this list shape cannot be subclassed further.
 */
@Schema(description =
"List of entities about: Summary of VM recovery settings. Detailed settings are accessible at <code>/recovery-settings</code>.",
      extensions = @Extension(name = "x-dr-entity-prototype", properties =
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.VmSummarizedRecoverySettings")))
public final class VmSummarizedRecoverySettingsDrResponseList extends
      DrResponseList<VmSummarizedRecoverySettings> {



}
