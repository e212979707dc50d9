package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Status of the SRA<ul><li>OK - OK</li><li>NOT_INSTALLED - Unable to find SRA
 * at the paired site</li><li>VERSION_MISMATCH - SRA version mismatch
 * detected</li><li>REMOTE_BROKEN - SRA at remote site is broken</li></ul>
 */
@Schema(description = "Status of the SRA<ul><li>OK - OK</li><li>NOT_INSTALLED - Unable to find SRA at the paired site</li><li>VERSION_MISMATCH - SRA version mismatch detected</li><li>REMOTE_BROKEN - SRA at remote site is broken</li></ul>")
public enum StorageAdapterStatus {

    /**
     * OK - OK
     */
    OK,

    /**
     * Unable to find SRA at the paired site
     */
    NOT_INSTALLED,

    /**
     * SRA version mismatch detected
     */
    VERSION_MISMATCH,

    /**
     * SRA at remote site is broken
     */
    REMOTE_BROKEN
}
