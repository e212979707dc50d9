/*
 * Creates the SrmInfo response types and returns a fresh entity or list on every call, so no
 * instance is shared between responses.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class SrmInfoDrResponseFactory implements DrResponseFactory<SrmInfo> {

    @Override
    public SrmInfoDrResponseEntity createResponseEntity() {
        return new SrmInfoDrResponseEntity();
    }

    @Override
    public SrmInfoDrResponseList createResponseList() {
        return new SrmInfoDrResponseList();
    }

}
