/*
 * Replacement of the vendor library's vim DatastoreBrowser, written from this project's callers:
 * searches the files of datastores; the query, result and file info types of a search.
 */
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;
import java.util.Calendar;

public interface DatastoreBrowser extends ManagedObject {
   /** A file found by a search: its path, friendly name, size, modification time and owner. */
   class FileInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      /** Which file details a search reports. */
      public static class Details extends DynamicData {
         private static final long serialVersionUID = 1L;

         public boolean fileType;
         public boolean fileSize;
         public boolean modification;
         public boolean fileOwner;
      }

      public String path;
      public String friendlyName;
      public Long fileSize;
      public Calendar modification;
      public String owner;

      public String getPath() {
         return path;
      }

      public String getFriendlyName() {
         return friendlyName;
      }

      public Long getFileSize() {
         return fileSize;
      }

      public Calendar getModification() {
         return modification;
      }

      public String getOwner() {
         return owner;
      }
   }

   class FolderInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class FloppyImageInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class IsoImageInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class VmDiskInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class VmLogInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class VmNvramInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class VmSnapshotInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class VmConfigInfo extends FileInfo {
      private static final long serialVersionUID = 1L;
   }

   class TemplateVmConfigInfo extends VmConfigInfo {
      private static final long serialVersionUID = 1L;
   }

   /** A kind of file a search looks for; the base query matches any file. */
   class Query extends DynamicData {
      private static final long serialVersionUID = 1L;
   }

   class FolderQuery extends Query {
      private static final long serialVersionUID = 1L;
   }

   class FloppyImageQuery extends Query {
      private static final long serialVersionUID = 1L;
   }

   class IsoImageQuery extends Query {
      private static final long serialVersionUID = 1L;
   }

   class VmDiskQuery extends Query {
      private static final long serialVersionUID = 1L;

      /** Which disk details a search reports. */
      public static class Details extends DynamicData {
         private static final long serialVersionUID = 1L;

         public boolean diskType;
         public boolean capacityKb;
         public boolean hardwareVersion;
         public boolean controllerType;
         public boolean diskExtents;
         public boolean thin;
      }

      public Details details;
   }

   class VmLogQuery extends Query {
      private static final long serialVersionUID = 1L;
   }

   class VmNvramQuery extends Query {
      private static final long serialVersionUID = 1L;
   }

   class VmSnapshotQuery extends Query {
      private static final long serialVersionUID = 1L;
   }

   class VmConfigQuery extends Query {
      private static final long serialVersionUID = 1L;

      /** Which VM configuration details a search reports. */
      public static class Details extends DynamicData {
         private static final long serialVersionUID = 1L;
      }

      /** Which VM configurations a search matches. */
      public static class Filter extends DynamicData {
         private static final long serialVersionUID = 1L;
      }

      public Details details;
      public Filter filter;
   }

   class TemplateVmConfigQuery extends VmConfigQuery {
      private static final long serialVersionUID = 1L;
   }

   /** What a search looks for, the name patterns it matches and which details it reports. */
   class SearchSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public Query[] query;
      public FileInfo.Details details;
      public boolean searchCaseInsensitive;
      public String[] matchPattern;
      public boolean sortFoldersFirst;

      public void setMatchPattern(String[] matchPattern) {
         this.matchPattern = matchPattern;
      }
   }

   /** The files found in one folder of a datastore. */
   class SearchResults extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference datastore;
      public String folderPath;
      public FileInfo[] file;

      public String getFolderPath() {
         return folderPath;
      }

      public FileInfo[] getFile() {
         return file;
      }
   }

   /** Starts a search of the given datastore path; reports the reference of the search task. */
   void search(String datastorePath, SearchSpec searchSpec, Future<ManagedObjectReference> task);

   /** Starts a search of the given path and its subfolders; reports the reference of the task. */
   void searchSubFolders(String datastorePath, SearchSpec searchSpec,
         Future<ManagedObjectReference> task);
}
