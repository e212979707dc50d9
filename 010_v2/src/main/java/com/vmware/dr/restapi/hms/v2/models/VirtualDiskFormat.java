/*
 * Enumerates the virtual disk formats published in the API schema; renaming a constant changes its
 * schema value.
 */
package com.vmware.dr.restapi.hms.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "The format of the virtual disk.")
public enum VirtualDiskFormat {
  SAME_AS_SOURCE,
  SAME_AS_PRIMARY,
  AS_DEFINED_IN_PROFILE,
  FLAT,
  THICK,
  NATIVE_THICK,
  THIN,
  RDM
}
