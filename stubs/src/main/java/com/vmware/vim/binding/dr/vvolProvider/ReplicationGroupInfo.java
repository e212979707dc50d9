/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;

/**
 * Holds a replication group's name, id and its MethodFault errors and warnings; the setters store
 * arrays as given, unchecked.
 */
public class ReplicationGroupInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId replicationGroup;
   public MethodFault[] errors;
   public MethodFault[] warnings;

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId getReplicationGroup() {
      return replicationGroup;
   }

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
