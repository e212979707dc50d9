/*
 * List response for SrmInfo that adds nothing to DrResponseList. Its only content is the schema
 * annotation carrying the description and the prototype extension that names SrmInfo.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Detailed information about Site Recovery Manager server.",
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.SrmInfo")) )
public final class SrmInfoDrResponseList extends DrResponseList<SrmInfo> {

}
