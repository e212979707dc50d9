/*
 * Lists the three device kinds a protected VM device can report.
 */
package com.vmware.dr.restapi.srm.v2.models;

/**
 * Possible device types for a protected VM
 */
public enum VmProtectionDeviceType {
    HARD_DRIVE,
    OPTICAL_DRIVE,
    FLOPPY_DRIVE
}
