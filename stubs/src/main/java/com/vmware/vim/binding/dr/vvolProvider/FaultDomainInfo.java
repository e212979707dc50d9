/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo,
 * written from this project's callers: a vVol fault domain as the vVol replication provider reports
 * it (srm v1's GetVvolFaultDomainsProvider).
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.vim.vm.replication.FaultDomainId;
import com.vmware.vim.binding.vmodl.DynamicData;

public class FaultDomainInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public FaultDomainId id;
   public String name;
   public String description;
   public Exception[] errors;
   public Exception[] warnings;

   public FaultDomainId getId() {
      return id;
   }

   public void setId(FaultDomainId id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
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
