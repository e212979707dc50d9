/*
 * Lists the statuses a protected VM can report, from loading and configuring, through placeholder,
 * mapping, replication and storage problems, to OK. Like PlanStatus, it is a bare enum whose only
 * extra content is the schema description.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The description is built from joined literals, each ending in a newline, so each constant's
 * entry sits on its own line; it must be kept in step with the constants by hand.
 */
@Schema(description = "Status of the protected VM\n"
                    + "<ul>\n"
                    + "<li>LOADING - Needed information is still on its way </li>\n"
                    + "<li>NOT_CONFIGURED - The VM has just become part of a protection group</li>\n"
                    + "<li>CONFIGURING_PROTECTION - The VM is acquiring protection</li>\n"
                    + "<li>REMOVING_PROTECTION -  The VM is losing its protection</li>\n"
                    + "<li>RESTORING_PLACEHOLDER - SRM server is restoring the placeholder VM at the recovery site</li>\n"
                    + "<li>DEVICE_NOT_FOUND - The VM has a disk or a device that is not replicated</li>\n"
                    + "<li>PLACEHOLDER_VM_DELETED - Someone has deleted the placeholder VM</li>\n"
                    + "<li>ABR_CONFIGURATION_ERROR - Array manager based configuration error</li>\n"
                    + "<li>PLACEHOLDER_CREATION_ERROR - Creation of the placeholder VM failed</li>\n"
                    + "<li>OK - Protected VM is OK</li>\n"
                    + "<li>INVALID - The production VM is invalid for some reason. The server reports a fault.</li>\n"
                    + "<li>MISSING_MAPPING - The VM has a missing mapping</li>\n"
                    + "<li>REPLICATION_ERROR - Replication layer reports an error about the VM</li>\n"
                    + "<li>REPLICATION_WARNING - Replication layer reports a warning about the VM</li>\n"
                    + "<li>MAPPING_CONFLICT - Server has reported an inventory conflict: the resource pool and folder of the VM are in different datacenters</li>\n"
                    + "<li>MISSING_UNPROTECTED_VM - The provider details of the protection group indicate the VM is part of the group and is unprotected while at the same time it has been deleted from the VC</li>\n"
                    + "<li>VVOL_CONFIGURATION_ERROR - VMware vSphere Virtual Volumes configuration error</li>\n"
                    + "<li>VVOL_CONFIGURATION_WARNING - VMware vSphere Virtual Volumes configuration warning</li>\n"
                    + "</ul>")
public enum ProtectedVmStatus {
  // Declaration order sets ordinal, so LOADING is 0 and VVOL_CONFIGURATION_WARNING, the 18th
  // constant, is 17. OK sits in the middle at 9, so ordinal does not rank severity and must not be
  // used as if it did. Renaming a constant changes name() and makes valueOf fail for the old text.
  LOADING,
  NOT_CONFIGURED,
  CONFIGURING_PROTECTION,
  REMOVING_PROTECTION,
  RESTORING_PLACEHOLDER,
  DEVICE_NOT_FOUND,
  PLACEHOLDER_VM_DELETED,
  ABR_CONFIGURATION_ERROR,
  PLACEHOLDER_CREATION_ERROR,
  OK,
  INVALID,
  MISSING_MAPPING,
  REPLICATION_ERROR,
  REPLICATION_WARNING,
  MAPPING_CONFLICT,
  MISSING_UNPROTECTED_VM,
  VVOL_CONFIGURATION_ERROR,
  VVOL_CONFIGURATION_WARNING;
}
