/*
 * Creates empty appliance certificate response wrappers, either a single entity or a list, each
 * typed to ApplianceX509Certificate through DrResponseFactory.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ApplianceX509CertificateDrResponseFactory implements DrResponseFactory<ApplianceX509Certificate> {
    @Override
    public ApplianceX509CertificateDrResponseEntity createResponseEntity() {
        return new ApplianceX509CertificateDrResponseEntity();
    }

    @Override
    public ApplianceX509CertificateDrResponseList createResponseList() {
        return new ApplianceX509CertificateDrResponseList();
    }
}
