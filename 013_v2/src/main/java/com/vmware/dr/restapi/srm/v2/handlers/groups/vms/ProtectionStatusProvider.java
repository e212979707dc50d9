/*
 * Base for status providers: each subclass computes a status and a raw error payload, and this
 * class turns the pair into localized error strings.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.vms;

import com.vmware.dr.restapi.srm.v2.models.ProtectedVmStatus;

import java.util.List;

/**
 * Abstract class to be used for specific protection status providers
 */
public abstract class ProtectionStatusProvider {

    /**
     * @return protection status of specific protected entity
     */
    public abstract ProtectedVmStatus getStatus();

    /**
     * @return error details for a specific protected entity
     */
    abstract Object getErrorDetails();

    /**
     * Get localized error details
     * @return List of localized errors
     */
    public List<String> getLocalizedErrors() {
        // Subclasses must keep getStatus and getErrorDetails consistent, because both results are
        // passed on together here.
        return ProtectionStatusUtil.getErrorDetails(getStatus(), getErrorDetails());
    }

}
