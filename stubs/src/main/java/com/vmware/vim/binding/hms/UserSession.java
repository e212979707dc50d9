/*
 * Replacement of the vendor library's hms UserSession, written from this project's callers: a
 * session of the replication management server and the remote servers it is logged into.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class UserSession extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference[] hmsServers;

   public ManagedObjectReference[] getHmsServers() {
      return hmsServers;
   }
}
