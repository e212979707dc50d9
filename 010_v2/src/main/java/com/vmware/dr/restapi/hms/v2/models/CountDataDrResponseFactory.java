/*
 * Gives generic response code a way to build the CountData-specific entity and list wrappers
 * without knowing their concrete classes.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * The factory that supports creating {@link CountDataDrResponseEntity}
 * and {@link CountDataDrResponseList}.
 */
public final class CountDataDrResponseFactory
    implements DrResponseFactory<CountData> {

    /**
     * {@inheritDoc}
     */
    @Override
    public CountDataDrResponseEntity createResponseEntity() {
        // Returns a fresh instance on every call, with covariant return types narrower than the
        // interface's.
        return new CountDataDrResponseEntity();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CountDataDrResponseList createResponseList() {
        return new CountDataDrResponseList();
    }

}
