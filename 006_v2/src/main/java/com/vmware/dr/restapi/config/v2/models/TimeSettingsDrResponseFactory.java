/*
 * Implements DrResponseFactory for TimeSettings by returning a new, empty entity or list on every
 * call. Nothing is cached or shared between calls, so each response gets its own object.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/** Factory Class to instantiate a preconfigured instance of {@code TimeSettingsDrResponseEntity} or {@code TimeSettingsDrResponseList} **/
public final class TimeSettingsDrResponseFactory
        
        implements DrResponseFactory<com.vmware.dr.restapi.config.v2.models.TimeSettings> {

    @Override
    public TimeSettingsDrResponseEntity createResponseEntity() {
        return new TimeSettingsDrResponseEntity();
    }

    @Override
    public TimeSettingsDrResponseList createResponseList() {
        return new TimeSettingsDrResponseList();
    }

}
