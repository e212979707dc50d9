/*
 * Lists the outcomes of validating a VM, each constant holding the camel-case string used for it
 * on the wire; fromValue turns such a string back into its constant.
 */
package com.vmware.dr.restapi.hms.v2.models;

@io.swagger.v3.oas.annotations.media.Schema(description = "The validation status of the VM.")

public enum VmValidationStatus {
  
  OK("ok"),
  
  ERROR_("error"),
  
  DUPLICATE_DISK_NAMES("duplicateDiskNames"),
  
  ALREADY_CONFIGURED("alreadyConfigured"),
  
  INVALID_HW_VERSION("invalidHwVersion"),
  
  IS_FT_VM("isFtVm"),
  
  VM_NOT_CONNECTED("vmNotConnected"),
  
  HBR_NOT_SUPPORTED("hbrNotSupported"),
  
  INVALID_HOST_VERSION("invalidHostVersion"),
  
  HOST_NOT_CONNECTED("hostNotConnected"),
  
  HOST_NOT_POWERED_ON("hostNotPoweredOn"),
  
  HOST_IN_MAINTENANCE_MODE("hostInMaintenanceMode"),
  
  PHYSICAL_RDM_DISK_FOUND("physicalRdmDiskFound"),
  
  NO_PERMISSIONS("noPermissions"),
  
  UNKNOWN("unknown"),
  
  IS_VM_TEMPLATE("isVmTemplate"),
  
  VM_IS_ENCRYPTED("vmIsEncrypted"),
  
  VM_IS_ENCRYPTED_LWD_OFF("vmIsEncryptedLwdOff"),
  
  VM_IS_ENCRYPTED_VMCRYPT_OFF("vmIsEncryptedVmCryptOff"),
  
  VM_ENCRYPTION_INCONSISTENCY("vmEncryptionInconsistency"),
  
  NOT_SUPPORTED_TRUST_AUTHORITY_ENCRYPTED_VM("notSupportedTrustAuthorityEncryptedVm"),
  
  IS_EAM_VM("isEamVm"),
  
  PEER_GROUP_MISSING("peerGroupMissing");

  /**
   * Always set from a literal in the constant list, so it is never null.
   */
  private final String value;

  VmValidationStatus(String value) {
    this.value = value;
  }

  /**
   * Scans the constants in declaration order and returns the first exact, case-sensitive match:
   * "isFtVm" gives IS_FT_VM, while "IsFtVm", an unknown string or null give null.
   */
  public static VmValidationStatus fromValue(String text) {
    for (VmValidationStatus b : VmValidationStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
