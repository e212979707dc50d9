/*
 * Fixes DrResponseList to SyslogServerInfo elements as a concrete type. It declares no members;
 * its annotations only describe the list schema and name SyslogServerInfo as its prototype.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about syslog server.",
        extensions = @Extension(name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.SyslogServerInfo")))
public final class SyslogServerInfoDrResponseList extends DrResponseList<SyslogServerInfo> {
}
