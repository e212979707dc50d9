/*
 * Builds the response wrappers for IssueInfo, returning a new entity or a new list on each call.
 */
package com.vmware.dr.restapi.hms.v1.models;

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
