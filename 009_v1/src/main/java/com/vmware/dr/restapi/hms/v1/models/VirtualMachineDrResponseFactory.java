/*
 * Supplies new, empty response containers for VirtualMachine, one for a single entity and one for
 * a list. Each call returns a fresh instance, with the return type narrowed to the concrete class.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VirtualMachineDrResponseFactory implements DrResponseFactory<VirtualMachine> {

    @Override
    public VirtualMachineDrResponseEntity createResponseEntity() {
        return new VirtualMachineDrResponseEntity();
    }

    @Override
    public VirtualMachineDrResponseList createResponseList() {
        return new VirtualMachineDrResponseList();
    }
}
