/*
 * Kinds a datastore browse entry can have, stored in DatastoreBrowserResult.fileType; renaming a
 * constant changes its name().
 */
package com.vmware.dr.restapi.hms.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "The type of the file.")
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

   FILE;
}
