/*
 * Meets the DrResponseFactory contract for SyslogServerInfo. Every call returns a new entity or
 * list instance, and the factory holds no state of its own.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class SyslogServerInfoDrResponseFactory implements DrResponseFactory<SyslogServerInfo> {
    @Override
    public SyslogServerInfoDrResponseEntity createResponseEntity() {
        return new SyslogServerInfoDrResponseEntity();
    }

    @Override
    public SyslogServerInfoDrResponseList createResponseList() {
        return new SyslogServerInfoDrResponseList();
    }
}
