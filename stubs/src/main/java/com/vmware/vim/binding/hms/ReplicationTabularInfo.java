/*
 * Replacement of the vendor library's hms ReplicationTabularInfo, written from this project's
 * callers: one row of a replication page query (name, VM, sites, status, RPO, replication server)
 * and the page that holds such rows.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ReplicationTabularInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** Row properties a page query can filter on, by name. */
   public enum TabularProperty {
      sourceSiteName,
      targetSiteName
   }

   /** One end of a replication. */
   public static class Site extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String siteName;

      public String getSiteName() {
         return siteName;
      }
   }

   /** An end of a replication that is a vCenter. */
   public static class VcSite extends Site {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference vc;

      public ManagedObjectReference getVc() {
         return vc;
      }
   }

   /** The replicated VM of a row. */
   public static class VmInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference vm;

      public ManagedObjectReference getVm() {
         return vm;
      }
   }

   /** One page of rows and the count of all rows that match the query. */
   public static class Page extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ReplicationTabularInfo[] info;
      public int totalCount;

      public ReplicationTabularInfo[] getInfo() {
         return info;
      }
   }

   public ManagedObjectReference replication;
   public String name;
   public VmInfo vm;
   public Site sourceSite;
   public Site targetSite;
   public String status;
   public long rpo;
   public long currentRpoViolation;
   public String hbrServerName;

   public ManagedObjectReference getReplication() {
      return replication;
   }

   public String getName() {
      return name;
   }

   public VmInfo getVm() {
      return vm;
   }

   public String getStatus() {
      return status;
   }

   public long getRpo() {
      return rpo;
   }

   public long getCurrentRpoViolation() {
      return currentRpoViolation;
   }

   public String getHbrServerName() {
      return hbrServerName;
   }
}
