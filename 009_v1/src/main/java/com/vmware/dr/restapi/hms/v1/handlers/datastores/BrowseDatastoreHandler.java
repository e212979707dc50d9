/*
 * Browses a datastore of the local or the paired vCenter: searches the requested folder (the root
 * for an empty path), and its subfolders when asked, for the requested kind of files, and lists
 * each file found with its full path (datastore name first), size and type. A vCenter outside the
 * pairing, or a datastore not of that vCenter, is not found.
 */
package com.vmware.dr.restapi.hms.v1.handlers.datastores;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserQueryType;
import com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserRequest;
import com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserResult;
import com.vmware.dr.restapi.hms.v1.models.FileType;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.hms.v2.handlers.datastores.BrowseDatastoreProvider;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each instance is bound to one vCenter UUID and one datastore id supplied by its factory, while
 * the request body supplies the browse path, query type and subfolder flag.
 */
@ApiEndpointHandler(name = "browseDatastore", version = HandlerVersion.DEFAULT)
@DrInputType(DatastoreBrowserRequest.class)
public class BrowseDatastoreHandler implements HmsRequestHandler {

   private final UUID _vcGuid;
   /**
    * A managed object reference in string form, parsed by VmodlTranslator.stringToMoref on each
    * handle call.
    */
   private final String _datastoreId;

   public BrowseDatastoreHandler(UUID vcenterId, String datastoreId) {
      _vcGuid = vcenterId;
      _datastoreId = datastoreId;
   }

   @Override
   public Promise<DrDataList<DatastoreBrowserResult>> handle(DrData input,
                                                             HmsHandlerContext context) {
      // This cast relies on @DrInputType declaring DatastoreBrowserRequest as the input.
      DatastoreBrowserRequest request = (DatastoreBrowserRequest) input;
      String vcGuidStr = _vcGuid.toString();
      ManagedObjectReference datastoreRef = VmodlTranslator.stringToMoref(_datastoreId);
      // The datastore check runs only when the vCenter is in the pairing, and both failures give
      // the same not-found error, so the caller cannot tell which check failed.
      if (!RequestValidationUtils.isVcPartOfPairing(vcGuidStr, context.pairSetup())
            || !RequestValidationUtils.isObjectPartOfServer(datastoreRef, vcGuidStr)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // File type and size details are requested because the mapping below reads the size and
      // picks the type from the FileInfo subclass; folders sort ahead of files.
      DatastoreBrowser.SearchSpec spec = new DatastoreBrowser.SearchSpec();
      spec.query = getQueries(request.getQueryType());
      spec.details = new DatastoreBrowser.FileInfo.Details();
      spec.details.fileType = true;
      spec.details.fileSize = true;
      spec.sortFoldersFirst = true;

      // The search resolves to folder results, each with a folder path and the files found in it,
      // which are flattened into one list in that order.
      return new BrowseDatastoreProvider((HmsServersView) context.view())
            .search(datastoreRef, request.getBrowsePath(), spec, request.getSubFolders())
            .thenApply(searchResults -> {
               DrDataList<DatastoreBrowserResult> result = new DrDataList<>();
               for (DatastoreBrowser.SearchResults folder : searchResults) {
                  // A folder with no matching files can carry a null file array, which is skipped
                  // instead of being iterated.
                  if (folder.getFile() == null) {
                     continue;
                  }
                  for (DatastoreBrowser.FileInfo file : folder.getFile()) {
                     // A missing size becomes 0. The name is the path relative to the folder, and
                     // path joins it to the folder path, so folder "[ds1] vm" and file "a.vmdk"
                     // give "[ds1] vm/a.vmdk".
                     result.add(new DatastoreBrowserResult()
                           .name(file.getPath())
                           .path(getFullPath(folder.getFolderPath(), file.getPath()))
                           .size(file.getFileSize() == null ? 0 : file.getFileSize())
                           .fileType(getFileType(file)));
                  }
               }
               return result;
            });
   }

   /**
    * The datastore browser queries of the query type; all files and folders for none.
    */
   private static DatastoreBrowser.Query[] getQueries(DatastoreBrowserQueryType queryType) {
      List<DatastoreBrowser.Query> queries = new ArrayList<>();
      // With no query type, a FolderQuery and a plain Query are sent together so that both folders
      // and files match.
      if (queryType == null) {
         queries.add(new DatastoreBrowser.FolderQuery());
         queries.add(new DatastoreBrowser.Query());
         return queries.toArray(new DatastoreBrowser.Query[0]);
      }
      switch (queryType) {
         case VM_DISK:
            queries.add(new DatastoreBrowser.VmDiskQuery());
            break;
         case FLOPPY_IMAGE:
            queries.add(new DatastoreBrowser.FloppyImageQuery());
            break;
         case ISO_IMAGE:
            queries.add(new DatastoreBrowser.IsoImageQuery());
            break;
         case VM_CONFIG_FILES:
            queries.add(new DatastoreBrowser.VmConfigQuery());
            break;
         case FOLDERS:
            queries.add(new DatastoreBrowser.FolderQuery());
            break;
         // Any other query type falls back to a plain Query.
         default:
            queries.add(new DatastoreBrowser.Query());
      }
      return queries.toArray(new DatastoreBrowser.Query[0]);
   }

   /**
    * The checks run in order and the first match wins, so a file matching both
    * TemplateVmConfigInfo and VmConfigInfo is TEMPLATE_VM_CONFIG, and anything unmatched is FILE.
    */
   private static FileType getFileType(DatastoreBrowser.FileInfo file) {
      if (file instanceof DatastoreBrowser.FolderInfo) {
         return FileType.FOLDER;
      } else if (file instanceof DatastoreBrowser.FloppyImageInfo) {
         return FileType.FLOPPY_IMAGE;
      } else if (file instanceof DatastoreBrowser.VmDiskInfo) {
         return FileType.VM_DISK;
      } else if (file instanceof DatastoreBrowser.VmLogInfo) {
         return FileType.VM_LOG;
      } else if (file instanceof DatastoreBrowser.VmNvramInfo) {
         return FileType.VM_NVRAM;
      } else if (file instanceof DatastoreBrowser.IsoImageInfo) {
         return FileType.ISO_IMAGE;
      } else if (file instanceof DatastoreBrowser.VmSnapshotInfo) {
         return FileType.VM_SNAPSHOT;
      } else if (file instanceof DatastoreBrowser.TemplateVmConfigInfo) {
         return FileType.TEMPLATE_VM_CONFIG;
      } else if (file instanceof DatastoreBrowser.VmConfigInfo) {
         return FileType.VM_CONFIG;
      }
      return FileType.FILE;
   }

   /**
    * "[ds] folder" and "name" give "[ds] folder/name"; the root "[ds]" gives "[ds] name".
    */
   private static String getFullPath(String folderPath, String name) {
      // A folder path ending in "]" is the datastore root, so "[ds1]" and "x.iso" give "[ds1]
      // x.iso", with a space and no slash.
      if (folderPath.endsWith("]")) {
         return folderPath + " " + name;
      }
      // A trailing slash is not doubled, so "[ds1] vm/" and "a.vmx" give "[ds1] vm/a.vmx", the
      // same result as "[ds1] vm".
      return folderPath.endsWith("/") ? folderPath + name : folderPath + "/" + name;
   }
}
