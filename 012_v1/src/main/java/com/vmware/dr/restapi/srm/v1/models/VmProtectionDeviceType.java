/*
 * Lists the three kinds of device a VmProtectionDevice can report.
 */
package com.vmware.dr.restapi.srm.v1.models;

public enum VmProtectionDeviceType {

  HARD_DRIVE,

  OPTICAL_DRIVE,

  FLOPPY_DRIVE

}
