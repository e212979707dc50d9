/*
 * Builds the entity and list wrappers for TimeSettings responses; each call returns a new, empty
 * instance, so callers never share one.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class TimeSettingsDrResponseFactory implements DrResponseFactory<TimeSettings> {

    @Override
    public TimeSettingsDrResponseEntity createResponseEntity() {
        return new TimeSettingsDrResponseEntity();
    }

    @Override
    public TimeSettingsDrResponseList createResponseList() {
        return new TimeSettingsDrResponseList();
    }
}
