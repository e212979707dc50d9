/*
 * Factory that gives the response types for VmReplicationInfo. Every call creates a new, empty
 * entity or list for the caller to fill.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmReplicationInfoDrResponseFactory implements DrResponseFactory<VmReplicationInfo> {

    @Override
    public VmReplicationInfoDrResponseEntity createResponseEntity() {
        return new VmReplicationInfoDrResponseEntity();
    }

    @Override
    public VmReplicationInfoDrResponseList createResponseList() {
        return new VmReplicationInfoDrResponseList();
    }
}
