/*
 * Meets the DrResponseFactory contract for SupportBundleInfo. Each call builds a new, empty entity
 * or list, and the factory keeps no state between calls.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class SupportBundleInfoDrResponseFactory implements DrResponseFactory<SupportBundleInfo> {
    @Override
    public SupportBundleInfoDrResponseEntity createResponseEntity() {
        return new SupportBundleInfoDrResponseEntity();
    }

    @Override
    public SupportBundleInfoDrResponseList createResponseList() {
        return new SupportBundleInfoDrResponseList();
    }
}
