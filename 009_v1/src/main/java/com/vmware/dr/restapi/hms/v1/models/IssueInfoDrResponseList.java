/*
 * The list response type for IssueInfo. It adds nothing to DrResponseList<IssueInfo> beyond its
 * schema description and the extension that names IssueInfo as its element prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "List of entities about: Issue information.",
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.IssueInfo"
        )))

public final class IssueInfoDrResponseList extends DrResponseList<IssueInfo> {
}
