/*
 * Replacement of the vendor library's vim ReplicationConfigSpec, written from this project's
 * callers: the replication configuration of a VM.
 */
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ReplicationConfigSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** Replication settings of one disk. */
   public static class DiskSettings extends DynamicData {
      private static final long serialVersionUID = 1L;

      public int key;
      public String diskReplicationId;
   }

   public String vmReplicationId;
   public long rpo;
   public boolean quiesceGuestEnabled;
   public Boolean netCompressionEnabled;
   public Boolean dataSetsReplicationEnabled;
   public boolean paused;
   public DiskSettings[] disk;

   public boolean isQuiesceGuestEnabled() {
      return quiesceGuestEnabled;
   }

   public Boolean getNetCompressionEnabled() {
      return netCompressionEnabled;
   }

   public Boolean getDataSetsReplicationEnabled() {
      return dataSetsReplicationEnabled;
   }
}
