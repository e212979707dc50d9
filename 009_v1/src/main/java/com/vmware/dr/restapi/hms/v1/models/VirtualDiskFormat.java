/*
 * Disk provisioning options as bare constants, with no fields or behaviour.
 */
package com.vmware.dr.restapi.hms.v1.models;

/**
 * Disk provisioning type.
 */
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
