/*
 * Creates a new empty Pairing response entity or response list on each call.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PairingDrResponseFactory implements DrResponseFactory<Pairing> {
    @Override
    public PairingDrResponseEntity createResponseEntity() {
        return new PairingDrResponseEntity();
    }
    
    @Override
    public PairingDrResponseList createResponseList() {
        return new PairingDrResponseList();
    }
    
}
