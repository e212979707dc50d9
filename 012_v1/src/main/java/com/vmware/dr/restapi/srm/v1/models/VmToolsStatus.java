/*
 * Enumerates the VMware Tools install states a VM can report.
 */
package com.vmware.dr.restapi.srm.v1.models;

public enum VmToolsStatus {
   INSTALLING,
   UPGRADING,
   INSTALLED,
   NOT_INSTALLED;
}
