/*
 * Builds the search spec for a datastore browser search. createBrowseSearchSpec fixes
 * case-insensitive matching, folders-first sorting and the per-file details. It then asks
 * createSearchQueries to turn a BrowseQueryType into one or more typed query objects.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc.util;

import com.vmware.dr.restapi.srm.v2.models.BrowseQueryType;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;

import java.util.ArrayList;
import java.util.List;

public class DatastoreUtil {

   private static final String[] META_CHARS = { "\\", "^", "$", "{", "}", "[", "]",
         "(", ")", ".", "*", "+", "?", "|", "<", ">", "-", "&", "%" };

   /**
    * Creates a datastore browse search spec
    *
    * @param queryType filter the results by query type (i.e. vm disk, iso images, etc)
    * @param matchPattern the pattern match of the results (can contain wildcards (*?), e.g. file.*
    *       or file[0-9].vmdk
    * @return search spec
    */
   public static DatastoreBrowser.SearchSpec createBrowseSearchSpec(BrowseQueryType queryType,
         String[] matchPattern) {
      DatastoreBrowser.SearchSpec spec = new DatastoreBrowser.SearchSpec();
      spec.query = createSearchQueries(queryType);
      spec.searchCaseInsensitive = true;
      spec.sortFoldersFirst = true;
      spec.matchPattern = matchPattern;
      // Owner, size, type and modification time are requested for every result, whichever queries
      // are chosen.
      spec.details = new DatastoreBrowser.FileInfo.Details();
      spec.details.fileOwner = true;
      spec.details.fileSize = true;
      spec.details.fileType = true;
      spec.details.modification = true;

      return spec;
   }

   private static DatastoreBrowser.Query[] createSearchQueries(
         BrowseQueryType queryType) {
      List<DatastoreBrowser.Query> searchQueries = new ArrayList<>();
      // A null queryType throws NullPointerException at the switch. FOLDERS and any unlisted value
      // both include a FolderQuery, but only the default branch also adds every other query type,
      // ending with a plain Query.
      switch (queryType) {

      case VM_DISK:
         searchQueries.add(createVmDiskQuery());
         break;
      case FLOPPY_IMAGE:
         searchQueries.add(new DatastoreBrowser.FloppyImageQuery());
         break;
      case ISO_IMAGE:
         searchQueries.add(new DatastoreBrowser.IsoImageQuery());
         break;
      case VM_CONFIG_FILES:
         // Returns both regular and template VM config files, each with empty Details and Filter
         // objects set. The bare config queries of the default branch have neither.
         DatastoreBrowser.VmConfigQuery vmCfgQuery =
               new DatastoreBrowser.VmConfigQuery();
         vmCfgQuery.details = new DatastoreBrowser.VmConfigQuery.Details();
         vmCfgQuery.filter = new DatastoreBrowser.VmConfigQuery.Filter();
         searchQueries.add(vmCfgQuery);
         DatastoreBrowser.TemplateVmConfigQuery templateQuery =
               new DatastoreBrowser.TemplateVmConfigQuery();
         templateQuery.details = new DatastoreBrowser.VmConfigQuery.Details();
         templateQuery.filter = new DatastoreBrowser.VmConfigQuery.Filter();
         searchQueries.add(templateQuery);
         break;
      case FOLDERS:
         searchQueries.add(new DatastoreBrowser.FolderQuery());
         break;
      default:
         searchQueries.add(new DatastoreBrowser.FolderQuery());
         searchQueries.add(new DatastoreBrowser.FloppyImageQuery());
         searchQueries.add(new DatastoreBrowser.IsoImageQuery());
         searchQueries.add(new DatastoreBrowser.VmConfigQuery());
         searchQueries.add(new DatastoreBrowser.TemplateVmConfigQuery());
         searchQueries.add(new DatastoreBrowser.VmLogQuery());
         searchQueries.add(new DatastoreBrowser.VmNvramQuery());
         searchQueries.add(new DatastoreBrowser.VmSnapshotQuery());
         searchQueries.add(createVmDiskQuery());
         searchQueries.add(new DatastoreBrowser.Query());
         break;
      }

      // Every branch adds at least one query, so the array is never empty and holds exactly the
      // queries added, in order.
      return searchQueries.toArray(new DatastoreBrowser.Query[searchQueries.size()]);
   }

   /**
    * Shared by the VM_DISK and default branches, so both request the same disk details: hardware
    * version, disk type, capacity in KB, controller type, thin flag and extents.
    */
   private static DatastoreBrowser.VmDiskQuery createVmDiskQuery() {
      DatastoreBrowser.VmDiskQuery vmDiskQuery = new DatastoreBrowser.VmDiskQuery();
      vmDiskQuery.details = new DatastoreBrowser.VmDiskQuery.Details();
      vmDiskQuery.details.hardwareVersion = true;
      vmDiskQuery.details.diskType = true;
      vmDiskQuery.details.capacityKb = true;
      vmDiskQuery.details.controllerType = true;
      vmDiskQuery.details.thin = true;
      vmDiskQuery.details.diskExtents = true;

      return vmDiskQuery;
   }
}
