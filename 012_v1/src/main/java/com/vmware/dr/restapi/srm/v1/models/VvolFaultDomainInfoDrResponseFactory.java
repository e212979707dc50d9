/*
 * Implements DrResponseFactory for VvolFaultDomainInfo, handing out a new empty entity or list
 * wrapper on each call, typed as the concrete response classes.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VvolFaultDomainInfoDrResponseFactory implements DrResponseFactory<VvolFaultDomainInfo> {
    @Override
    public VvolFaultDomainInfoDrResponseEntity createResponseEntity() {
        return new VvolFaultDomainInfoDrResponseEntity();
    }

    @Override
    public VvolFaultDomainInfoDrResponseList createResponseList() {
        return new VvolFaultDomainInfoDrResponseList();
    }
}
