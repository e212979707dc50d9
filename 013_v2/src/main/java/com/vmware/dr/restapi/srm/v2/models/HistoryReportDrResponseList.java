/*
 * Fixes the generic DrResponseList to HistoryReport and adds no members. Its Schema annotation
 * names HistoryReport as the entity prototype through the x-dr-entity-prototype extension, the
 * same value the entity subclass uses.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Details about a recovery run history report.", extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.HistoryReport")})})
public final class HistoryReportDrResponseList extends DrResponseList<HistoryReport> {
}
