/*
 * Supplies the response containers for syslog server info. Each call returns a new, empty entity
 * or list, and the return types are narrowed to the concrete classes.
 */
package com.vmware.dr.restapi.config.v1.models;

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
