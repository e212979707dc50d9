/*
 * Gives the response layer new, empty containers for ReplicatedArrayPair: an entity for one pair
 * and a list for several. It keeps no state, and each call returns a fresh instance.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ReplicatedArrayPairDrResponseFactory implements
        DrResponseFactory<ReplicatedArrayPair> {
    @Override
    public ReplicatedArrayPairDrResponseEntity createResponseEntity() {
        return new ReplicatedArrayPairDrResponseEntity();
    }

    @Override
    public ReplicatedArrayPairDrResponseList createResponseList() {
        return new ReplicatedArrayPairDrResponseList();
    }
}
