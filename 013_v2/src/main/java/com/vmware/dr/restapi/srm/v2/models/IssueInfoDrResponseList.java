package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** List response entity for {@link IssueInfoDrResponseEntity}. */
@Schema(
        description = "List of entities about: Issue information.",
        extensions = {
            @Extension(
                    name = "x-dr-entity-prototype",
                    properties = {
                        @ExtensionProperty(
                                name = "prototype",
                                value = "com.vmware.dr.restapi"
                                        + ".srm.v2.models.IssueInfo")}) })
public final class IssueInfoDrResponseList
        extends DrResponseList<IssueInfo> {}
