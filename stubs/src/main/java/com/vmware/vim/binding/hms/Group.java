/*
 * Replacement of the vendor library's hms Group, written from this project's callers: a
 * replication group of the replication management server, with its info, settings, specs, status
 * values and the operations the REST API runs on it. Operations report through the Future passed
 * last; the ones that start work report the reference of the started task.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.hms.remote.HbrServer;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;

public interface Group extends ManagedObject {

   /** Replication status of a group, as the server reports it by name. */
   enum Status {
      configuring,
      error,
      fullSync,
      initialFullSync,
      moving,
      notActive,
      OK,
      paused,
      sync,
      unknown,
      recovering,
      recovered,
      diskResizing
   }

   /** Issue types reported for a group. */
   enum IssueType {
      configurationError,
      replicationError
   }

   /** Basic info of a group: its two sites, its peer group and its settings. */
   class Info extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String sourceSiteUuid;
      public String destinationSiteUuid;
      public ManagedObjectReference peer;
      public Settings settings;

      public String getSourceSiteUuid() {
         return sourceSiteUuid;
      }

      public String getDestinationSiteUuid() {
         return destinationSiteUuid;
      }

      public ManagedObjectReference getPeer() {
         return peer;
      }

      public Settings getSettings() {
         return settings;
      }
   }

   /** Info of a group together with its state, errors, VMs, replication server and last instance. */
   class ExtendedInfo extends Info {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference group;
      public String status;
      public long currentRpoViolation;
      public String configurationState;
      public String recoveryState;
      public String recoverySolution;
      public MethodFault configurationError;
      public MethodFault lastGroupError;
      public MethodFault recoveryError;
      public HbrServer.Info hbr;
      public GroupInstance instance;
      public VirtualMachineExtendedInfo[] vm;

      public ManagedObjectReference getGroup() {
         return group;
      }

      public String getStatus() {
         return status;
      }

      public long getCurrentRpoViolation() {
         return currentRpoViolation;
      }

      public String getConfigurationState() {
         return configurationState;
      }

      public String getRecoveryState() {
         return recoveryState;
      }

      public String getRecoverySolution() {
         return recoverySolution;
      }

      public MethodFault getConfigurationError() {
         return configurationError;
      }

      public MethodFault getLastGroupError() {
         return lastGroupError;
      }

      public MethodFault getRecoveryError() {
         return recoveryError;
      }

      public HbrServer.Info getHbr() {
         return hbr;
      }

      public GroupInstance getInstance() {
         return instance;
      }

      public VirtualMachineExtendedInfo[] getVm() {
         return vm;
      }
   }

   /** Replication settings of a group. */
   class Settings extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public Long version;
      public long rpo;
      public boolean quiesceGuestEnabled;
      public boolean networkCompressionEnabled;
      public RetentionPolicy retentionPolicy;
      public Boolean autoReplicateNewDisks;
      public ManagedObjectReference targetHbrServer;
      public Boolean lwdEncryptionEnabled;
      public Boolean dataSetsReplicationEnabled;

      public String getName() {
         return name;
      }

      public Long getVersion() {
         return version;
      }

      public long getRpo() {
         return rpo;
      }

      public boolean isQuiesceGuestEnabled() {
         return quiesceGuestEnabled;
      }

      public boolean isNetworkCompressionEnabled() {
         return networkCompressionEnabled;
      }

      public Boolean getLwdEncryptionEnabled() {
         return lwdEncryptionEnabled;
      }

      public Boolean getDataSetsReplicationEnabled() {
         return dataSetsReplicationEnabled;
      }
   }

   /** Point-in-time retention of a group, as tiers of instances. */
   class RetentionPolicy extends DynamicData {
      private static final long serialVersionUID = 1L;

      /** One tier: a number of slots, one every granularityMinutes. */
      public static class Tier extends DynamicData {
         private static final long serialVersionUID = 1L;

         public int granularityMinutes;
         public int numSlots;
      }

      public Tier[] tiers;

      public RetentionPolicy() {
      }

      public RetentionPolicy(Tier[] tiers) {
         this.tiers = tiers;
      }
   }

   /** The specification a group is configured with. */
   class Spec extends DynamicData {
      private static final long serialVersionUID = 1L;
   }

   /** Specification of a group replicating vCenter VMs: its settings and one spec per VM. */
   class VcReplicationSpec extends Spec {
      private static final long serialVersionUID = 1L;

      public Settings settings;
      public VirtualMachine.VcReplicationVmSpec[] vms;

      public Settings getSettings() {
         return settings;
      }

      public VirtualMachine.VcReplicationVmSpec[] getVms() {
         return vms;
      }
   }

   /** Progress of an ongoing synchronization. */
   class ProgressInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public int progress;
      public long bytesTransferred;
      public long bytesToTransfer;
      public Long checksumComparedBytes;
      public Long checksumTotalBytes;
   }

   /** Progress of one replica, or the fault that kept it from being read. */
   class ProgressInfoKeyedValue extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public ProgressInfo value;
      public MethodFault fault;
   }

   void getInfo(Future<Info> result);

   void getExtendedInfo(Future<ExtendedInfo> result);

   void getProgress(Future<ProgressInfoKeyedValue[]> result);

   void getVms(Future<ManagedObjectReference[]> result);

   void currentSpec(Future<Spec> result);

   void reconfigure(Spec spec, Future<ManagedObjectReference> task);

   void pause(Future<ManagedObjectReference> task);

   void resume(Future<ManagedObjectReference> task);

   void unconfigure(Boolean retainReplicaDisks, Future<ManagedObjectReference> task);

   void destroy(Boolean retainReplicaDisks, Future<ManagedObjectReference> task);

   void onlineSync(Future<ManagedObjectReference> task);

   void offlineSync(Object options, Future<ManagedObjectReference> task);
}
