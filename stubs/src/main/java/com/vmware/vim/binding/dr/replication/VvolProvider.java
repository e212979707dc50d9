/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.VvolProvider,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

import com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface VvolProvider extends ManagedObject {
   void getUnprotectedVms(com.vmware.vim.binding.vim.vm.replication.FaultDomainId[] domains, Future<UnprotectedVmInfo[]> result);
   void getFaultDomains(Future<com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo[]> result);
}
