/*
 * Creates response containers for ReconfigureRequired; both methods return a new, empty instance
 * on every call and narrow the interface's return types to the concrete entity and list classes.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ReconfigureRequiredDrResponseFactory implements DrResponseFactory<com.vmware.dr.restapi.config.v1.models.ReconfigureRequired> {

    @Override
    public com.vmware.dr.restapi.config.v1.models.ReconfigureRequiredDrResponseEntity createResponseEntity() {
        return new com.vmware.dr.restapi.config.v1.models.ReconfigureRequiredDrResponseEntity();
    }

    @Override
    public com.vmware.dr.restapi.config.v1.models.ReconfigureRequiredDrResponseList createResponseList() {
        return new com.vmware.dr.restapi.config.v1.models.ReconfigureRequiredDrResponseList();
    }

}
