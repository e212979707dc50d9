/*
 * Kinds of datastore entries; EnvironmentBrowserData.getFileType chooses one and falls back to
 * FILE when nothing more specific matches.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * File type.
 */
@Schema(description = "File type.",
        required = true)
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
