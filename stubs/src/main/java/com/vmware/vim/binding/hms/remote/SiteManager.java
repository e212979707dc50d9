/*
 * Replacement of the vendor library's hms remote SiteManager, written from this project's callers:
 * the paired servers and replication servers of a replication management server, its site issues,
 * and pairing and replication server registration. Calls that start work report the reference of
 * the started task.
 */
package com.vmware.vim.binding.hms.remote;

import com.vmware.vim.binding.hms.Issue;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;

public interface SiteManager extends ManagedObject {

   /** The info of the server named by the key, or the fault that kept it from being read. */
   class ServerInfoKeyedValue extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public ServerInfo value;
      public MethodFault fault;

      public ManagedObjectReference getKey() {
         return key;
      }

      public ServerInfo getValue() {
         return value;
      }

      public MethodFault getFault() {
         return fault;
      }
   }

   /** Info of the given paired servers, or of all of them for null. */
   void getHmsInfo(ManagedObjectReference[] servers, Future<ServerInfoKeyedValue[]> result);

   /** Info of the given replication servers, or of all of them for null. */
   void getHbrInfo(ManagedObjectReference[] servers, Future<ServerInfoKeyedValue[]> result);

   /** Issues of the site, of the given objects, or of all for null. */
   void getIssues(ManagedObjectReference[] objects, Future<Issue[]> result);

   void addPeer(ConnectionParams params, Future<ManagedObjectReference> task);

   void breakPairing(ManagedObjectReference remoteServer, boolean force,
         Future<ManagedObjectReference> task);

   /** Registers the replication server running in the given VM; the project passes no options. */
   void registerHbrServer(ManagedObjectReference vm, Object connectionParams, Object options,
         Future<ManagedObjectReference> task);

   void unregisterHbrServer(ManagedObjectReference hbrServer, Future<ManagedObjectReference> task);
}
