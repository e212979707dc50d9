/*
 * The kinds of datastore entry a DatastoreBrowserResult reports through its fileType field.
 */
package com.vmware.dr.restapi.hms.v1.models;

public enum FileType {

  FOLDER,
  FLOPPY_IMAGE,
  VM_DISK,
  VM_LOG,
  VM_NVRAM,
  ISO_IMAGE,
  VM_SNAPSHOT,
  TEMPLATE_VM_CONFIG,
  VM_CONFIG,
  FILE

}
