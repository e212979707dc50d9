/*
 * Supplies new, empty response containers for VmCapabilities, returning a fresh entity or list on
 * every call. The return types are narrowed to the concrete classes, so callers need no casts.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmCapabilitiesDrResponseFactory implements DrResponseFactory<VmCapabilities> {

    @Override
    public VmCapabilitiesDrResponseEntity createResponseEntity() {
        return new VmCapabilitiesDrResponseEntity();
    }

    @Override
    public VmCapabilitiesDrResponseList createResponseList() {
        return new VmCapabilitiesDrResponseList();
    }
}
