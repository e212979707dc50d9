/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.VmInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

public class VmInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference key;
   public String name;
   public ReplicationGroupInfo[] replicationGroups;
   public MethodFault[] errors;
   public MethodFault[] warnings;

   public ManagedObjectReference getKey() {
      return key;
   }

   public void setKey(ManagedObjectReference key) {
      this.key = key;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public ReplicationGroupInfo[] getReplicationGroups() {
      return replicationGroups;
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
