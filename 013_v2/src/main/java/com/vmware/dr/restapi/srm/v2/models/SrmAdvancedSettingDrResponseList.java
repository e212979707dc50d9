/*
 * Typed list response for SrmAdvancedSetting that adds no members to DrResponseList. Its only
 * content is the schema annotation, which gives the description and the prototype extension naming
 * SrmAdvancedSetting.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Site Recovery Manager advanced setting.",
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.SrmAdvancedSetting")) )
public final class SrmAdvancedSettingDrResponseList extends DrResponseList<SrmAdvancedSetting> {

}
