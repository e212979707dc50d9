/*
 * Status values for a storage replication adapter, one constant per case listed in the schema. The
 * enum has no separate string value, so the constant name itself is what a plain Jackson mapping
 * writes.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Status of the SRA:" +
                      "<ul>" +
                         "<li>OK - OK." +
                         "<li>NOT_INSTALLED - Unable to find SRA at the paired site." +
                         "<li>VERSION_MISMATCH - SRA version mismatch detected." +
                         "<li>REMOTE_BROKEN - SRA at remote site is broken." +
                      "</ul>")
public enum StorageAdapterStatus {
    OK,
    NOT_INSTALLED,
    VERSION_MISMATCH,
    REMOTE_BROKEN,
}
