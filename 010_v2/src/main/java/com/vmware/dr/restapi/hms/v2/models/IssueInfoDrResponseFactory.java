/*
 * Creates a new IssueInfo response entity or response list on every call;
 * DrResponseFactoryRegistrar registers it for IssueInfo.class.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class IssueInfoDrResponseFactory implements DrResponseFactory<IssueInfo> {

  @Override
  public IssueInfoDrResponseEntity createResponseEntity() {
    return new IssueInfoDrResponseEntity();
  }

  @Override
  public IssueInfoDrResponseList createResponseList() {
    return new IssueInfoDrResponseList();
  }
}
