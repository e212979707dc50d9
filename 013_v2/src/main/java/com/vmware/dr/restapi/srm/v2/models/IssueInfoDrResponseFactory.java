/*
 * Hands out new, empty response wrappers for IssueInfo. Each call builds a fresh entity or list
 * instance, so no two callers ever share one.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/** Entity response factory for {@link IssueInfo}. */
public final class IssueInfoDrResponseFactory
        implements DrResponseFactory<IssueInfo> {
    @Override public IssueInfoDrResponseEntity createResponseEntity() {
        return new IssueInfoDrResponseEntity();
    }
    @Override public IssueInfoDrResponseList createResponseList() {
        return new IssueInfoDrResponseList();
    }
}
