/*
 * List response type for HistoryReport entities; it has no members of its own, so all list
 * behaviour comes from DrResponseList.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The extension names HistoryReport as prototype, tying this list to the same entity as
 * HistoryReportDrResponseEntity in the generated schema.
 */
@Schema(
   description = "List of entities about: Details about a recovery run history report.",
   extensions = {@Extension(name = "x-dr-entity-prototype",
                            properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.HistoryReport")})})
public final class HistoryReportDrResponseList extends DrResponseList<HistoryReport> {
}
