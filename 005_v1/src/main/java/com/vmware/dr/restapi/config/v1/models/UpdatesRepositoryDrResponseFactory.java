/*
 * Creates the single-entity and list response containers for UpdatesRepository through the
 * DrResponseFactory interface, returning a new instance on every call.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class UpdatesRepositoryDrResponseFactory
    implements DrResponseFactory<UpdatesRepository> {

    @Override
    public UpdatesRepositoryDrResponseEntity createResponseEntity() {
        return new UpdatesRepositoryDrResponseEntity();
    }

    @Override
    public UpdatesRepositoryDrResponseList createResponseList() {
        return new UpdatesRepositoryDrResponseList();
    }
}
