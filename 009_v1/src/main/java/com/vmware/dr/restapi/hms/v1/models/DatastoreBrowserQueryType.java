/*
 * Kinds of entries a datastore browse request may search for.
 */
package com.vmware.dr.restapi.hms.v1.models;

public enum DatastoreBrowserQueryType {
    VM_DISK, FLOPPY_IMAGE, ISO_IMAGE, VM_CONFIG_FILES, ALL_FILES, FOLDERS,
}
