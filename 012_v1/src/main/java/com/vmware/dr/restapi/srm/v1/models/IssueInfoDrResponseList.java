/*
 * Concrete, non-generic list type for IssueInfo results that adds no members; its schema extension
 * names IssueInfo as the prototype of the entries.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "List of entities about: Issue information",
    extensions  = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.IssueInfo")
        })
    }
)
public final class IssueInfoDrResponseList extends DrResponseList<IssueInfo> {}
