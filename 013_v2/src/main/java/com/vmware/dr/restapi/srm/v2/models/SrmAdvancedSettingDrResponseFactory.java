/*
 * Supplies the response types for SrmAdvancedSetting; every call returns a new, empty entity or
 * list, so no instance is shared between responses.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class SrmAdvancedSettingDrResponseFactory implements DrResponseFactory<SrmAdvancedSetting> {

    @Override
    public SrmAdvancedSettingDrResponseEntity createResponseEntity() {
        return new SrmAdvancedSettingDrResponseEntity();
    }

    @Override
    public SrmAdvancedSettingDrResponseList createResponseList() {
        return new SrmAdvancedSettingDrResponseList();
    }

}
