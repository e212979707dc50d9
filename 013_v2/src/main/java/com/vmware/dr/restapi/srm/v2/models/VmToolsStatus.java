/*
 * Lists the states that VM tools can be in on a VM. The schema marks the type as nullable, so a
 * field of this type may be null.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Status of VM tools on the VM", nullable = true)
public enum VmToolsStatus {
   INSTALLING, UPGRADING, INSTALLED, NOT_INSTALLED
}
