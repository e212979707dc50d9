/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.GroupDetails,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;

/**
 * Holds vVol group details as public fields: fault domain, replication groups, unprotected VMs and
 * per-VM details, with nested Faults holding MethodFault errors and warnings.
 */
public class GroupDetails extends ProtectionGroup.ReplicationProviderGroupDetails {
   private static final long serialVersionUID = 1L;

   public com.vmware.vim.binding.vim.vm.replication.FaultDomainId domain;
   public Faults faults;
   public ReplicationGroupInfo[] replicationGroups;
   public VmInfo[] unprotectedVms;
   public VmDetails[] vmDetails;

   public Faults getFaults() {
      return faults;
   }

   public void setFaults(Faults faults) {
      this.faults = faults;
   }

   public ReplicationGroupInfo[] getReplicationGroups() {
      return replicationGroups;
   }

   public VmInfo[] getUnprotectedVms() {
      return unprotectedVms;
   }

   public static class Faults extends DynamicData {
      private static final long serialVersionUID = 1L;

      public MethodFault[] errors;
      public MethodFault[] warnings;

      public MethodFault[] getErrors() {
         return errors;
      }

      public void setErrors(MethodFault[] errors) {
         this.errors = errors;
      }

      public MethodFault[] getWarnings() {
         return warnings;
      }

      public void setWarnings(MethodFault[] warnings) {
         this.warnings = warnings;
      }
   }
}
