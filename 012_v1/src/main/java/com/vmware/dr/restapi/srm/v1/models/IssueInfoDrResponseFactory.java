/*
 * Supplies empty response containers for IssueInfo: a new entity on each call for a single result
 * and a new list for a collection.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class IssueInfoDrResponseFactory implements DrResponseFactory<IssueInfo> {

    public IssueInfoDrResponseFactory() {}

    @Override
    public IssueInfoDrResponseEntity createResponseEntity() {
        return new IssueInfoDrResponseEntity();
    }

    @Override
    public IssueInfoDrResponseList createResponseList() {
        return new IssueInfoDrResponseList();
    }
}
