/*
 * Replacement of the vendor library's hms remote HbrServer, written from this project's callers: a
 * replication server registered with the replication management server, its info and user tags.
 */
package com.vmware.vim.binding.hms.remote;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface HbrServer extends ManagedObject {

   /** Info of a replication server. */
   class Info extends ServerInfo {
      private static final long serialVersionUID = 1L;
   }

   /** Info of a replication server with its state, host and the groups it serves. */
   class ExtendedInfo extends Info {
      private static final long serialVersionUID = 1L;

      public int numGroups;
      public boolean connected;
      public boolean internallyManaged;
      public String hostName;
      public String configurationUrl;

      public int getNumGroups() {
         return numGroups;
      }

      public boolean isConnected() {
         return connected;
      }

      public String getHostName() {
         return hostName;
      }

      public String getConfigurationUrl() {
         return configurationUrl;
      }
   }

   void getInfo(Future<ExtendedInfo> result);

   void getUserTags(Future<String[]> result);

   /** Reconnects the server; the project passes no new parameters. Reports the task reference. */
   void setConnectionParams(ConnectionParams params, Object options,
         Future<ManagedObjectReference> task);
}
