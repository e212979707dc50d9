/*
 * A DrResponseList typed to ReconfigureRequired with no body; its schema annotation supplies a
 * description and a prototype extension naming the element type, and all behavior comes from
 * DrResponseList.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Details whether reconfigure operation is required after upgrade",
        extensions = {
            @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.ReconfigureRequired")
            })
        })
public final class ReconfigureRequiredDrResponseList extends DrResponseList<com.vmware.dr.restapi.config.v1.models.ReconfigureRequired> {
}
