/*
 * Replacement of the vendor library's hms remote HmsServer, written from this project's callers: a
 * paired replication management server as the local one sees it, and what it knows of it; the
 * callers ask the same reference for the paired site's replication capabilities, so it is also a
 * RemoteSite.
 */
package com.vmware.vim.binding.hms.remote;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface HmsServer extends RemoteSite {

   /** Info of a paired server, with the name of its vCenter site. */
   class Info extends ServerInfo {
      private static final long serialVersionUID = 1L;

      public String pairedVcSiteName;

      public String getPairedVcSiteName() {
         return pairedVcSiteName;
      }
   }

   /** Changes how the paired site is reached; reports the reference of the started task. */
   void updateSite(ConnectionParams params, Future<ManagedObjectReference> task);
}
