/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.VmInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Holds a VM's reference, name, replication groups and errors and warnings typed as Exception
 * arrays, not the MethodFault arrays that ReplicationGroupInfo uses.
 */
public class VmInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference key;
   public String name;
   public ReplicationGroupInfo[] replicationGroups;
   public Exception[] errors;
   public Exception[] warnings;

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

   public Exception[] getErrors() {
      return errors;
   }

   public void setErrors(Exception[] errors) {
      this.errors = errors;
   }

   public Exception[] getWarnings() {
      return warnings;
   }

   public void setWarnings(Exception[] warnings) {
      this.warnings = warnings;
   }
}
