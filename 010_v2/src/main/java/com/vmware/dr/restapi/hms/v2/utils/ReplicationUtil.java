/*
 * Classifies virtual disks and decides whether a VM can be configured for replication. validateVm
 * is the entry point: it runs a fixed-priority chain of checks over a VmValidationData snapshot
 * and returns the first failing VmValidationStatus, using the private disk, host-version and
 * hardware-version helpers along the way. Disk format mapping goes both ways: getVirtualDiskFormat
 * walks a disk's backing chain to its base with getBaseDiskBackingInfo and reads its flags, while
 * getVirtualDiskType turns a requested VirtualDiskFormat into a VirtualDiskManager type name.
 * checkIsEamVm identifies EAM agent VMs by their managing extension and extra-config keys, and the
 * EAM_*_PATH constants address those keys as properties. The class holds no mutable state.
 */
package com.vmware.dr.restapi.hms.v2.utils;

import com.vmware.dr.restapi.hms.v2.handlers.replications.providers.dto.VmValidationData;
import com.vmware.dr.restapi.hms.v2.models.VirtualDiskFormat;
import com.vmware.dr.restapi.hms.v2.models.VmValidationStatus;
import com.vmware.vim.binding.hms.ReplicationCapabilities;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.VirtualDiskManager;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.encryption.CryptoKeyId;
import com.vmware.vim.binding.vim.ext.ManagedByInfo;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vim.vm.device.VirtualDiskOption;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class ReplicationUtil {

   private static final Logger LOGGER = LoggerFactory.getLogger(ReplicationUtil.class);
   /**
    * Lowest hardware version accepted by checkVmVersion, compared with the number after the dash
    * in the VM's version string.
    */
   private static final int MIN_VM_HW_VERSION = 7;
   private static final String COMPATIBLE_HOST_PRODUCT_NAME = "VMware ESXi";
   /**
    * checkHostCompatibility compares this with the integer before the first dot of the host
    * product version; for example "6.7.0" gives 6, which passes.
    */
   private static final int MIN_COMPATIBLE_HOST_PRODUCT_MAJOR_VERSION = 5;
   private static final String VM_CRYPT_KEY_PROVIDER_TYPE_NKP = "nativeProvider";
   private static final String EAM_EXT_KEY = "com.vmware.vim.eam";
   private static final String EAM_HOST_TYPE = "agent";
   private static final String EAM_CLUSTER_TYPE = "cluster-agent";
   private static final String EAM_OVF_PACKAGE_URL_KEY = "eam.agent.ovfPackageUrl";
   private static final String EAM_AGENCY_MO_ID_KEY = "eam.agent.agencyMoId";
   private static final String EAM_AGENT_MO_ID_KEY = "eam.agent.agentMoId";

   /**
    * Each path appends ["key"] to the extra-config property path, so it addresses the single
    * extra-config entry for one of the keys that checkIsEamVm looks for.
    */
   public static final String EAM_OVF_PACKAGE_URL_PATH =
         VIRTUAL_MACHINE.CONFIG_.EXTRA_CONFIG + "[\"" + EAM_OVF_PACKAGE_URL_KEY + "\"]";
   public static final String EAM_AGENCY_MO_ID_PATH =
         VIRTUAL_MACHINE.CONFIG_.EXTRA_CONFIG + "[\"" + EAM_AGENCY_MO_ID_KEY + "\"]";
   public static final String EAM_AGENT_MO_ID_PATH =
         VIRTUAL_MACHINE.CONFIG_.EXTRA_CONFIG + "[\"" + EAM_AGENT_MO_ID_KEY + "\"]";

   /**
    * Follows the parent link recursively until a backing has no parent and returns that base
    * backing, so a chain of child disks resolves to the disk at its root. Backing types other than
    * the four listed are returned as given, and a null input returns null.
    */
   public static VirtualDevice.FileBackingInfo getBaseDiskBackingInfo(
         VirtualDevice.FileBackingInfo backingInfo) {
      Object parent = null;
      if (backingInfo instanceof VirtualDisk.RawDiskMappingVer1BackingInfo) {
         parent = ((VirtualDisk.RawDiskMappingVer1BackingInfo)backingInfo).parent;
      } else if (backingInfo instanceof VirtualDisk.FlatVer2BackingInfo) {
         parent = ((VirtualDisk.FlatVer2BackingInfo)backingInfo).parent;
      } else if (backingInfo instanceof VirtualDisk.SeSparseBackingInfo) {
         parent = ((VirtualDisk.SeSparseBackingInfo)backingInfo).parent;
      } else if (backingInfo instanceof VirtualDisk.SparseVer2BackingInfo) {
         parent = ((VirtualDisk.SparseVer2BackingInfo)backingInfo).parent;
      }

      return parent == null ?
          backingInfo :
          getBaseDiskBackingInfo(
              (VirtualDevice.FileBackingInfo)parent);
   }

   /**
    * Maps a requested format to the name of a VirtualDiskManager.VirtualDiskType constant. The
    * names differ: FLAT gives preallocated, THICK gives eagerZeroedThick and NATIVE_THICK gives
    * thick. Null means no explicit type and is returned both for a null format and for
    * SAME_AS_SOURCE.
    */
   public static String getVirtualDiskType(VirtualDiskFormat diskFormat) {
      if (diskFormat == null) {
         return null;
      }

      switch (diskFormat) {
         case THIN:
            return VirtualDiskManager.VirtualDiskType.thin.name();
         case FLAT:
            return VirtualDiskManager.VirtualDiskType.preallocated.name();
         case THICK:
            return VirtualDiskManager.VirtualDiskType.eagerZeroedThick.name();
         case NATIVE_THICK:
            return VirtualDiskManager.VirtualDiskType.thick.name();
         case RDM:
            return VirtualDiskManager.VirtualDiskType.rdm.name();
         case SAME_AS_SOURCE:
            return null;
         // Reached only by an enum constant that has no case above.
         default:
            throw new IllegalArgumentException(HmsL10N.localize(
                  "unknown.disk.format.error", diskFormat.name()));
      }
   }

   /**
    * Infers an existing disk's format from its base backing. Only a FlatVer2 base yields a
    * concrete format, decided by the eagerlyScrub and thinProvisioned flags, where a null flag
    * counts as false. Any other base type, or no backing, gives SAME_AS_SOURCE. A non-null backing
    * must be a FileBackingInfo, since it is cast without a check.
    */
   public static VirtualDiskFormat getVirtualDiskFormat(VirtualDisk virtualDisk) {
      if (virtualDisk.getBacking() == null) {
         return VirtualDiskFormat.SAME_AS_SOURCE;
      }

      VirtualDevice.FileBackingInfo baseDiskBackingInfo =
            getBaseDiskBackingInfo((VirtualDevice.FileBackingInfo)virtualDisk.getBacking());
      if (baseDiskBackingInfo != null &&
          baseDiskBackingInfo instanceof VirtualDisk.FlatVer2BackingInfo) {
         VirtualDisk.FlatVer2BackingInfo backingInfo = (VirtualDisk.FlatVer2BackingInfo)baseDiskBackingInfo;

         boolean eagerlyScrub = backingInfo.getEagerlyScrub() != null &&
               backingInfo.getEagerlyScrub();
         boolean thinProvisioned = backingInfo.getThinProvisioned() != null &&
               backingInfo.getThinProvisioned();

         // Both flags set matches none of THICK, THIN or FLAT, so SAME_AS_SOURCE is returned.
         // Neither flag set gives FLAT, which getVirtualDiskType maps back to preallocated.
         if (eagerlyScrub && thinProvisioned) {
            return VirtualDiskFormat.SAME_AS_SOURCE;
         } else if (eagerlyScrub) {
            return VirtualDiskFormat.THICK;
         } else if (thinProvisioned) {
            return VirtualDiskFormat.THIN;
         } else {
            return VirtualDiskFormat.FLAT;
         }
      } else {
         return VirtualDiskFormat.SAME_AS_SOURCE;
      }
   }

   /**
    * True only for VMs whose managing extension key is the EAM key and whose extra config holds
    * the keys required for the managing type: "agent" needs the OVF package URL and agency id
    * keys, and "cluster-agent" also needs the agent id key. Only the presence of keys is checked,
    * never their values. Null or empty extraConfig, or any other type, gives false.
    */
   public static boolean checkIsEamVm(ManagedByInfo managedByInfo,
                                       OptionValue[] extraConfig) {
      if (managedByInfo != null
            && managedByInfo.getExtensionKey() != null
            && EAM_EXT_KEY.equals(managedByInfo.getExtensionKey())) {
         if (ArrayUtils.isNotEmpty(extraConfig)) {
            // Collecting the keys into a set makes each required-key test independent of entry
            // order and duplicates.
            Set<String> keys = Arrays.stream(extraConfig)
                  .filter(option -> option != null)
                  .map(OptionValue::getKey)
                  .collect(Collectors.toSet());

            if (EAM_HOST_TYPE.equals(managedByInfo.getType()) &&
                keys.contains(EAM_OVF_PACKAGE_URL_KEY) &&
                keys.contains(EAM_AGENCY_MO_ID_KEY)) return true;

            if (EAM_CLUSTER_TYPE.equals(managedByInfo.getType()) &&
                keys.contains(EAM_OVF_PACKAGE_URL_KEY) &&
                keys.contains(EAM_AGENCY_MO_ID_KEY) &&
                keys.contains(EAM_AGENT_MO_ID_KEY)) return true;
         }
      }
      return false;
   }

   /**
    * Regex metacharacters plus '<', '>', '-', '&' and '%'.
    */
   private static final String metaChars[] = {
         "\\", "^", "$", "{", "}", "[", "]", "(", ")", ".", "*", "+", "?", "|",
         "<", ">", "-", "&", "%"
   };

   /**
    * Prefixes every occurrence of each listed character with a backslash, so "a.b(c)" becomes
    * "a\.b\(c\)". Null and empty input are returned unchanged.
    */
   public static String escapeMetaChars(String input) {
      if (StringUtils.isEmpty(input)) return input;

      // the backslash comes first so that added escapes are not escaped again
      for (String metaChar : metaChars) {
         if (input.contains(metaChar)) {
            input = input.replace(metaChar, "\\" + metaChar);
         }
      }
      return input;
   }

   /**
    * Checks run in a fixed priority order and only the first failure is reported, so a template
    * that is also on a disconnected host reports IS_VM_TEMPLATE. OK is returned only when every
    * check passes. vmData must not be null.
    */
   public static VmValidationStatus validateVm(VmValidationData vmData) {
      Validate.notNull(vmData, "vmData");

      VmValidationStatus result = VmValidationStatus.OK;

      if (vmData.getTemplate()) {
         result = VmValidationStatus.IS_VM_TEMPLATE;
      } else if (vmData.isReplicated()) {
         result = VmValidationStatus.ALREADY_CONFIGURED;
      } else if (!checkVmVersion(vmData)) {
         result = VmValidationStatus.INVALID_HW_VERSION;
      } else if (vmData.isFtVm()) {
         result = VmValidationStatus.IS_FT_VM;
      } else if (vmData.getHostConnectionState() != HostSystem.ConnectionState.connected) {
         result = VmValidationStatus.HOST_NOT_CONNECTED;
      } else if (vmData.getHostPowerState() != HostSystem.PowerState.poweredOn) {
         result = VmValidationStatus.HOST_NOT_POWERED_ON;
      } else if (vmData.isHostIsInMaintenanceMode()) {
         result = VmValidationStatus.HOST_IN_MAINTENANCE_MODE;
      } else if (!vmData.isHbrSupported()) {
         result = VmValidationStatus.HBR_NOT_SUPPORTED;
         // When HBR is unsupported, an incompatible host version replaces HBR_NOT_SUPPORTED as the
         // more specific cause.
         if (!checkHostCompatibility(vmData)) {
            result = VmValidationStatus.INVALID_HOST_VERSION;
         }
      } else if (vmData.getConnectionState() != VirtualMachine.ConnectionState.connected) {
         result = VmValidationStatus.VM_NOT_CONNECTED;
      } else if (hasVmDiskPhysicalRdmFormat(vmData)) {
         result = VmValidationStatus.PHYSICAL_RDM_DISK_FOUND;
      } else if (!vmData.getVrPrivilegesGranted()) {
          result = VmValidationStatus.NO_PERMISSIONS;
      } else if (!CollectionUtils.isEmpty(vmData.getReplicationNotSupportedReasons())) {
         // Any non-empty reason list fails validation; getNotSupportedReason only chooses the
         // status and defaults to UNKNOWN.
         result = getNotSupportedReason(vmData.getReplicationNotSupportedReasons());
      } else if (checkIsEamVm(vmData.getManagedByInfo(),
            new OptionValue[]{vmData.getEamOvfPackageUrl(),
                              vmData.getEamAgencyMoId(),
                              vmData.getEamAgentMoId()})) {
         // The three EAM extra-config entries, fetched one by one, form the array that
         // checkIsEamVm inspects, since it reads only these keys.
         result = VmValidationStatus.IS_EAM_VM;
      } else if (vmData.isVmEncrypted()) {
         // A nativeProvider VM needs both LWD encryption and native key provider support, and any
         // other encrypted VM needs LWD encryption and VM crypt support. Missing both gives
         // VM_IS_ENCRYPTED, missing only LWD gives VM_IS_ENCRYPTED_LWD_OFF, and missing only the
         // second gives VM_IS_ENCRYPTED_VMCRYPT_OFF. A nativeProvider VM with both supports falls
         // through to the else-if and must also have VM crypt support.
         if (VM_CRYPT_KEY_PROVIDER_TYPE_NKP.equals(
                 vmData.getVmEncryptionKeyProviderType()) &&
             (!vmData.isLwdEncryptionSupported() ||
              !vmData.isNativeKeyProviderSupported())) {
            if (!vmData.isLwdEncryptionSupported() &&
                !vmData.isNativeKeyProviderSupported()) {
               result = VmValidationStatus.VM_IS_ENCRYPTED;
            } else if (!vmData.isLwdEncryptionSupported()) {
               result = VmValidationStatus.VM_IS_ENCRYPTED_LWD_OFF;
            } else {
               result = VmValidationStatus.VM_IS_ENCRYPTED_VMCRYPT_OFF;
            }
         } else if (!vmData.isLwdEncryptionSupported() ||
             !vmData.isVmCryptSupported()) {
            if (!vmData.isLwdEncryptionSupported() &&
                !vmData.isVmCryptSupported()) {
               result = VmValidationStatus.VM_IS_ENCRYPTED;
            } else if (!vmData.isLwdEncryptionSupported()) {
               result = VmValidationStatus.VM_IS_ENCRYPTED_LWD_OFF;
            } else {
               result = VmValidationStatus.VM_IS_ENCRYPTED_VMCRYPT_OFF;
            }
         }
      } else if (!CollectionUtils.isEmpty(vmData.getVmEncryptedDevices())) {
         // A VM that is not flagged as encrypted but has encrypted devices is reported as
         // inconsistent.
         result = VmValidationStatus.VM_ENCRYPTION_INCONSISTENCY;
      }

      return result;
   }

   /**
    * A disk counts as encrypted only when its backing is FlatVer2 and carries a key id with
    * non-blank text; every other backing type gives false.
    */
   public static boolean isDiskEncrypted(VirtualDisk disk) {
      Validate.notNull(disk, "disk");

      VirtualDevice.BackingInfo info = disk.backing;
      if (info == null) return false;

      CryptoKeyId keyId = getCryptoKeyId(info);
      if (keyId == null) return false;

      return StringUtils.isNotBlank(keyId.keyId);
   }

   /**
    * True if any disk is a physical-mode RDM; the scan stops at the first match.
    */
   private static boolean hasVmDiskPhysicalRdmFormat(VmValidationData vmData) {
      for (int i = 0; i < vmData.getDisks().length; i++) {
         VirtualDisk disk = vmData.getDisks()[i];
         if (isDiskPhysicalRdmFormat(disk)) {
            return true;
         }
      }
      return false;
   }

   private static boolean isDiskPhysicalRdmFormat(VirtualDisk virtualDisk) {
      return VirtualDiskOption.CompatibilityMode.physicalMode.equals(getDiskRdmFormat(virtualDisk));
   }

   /**
    * Returns an RDM backing's compatibility mode, or null for non-RDM backings and for mode
    * strings matching neither enum name. A blank mode is treated as physicalMode, so such disks
    * fail validation as physical RDMs.
    */
   private static VirtualDiskOption.CompatibilityMode getDiskRdmFormat(VirtualDisk virtualDisk) {
      if (virtualDisk.backing instanceof VirtualDisk.RawDiskMappingVer1BackingInfo) {
         VirtualDisk.RawDiskMappingVer1BackingInfo rdmBacking =
               (VirtualDisk.RawDiskMappingVer1BackingInfo)virtualDisk.backing;
         if (StringUtils.isBlank(rdmBacking.compatibilityMode)) {
            return VirtualDiskOption.CompatibilityMode.physicalMode;
         } else  {
            if (VirtualDiskOption.CompatibilityMode.physicalMode.name().equals(
                  rdmBacking.compatibilityMode)) {
               return VirtualDiskOption.CompatibilityMode.physicalMode;
            }
            if (VirtualDiskOption.CompatibilityMode.virtualMode.name().equals(
                  rdmBacking.compatibilityMode)) {
               return VirtualDiskOption.CompatibilityMode.virtualMode;
            }
         }
      }

      return null;
   }

   /**
    * Only FlatVer2 backings are read for a key id; other types give null.
    */
   private static CryptoKeyId getCryptoKeyId(VirtualDevice.BackingInfo info) {
      if (info instanceof VirtualDisk.FlatVer2BackingInfo) {
         VirtualDisk.FlatVer2BackingInfo flat2 = (VirtualDisk.FlatVer2BackingInfo)info;
         return flat2.keyId;
      }
      return null;
   }

   /**
    * Defaults to compatible: a missing product only logs a warning, and an empty or non-numeric
    * version leaves the result true. A product with any other name is incompatible. For example,
    * version "4.1" parses to 4, below 5, and gives false.
    */
   private static boolean checkHostCompatibility(VmValidationData vmData) {
      boolean result = true;
      Integer version = null;

      if (vmData.getHostProduct() != null) {
         if (COMPATIBLE_HOST_PRODUCT_NAME.equals(vmData.getHostProduct().name)) {
            String strVersion = vmData.getHostProduct().version;
            if (!StringUtils.isEmpty(strVersion)) {
               String[] versionParts = strVersion.split("\\.");
               if (!ArrayUtils.isEmpty(versionParts)) {
                  version = tryParseInt(strVersion.split("\\.")[0]);
               }
               if (version != null) {
                  result = version >= MIN_COMPATIBLE_HOST_PRODUCT_MAJOR_VERSION;
               }
            }
         } else {
            result = false;
         }
      } else {
         LOGGER.warn("Host '" + vmData.getHost().getServerGuid() + "' product " +
               "info is not available.");
      }

      return result;
   }

   /**
    * Reads the number after the first dash, so "vmx-13" gives 13, which passes. A missing or
    * dashless string only logs a warning and counts as valid.
    */
   private static boolean checkVmVersion(VmValidationData vmData) {
      boolean result = true;
      if (!StringUtils.isEmpty(vmData.getHwVersion()) &&
            vmData.getHwVersion().indexOf('-') >= 0) {
         final String strVersion = vmData.getHwVersion().split("-")[1];
         int version = Integer.parseInt(strVersion);
         result = version >= MIN_VM_HW_VERSION;
      } else {
         LOGGER.warn("VM '{}' version is not available or in wrong format.",
                     vmData.getName());
      }
      return result;
   }

   /**
    * Returns the specific status if any reason equals the trust-authority-encrypted enum name,
    * ignoring case; otherwise UNKNOWN.
    */
   private static VmValidationStatus getNotSupportedReason(List<String> notSupportedReasons) {
       for (String reason : notSupportedReasons) {
           if (ReplicationCapabilities.ReplicationNotSupportedReason.notSupportedTrustAuthorityEncryptedVm.name()
               .equalsIgnoreCase(reason)) {
               return VmValidationStatus.NOT_SUPPORTED_TRUST_AUTHORITY_ENCRYPTED_VM;
           }
       }

       return VmValidationStatus.UNKNOWN;
   }

   /**
    * Returns the value only when the trimmed text is all ASCII digits, otherwise null, so "-5" or
    * "5b" yields null.
    */
   private static Integer tryParseInt(String text) {
      if (!StringUtils.isEmpty(text) && text.trim().matches("[0-9]+")) {
         return Integer.valueOf(text.trim());
      }
      return null;
   }
}
