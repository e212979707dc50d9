/*
 * Supplies the single-item and list response wrappers for VmSummarizedRecoverySettings through
 * DrResponseFactory. Each call returns a new empty instance, typed as the concrete response
 * subclass.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmSummarizedRecoverySettingsDrResponseFactory implements DrResponseFactory<VmSummarizedRecoverySettings> {
    @Override
    public VmSummarizedRecoverySettingsDrResponseEntity createResponseEntity() {
        return new VmSummarizedRecoverySettingsDrResponseEntity();
    }

    @Override
    public VmSummarizedRecoverySettingsDrResponseList createResponseList() {
        return new VmSummarizedRecoverySettingsDrResponseList();
    }
}
