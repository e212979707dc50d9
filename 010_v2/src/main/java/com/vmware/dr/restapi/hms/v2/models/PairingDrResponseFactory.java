/*
 * Supplies the concrete response types for Pairing, a PairingDrResponseEntity for one item and a
 * PairingDrResponseList for many, building a new object on each call.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PairingDrResponseFactory
        implements DrResponseFactory<Pairing> {

    @Override
    public PairingDrResponseEntity createResponseEntity() {
        return new PairingDrResponseEntity();
    }

    @Override
    public PairingDrResponseList createResponseList() {
        return new PairingDrResponseList();
    }
}
