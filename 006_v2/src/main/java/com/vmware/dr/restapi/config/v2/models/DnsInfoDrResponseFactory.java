/*
 * Creates the DnsInfo response wrappers: a new DnsInfoDrResponseEntity for single results and a
 * new DnsInfoDrResponseList for collections, on every call.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class DnsInfoDrResponseFactory implements DrResponseFactory<DnsInfo>  {
  @Override
  public DnsInfoDrResponseEntity createResponseEntity() {
      return new DnsInfoDrResponseEntity();
  }

  @Override
  public DnsInfoDrResponseList createResponseList() {
      return new DnsInfoDrResponseList();
  }
}
