package com.vmware.dr.restapi.hms.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The datastore browser query type.
 */
@Schema(description = "The datastore browser query type.")
public enum DatastoreBrowserQueryType {
    // Virtual Machine Disk Search
    VM_DISK,
    // Floppy Image search
    FLOPPY_IMAGE,
    // Iso Image search
    ISO_IMAGE,
    // Virtual Machine Configuration files search
    VM_CONFIG_FILES,
    // All files search
    ALL_FILES,
    // Folder query
    FOLDERS
}
