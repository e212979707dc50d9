/*
 * Replacement of the vendor library's hms RemoteSite, written from this project's callers: a paired
 * site as the local replication management server sees it, asked for replication capabilities.
 */
package com.vmware.vim.binding.hms.remote;

import com.vmware.vim.binding.hms.ReplicationCapabilities;
import com.vmware.vim.binding.hms.ReplicationCapabilitiesKeyedValue;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface RemoteSite extends ManagedObject {
   /** Capabilities of replicating to this site. */
   void getReplicationCapabilities(Future<ReplicationCapabilities> result);

   /** Capabilities of replicating each given VM to this site, keyed by VM. */
   void getVmReplicationCapabilities(ManagedObjectReference[] vms,
         Future<ReplicationCapabilitiesKeyedValue[]> result);
}
