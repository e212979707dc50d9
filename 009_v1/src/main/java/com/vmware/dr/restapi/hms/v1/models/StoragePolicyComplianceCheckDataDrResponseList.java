/*
 * Typed list of compliance results whose behaviour all comes from DrResponseList; it exists to
 * carry its own schema description and the prototype extension, whose string names the model class
 * and must follow any rename.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: Datastore compliance status against a storage policy",
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v1.models.StoragePolicyComplianceCheckData"))
)
public final class StoragePolicyComplianceCheckDataDrResponseList extends DrResponseList<StoragePolicyComplianceCheckData> {
}
