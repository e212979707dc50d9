/*
 * Gives the response layer fresh, empty containers for RecreateAllPlaceholderVmsResponse: one
 * entity for a single result and one list for many. It keeps no state, and every call builds a new
 * instance.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class RecreateAllPlaceholderVmsResponseDrResponseFactory implements
        DrResponseFactory<RecreateAllPlaceholderVmsResponse> {
    @Override
    public RecreateAllPlaceholderVmsResponseDrResponseEntity createResponseEntity() {
        return new RecreateAllPlaceholderVmsResponseDrResponseEntity();
    }

    @Override
    public RecreateAllPlaceholderVmsResponseDrResponseList createResponseList() {
        return new RecreateAllPlaceholderVmsResponseDrResponseList();
    }
}
