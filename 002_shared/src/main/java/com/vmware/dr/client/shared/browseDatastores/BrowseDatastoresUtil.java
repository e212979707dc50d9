/*
 * Builds a DatastoreBrowser.SearchSpec from a file spec. The spec's query type selects which query
 * objects go into the search, with separate helpers for disk and config queries that ask for extra
 * details. A private overload then adds the settings every search shares and the optional name
 * pattern. Most query types also add a folder query so the result still shows folders to navigate
 * into.
 */
package com.vmware.dr.client.shared.browseDatastores;

import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresFileSpec;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for building search specs for the datastore browser search operations
 */
public class BrowseDatastoresUtil {

   /**
    * Matched against getFileQueryType in createSearchSpec; ALL_FILES has no case of its own, so it
    * ends up in the default branch like any other unmatched value.
    */
   private static final int VM_DISK = 1;
   private static final int FLOPPY_IMAGE = 2;
   private static final int ISO_IMAGE = 4;
   private static final int VM_CONFIG_FILES = 8;
   private static final int ALL_FILES = 16;
   private static final int FOLDERS = 32;

   /**
    * Chooses the query list from the file query type, then hands it and the pattern to the private
    * overload that fills in the shared settings.
    */
   public static DatastoreBrowser.SearchSpec createSearchSpec(BrowseDatastoresFileSpec fileSpec) {
      List<DatastoreBrowser.Query> queries = new ArrayList<DatastoreBrowser.Query>();

      switch (fileSpec.getFileQueryType()) {
         case VM_DISK:
            queries = createVmDiskFileQuery();
            break;
         case FLOPPY_IMAGE:
            queries.add(new DatastoreBrowser.FloppyImageQuery());
            // Return folders, too; otherwise it's hard to navigate.
            queries.add(new DatastoreBrowser.FolderQuery());
            break;
         case ISO_IMAGE:
            queries.add(new DatastoreBrowser.IsoImageQuery());
            // Return folders, too; otherwise it's hard to navigate.
            queries.add(new DatastoreBrowser.FolderQuery());
            break;
         case VM_CONFIG_FILES:
            queries = createVmConfigFileQuery();
            break;
         case FOLDERS:
            queries.add(new DatastoreBrowser.FolderQuery());
            break;
         // Queries are added here only when enumerateAllFiles is true; otherwise the list stays
         // empty and the spec carries an empty query array.
         default:
            // Query all file types.
            if (fileSpec.isEnumerateAllFiles()) {
               queries.add(new DatastoreBrowser.FolderQuery());
               queries.add(new DatastoreBrowser.FloppyImageQuery());
               queries.add(new DatastoreBrowser.IsoImageQuery());
               queries.add(new DatastoreBrowser.VmConfigQuery());
               queries.add(new DatastoreBrowser.TemplateVmConfigQuery());
               queries.add(new DatastoreBrowser.VmLogQuery());
               queries.add(new DatastoreBrowser.VmNvramQuery());
               queries.add(new DatastoreBrowser.VmSnapshotQuery());
               // This disk query asks for capacity, extents and thin provisioning only, fewer
               // details than createVmDiskFileQuery requests.
               DatastoreBrowser.VmDiskQuery diskQuery = new DatastoreBrowser.VmDiskQuery();
               diskQuery.details =
                     new DatastoreBrowser.VmDiskQuery.Details();
               diskQuery.details.capacityKb = true;
               diskQuery.details.diskExtents = true;
               diskQuery.details.thin = true;
               queries.add(diskQuery);
               // A plain Query with no subtype is added last, alongside the typed queries.
               queries.add(new DatastoreBrowser.Query()); // generic
            }
      }

      // The pattern goes through as given, including null, which the overload turns into an empty
      // pattern array.
      return createSearchSpec(queries, fileSpec.getPattern());
   }

   /**
    * Returns a disk query with hardware version, disk type, capacity, controller type, thin and
    * extent details turned on, followed by a folder query.
    */
   private static List<DatastoreBrowser.Query> createVmDiskFileQuery() {
      DatastoreBrowser.VmDiskQuery query = new DatastoreBrowser.VmDiskQuery();
      query.details = new DatastoreBrowser.VmDiskQuery.Details();
      query.details.hardwareVersion = true;
      query.details.diskType = true;
      query.details.capacityKb = true;
      query.details.controllerType = true;
      query.details.thin = true;
      query.details.diskExtents = true;
      List<DatastoreBrowser.Query> queries =
            new ArrayList<DatastoreBrowser.Query>();
      queries.add(query);
      // return folders too. Otherwise, it's hard to navigate.
      queries.add(new DatastoreBrowser.FolderQuery());
      return queries;
   }

   /**
    * Returns queries for VM config files and for template config files, each with its own new
    * details and filter objects, plus a folder query.
    */
   private static List<DatastoreBrowser.Query> createVmConfigFileQuery() {
      DatastoreBrowser.VmConfigQuery vmQuery = new DatastoreBrowser.VmConfigQuery();
      vmQuery.details = new DatastoreBrowser.VmConfigQuery.Details();
      vmQuery.filter = new DatastoreBrowser.VmConfigQuery.Filter();

      DatastoreBrowser.TemplateVmConfigQuery templateQuery = new DatastoreBrowser.TemplateVmConfigQuery();
      // The template query uses the VmConfigQuery Details and Filter types.
      templateQuery.details = new DatastoreBrowser.VmConfigQuery.Details();
      templateQuery.filter = new DatastoreBrowser.VmConfigQuery.Filter();

      List<DatastoreBrowser.Query> queries = new ArrayList<DatastoreBrowser.Query>();
      queries.add(vmQuery);
      queries.add(templateQuery);
      // return folders too. Otherwise, it's hard to navigate.
      queries.add(new DatastoreBrowser.FolderQuery());
      return queries;
   }

   private static DatastoreBrowser.SearchSpec createSearchSpec(List<DatastoreBrowser.Query> queries,
                                                               String pattern) {
      DatastoreBrowser.SearchSpec spec = new DatastoreBrowser.SearchSpec();
      // Copies the list into an array of matching size, because the spec field is an array.
      spec.query = queries.toArray(new DatastoreBrowser.Query[queries.size()]);
      // Every search matches names regardless of case and lists folders before files.
      spec.searchCaseInsensitive = true;
      spec.sortFoldersFirst = true;
      // Every search asks for owner, size, type and modification time for each file.
      spec.details = new DatastoreBrowser.FileInfo.Details();
      spec.details.fileOwner = true;
      spec.details.fileSize = true;
      spec.details.fileType = true;
      spec.details.modification = true;

      // A null pattern becomes an empty array, so the field is never left null.
      if (pattern != null) {
         spec.matchPattern = new String[] { pattern };
      } else {
         spec.matchPattern = new String[0];
      }

      return spec;
   }
}
