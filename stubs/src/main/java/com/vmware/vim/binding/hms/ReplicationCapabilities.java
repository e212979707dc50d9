/*
 * Replacement of the vendor library's hms ReplicationCapabilities, written from this project's
 * callers: what the replication servers support for a site or for one VM.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ReplicationCapabilities extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** Reasons a VM cannot be replicated, by name. */
   public enum ReplicationNotSupportedReason {
      notSupportedTrustAuthorityEncryptedVm
   }

   public String supportedQuiesceMode;
   public boolean compressionSupported;
   public boolean mpitSupported;
   public long minRpo;
   public Boolean lwdEncryptionSupported;
   public Boolean vmCryptSupported;
   public Boolean isVmEncrypted;
   public Boolean supportsAutoReplicateNewDisks;
   public String[] replicationNotSupportedReasons;
   public Boolean nvmeDiskControllersSupported;
   public Boolean dsClusterAsTargetSupported;
   public Boolean reconfigureVmDisksSupported;
   public String vmEncryptionKeyProviderType;

   public String getSupportedQuiesceMode() {
      return supportedQuiesceMode;
   }

   public boolean isCompressionSupported() {
      return compressionSupported;
   }

   public boolean isMpitSupported() {
      return mpitSupported;
   }

   public long getMinRpo() {
      return minRpo;
   }

   public Boolean getLwdEncryptionSupported() {
      return lwdEncryptionSupported;
   }

   public Boolean getVmCryptSupported() {
      return vmCryptSupported;
   }

   public Boolean getIsVmEncrypted() {
      return isVmEncrypted;
   }

   public Boolean getSupportsAutoReplicateNewDisks() {
      return supportsAutoReplicateNewDisks;
   }

   public String[] getReplicationNotSupportedReasons() {
      return replicationNotSupportedReasons;
   }

   public Boolean getNvmeDiskControllersSupported() {
      return nvmeDiskControllersSupported;
   }

   public Boolean getDsClusterAsTargetSupported() {
      return dsClusterAsTargetSupported;
   }

   public Boolean getReconfigureVmDisksSupported() {
      return reconfigureVmDisksSupported;
   }
}
