/*
 * Supplies the response types for ConnectionParamGroup. Each call builds a new, empty entity or
 * list, so callers never share an instance.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ConnectionParamGroupDrResponseFactory implements DrResponseFactory<ConnectionParamGroup> {

    @Override
    public ConnectionParamGroupDrResponseEntity createResponseEntity() {
        return new ConnectionParamGroupDrResponseEntity();
    }

    @Override
    public ConnectionParamGroupDrResponseList createResponseList() {
        return new ConnectionParamGroupDrResponseList();
    }

}
