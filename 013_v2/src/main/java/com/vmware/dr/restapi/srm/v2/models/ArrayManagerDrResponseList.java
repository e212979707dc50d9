/*
 * Typed list response for ArrayManager elements with no members of its own; its schema adds a
 * description built from the model's text and a prototype extension naming ArrayManager.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description="List of entities about: " + "Details about a Site Recovery Manager array manager.",
        extensions = @Extension(name = "x-dr-entity-prototype", properties =
        @ExtensionProperty(name = "prototype", value="com.vmware.dr.restapi.srm.v2.models.ArrayManager")))
public final class ArrayManagerDrResponseList extends DrResponseList<ArrayManager> {
}
