/*
 * Produces the single-entity and list response types for DnsInfo; DrResponseFactoryRegistrar
 * registers one instance of it under DnsInfo.class.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory
 */
public final class DnsInfoDrResponseFactory implements DrResponseFactory<DnsInfo> {

    @Override
    public DnsInfoDrResponseEntity createResponseEntity() {
        return new DnsInfoDrResponseEntity();
    }

    @Override
    public DnsInfoDrResponseList createResponseList() {
        return new DnsInfoDrResponseList();
    }

}
