/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.PlaceholderDatastoreManager,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;

public interface PlaceholderDatastoreManager extends ManagedObject {
   void getPlaceholderDatastore(Future<PlaceholderDatastoreInfo[]> result);
   void addDatastore(ManagedObjectReference[] datastores, Future<ManagedObjectReference> result);
   void removeDatastore(ManagedObjectReference[] datastores, Future<ManagedObjectReference> result);
   void querySuitableDatastoresForFolder(ManagedObjectReference folder, Future<ManagedObjectReference> result);

   public static class PlaceholderDatastoreInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public String name;
      public String status;
      public VisibleTo[] visibleTo;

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

      public String getStatus() {
         return status;
      }

      public void setStatus(String status) {
         this.status = status;
      }

      public VisibleTo[] getVisibleTo() {
         return visibleTo;
      }

      public void setVisibleTo(VisibleTo[] visibleTo) {
         this.visibleTo = visibleTo;
      }
   }

   /**
    * A host or cluster that sees a placeholder datastore: its reference, name and status.
    */
   public static class VisibleTo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public String name;
      public String status;

      /**
       * VisibleTo has getters but no setters; AddDatastoreResult has no setFault,
       * RemoveDatastoreResult no setter and SuitableDatastoreInfo no getter for
       * placeholderDatastore, whereas the library's data objects offer a getter and setter for
       * every property, so here these public fields are read or set directly.
       */
      public ManagedObjectReference getKey() {
         return key;
      }

      public String getName() {
         return name;
      }

      public String getStatus() {
         return status;
      }
   }

   public static class AddDatastoreResult extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public MethodFault[] fault;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }

      public MethodFault[] getFault() {
         return fault;
      }
   }

   public static class RemoveDatastoreResult extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference[] notConfigured;

      public ManagedObjectReference[] getNotConfigured() {
         return notConfigured;
      }
   }

   public static class SuitableDatastoreInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public boolean placeholderDatastore;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }

      public void setPlaceholderDatastore(boolean placeholderDatastore) {
         this.placeholderDatastore = placeholderDatastore;
      }
   }
}
