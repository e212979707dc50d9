/*
 * Creates empty response wrappers for callouts: an entity type for a single callout and a list
 * type for several, each declared with its concrete return type.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class CalloutDrResponseFactory implements DrResponseFactory<Callout> {

    @Override
    public CalloutDrResponseEntity createResponseEntity() {
        return new CalloutDrResponseEntity();
    }

    @Override
    public CalloutDrResponseList createResponseList() {
        return new CalloutDrResponseList();
    }
}
