/*
 * Factory that supplies the response types for VmRecoverySettingsState. Each call returns a new,
 * empty entity or list, so no instance is shared between responses.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmRecoverySettingsStateDrResponseFactory implements DrResponseFactory<VmRecoverySettingsState> {

    @Override
    public VmRecoverySettingsStateDrResponseEntity createResponseEntity() {
        return new VmRecoverySettingsStateDrResponseEntity();
    }

    @Override
    public VmRecoverySettingsStateDrResponseList createResponseList() {
        return new VmRecoverySettingsStateDrResponseList();
    }
}
