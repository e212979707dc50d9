/*
 * Replacement of the vendor library's hms ServiceInstanceContent, written from this project's
 * callers: the replication management server's about info, the references to its managers, its
 * site name, its solution user and the lookup service it is registered with.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

public class ServiceInstanceContent extends DynamicData {
   private static final long serialVersionUID = 1L;

   public AboutInfo about;
   public ManagedObjectReference sessionManager;
   public ManagedObjectReference siteManager;
   public ManagedObjectReference replicationManager;
   public ManagedObjectReference replicaManager;
   public ManagedObjectReference changeManager;
   public String siteName;
   public String solutionUsername;
   public URI lookupServiceUri;

   public AboutInfo getAbout() {
      return about;
   }

   public ManagedObjectReference getSessionManager() {
      return sessionManager;
   }

   public ManagedObjectReference getSiteManager() {
      return siteManager;
   }

   public ManagedObjectReference getReplicationManager() {
      return replicationManager;
   }

   public ManagedObjectReference getReplicaManager() {
      return replicaManager;
   }

   public ManagedObjectReference getChangeManager() {
      return changeManager;
   }

   public String getSiteName() {
      return siteName;
   }

   public String getSolutionUsername() {
      return solutionUsername;
   }

   public URI getLookupServiceUri() {
      return lookupServiceUri;
   }
}
