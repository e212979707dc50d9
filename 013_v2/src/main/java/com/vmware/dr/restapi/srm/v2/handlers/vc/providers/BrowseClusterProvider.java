/*
 * Searches vCenter datastore browsers for files under a fixed path and returns each match as an
 * EnvironmentBrowserData. browseComputeResource first resolves a resource pool or vApp to its
 * owner. getFiles then checks the type and looks up the matching datastore browser reference, and
 * fetches the server in the same step. searchBrowser builds the datastore path, and doBrowse
 * starts the search task and waits for it. adaptResult flattens the task output into one entry per
 * file. The constructor fields fix the path, search depth, query type and datastore for every call
 * on the instance.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.vc.util.DatastorePathUtil;
import com.vmware.dr.restapi.srm.v2.handlers.vc.util.DatastoreUtil;
import com.vmware.dr.restapi.srm.v2.models.BrowseQueryType;
import com.vmware.dr.restapi.srm.v2.models.EnvironmentBrowserData;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provider, that allows to search the vc for files
 *
 */
public class BrowseClusterProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(BrowseClusterProvider.class);

   /**
    * Without a datastore, a host may only be browsed at this folder or below it. "/vmimages/iso"
    * passes, while "/vmimagesX" is rejected because the check needs an exact match or a following
    * '/'.
    */
   private static final String VM_IMAGES_FOLDER_PATH = "/vmimages";

   /**
    * These are the types getFiles accepts. Any other type is rejected before a remote call, and
    * the error message lists these names joined with commas.
    */
   private static final Set<String> SUPPORTED_TYPES = Set.of("HostDatastoreBrowser",
      "HostSystem", "ComputeResource", "ClusterComputeResource");

   private final SrmServersView _view;
   /**
    * For a host without a datastore this is the whole search path. Otherwise it is prefixed with
    * the datastore name in searchBrowser.
    */
   private final String _browsePath;
   /**
    * Chooses searchSubFolders when true and a plain search when false.
    */
   private final boolean _subFolders;
   private final BrowseQueryType _queryType;
   /**
    * Supplies the datastore name for the path. It may be null only when a host is browsed under
    * the vmimages folder.
    */
   private final ManagedObjectReference _datastoreRef;

   public BrowseClusterProvider(SrmServersView view, String browsePath,
         boolean subFolders, BrowseQueryType queryType,
         ManagedObjectReference datastoreRef) {
      _view = view;
      _browsePath = browsePath;
      _subFolders = subFolders;
      _queryType = queryType;
      _datastoreRef = datastoreRef;
   }

   /**
    * Browse through all datastores of ComputeResource matching the search
    * conditions
    * @param computeResourceRef
    */
   public Promise<List<EnvironmentBrowserData>> browseComputeResource(ManagedObjectReference computeResourceRef) {
      // Resource pools and vApps have no datastore browser of their own, so their "owner" property
      // is read first and browsed instead.
      if ("ResourcePool".equals(computeResourceRef.getType())
            || "VirtualApp".equals(computeResourceRef.getType())) {
         return handleRpAndVapp(computeResourceRef);
      }
      return getFiles(computeResourceRef);
   }

   /**
    * Intermediary promise obtaining the owner of a resource pool / vapp and
    * chaining the files search promise
    */
   private Promise<List<EnvironmentBrowserData>> handleRpAndVapp(ManagedObjectReference computeResourceRef) {
      return PCUtil.<ManagedObjectReference>retrieveProperty(_view, computeResourceRef, "owner")
         .thenCompose(this::getFiles);
   }

   /**
    * Browses through the files, obtains the result from vc and maps it to {@link EnvironmentBrowserData}
    * @param computeResourceRef
    */
   private Promise<List<EnvironmentBrowserData>> getFiles(ManagedObjectReference computeResourceRef) {
      LOGGER.debug("Performing a browse operation on compute resource:  {}", computeResourceRef);
      if (!SUPPORTED_TYPES.contains(computeResourceRef.getType())) {
         return Promises.reject(RestExceptionsFactory.getBadRequestException(
            RestExceptionsFactory.ERROR_CODE.BROWSE_INVALID_COMPUTE_RESOURCE_TYPE,
            computeResourceRef, computeResourceRef.getType(), String.join(",", SUPPORTED_TYPES)));
      }
      final Promise<ManagedObjectReference> datastoreBrowserPromise;
      // Each accepted type reaches its browser differently: a browser is used as is, a host
      // through its "datastoreBrowser" property, and a compute resource or cluster through its
      // environment browser.
      switch (computeResourceRef.getType()) {
         case "HostDatastoreBrowser" :
            datastoreBrowserPromise = Promises.resolve(computeResourceRef);
            break;
         case "HostSystem" :
            // A host without a datastore must use the vmimages path. Anything else is rejected as
            // a bad request before any lookup.
            if (_datastoreRef == null
                  && !_browsePath.equals(VM_IMAGES_FOLDER_PATH) && !_browsePath.startsWith(VM_IMAGES_FOLDER_PATH + '/'))
            {
               return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.BROWSE_HOST_INVALID_VMIMAGES_PATH, _browsePath));
            }
            datastoreBrowserPromise = PCUtil.retrieveProperty(_view, computeResourceRef, "datastoreBrowser");
            break;
         case "Datastore" :
            datastoreBrowserPromise = PCUtil.retrieveProperty(_view, computeResourceRef, "browser");
            break;
         case "ComputeResource" :
         case "ClusterComputeResource" :
            datastoreBrowserPromise = retrieveDatastoreBrowser(computeResourceRef, "environmentBrowser", _view);
            break;
         default :
            return Promises.reject(new IllegalArgumentException("Unsupported moRef!"));
      }

      // The server lookup and the browser lookup are combined, so searchBrowser runs only once
      // both have resolved. Its raw task result is then mapped by adaptResult.
      return _view.getServerBy(computeResourceRef.getServerGuid())
         .thenCombineCompose(datastoreBrowserPromise, (server, browserRef) -> searchBrowser(server, browserRef, computeResourceRef))
         .thenApply(this::adaptResult);
   }

   /**
    * Adapting the result of the Browse query to a list of {@link EnvironmentBrowserData}
    * @param taskResult
    */
   private List<EnvironmentBrowserData> adaptResult(Object taskResult) {
      // A null result gives an empty list.
      if (taskResult == null) {
         return Collections.emptyList();
      }
      final DatastoreBrowser.SearchResults[] typedResults;
      // A subfolder search yields an array of results and a plain search a single result, so both
      // are normalized to an array.
      if (taskResult instanceof DatastoreBrowser.SearchResults[]) {
         typedResults = (DatastoreBrowser.SearchResults[]) taskResult;
      } else if (taskResult instanceof DatastoreBrowser.SearchResults) {
         typedResults = new DatastoreBrowser.SearchResults[1];
         typedResults[0] = (DatastoreBrowser.SearchResults) taskResult;
      } else {
         // Any other value gives no results. This includes the empty list that doBrowse returns
         // for a failed search that is not a permission error.
         typedResults = new DatastoreBrowser.SearchResults[0];
      }

      // Datastore names in the results are unescaped before toEnvironmentBrowserData reads the
      // folder paths.
      DatastorePathUtil.unescapeDatastoreNameInSearchResults(typedResults);

      List<DatastoreBrowser.SearchResults> searchResults = Arrays.asList(typedResults);
      // A result with a null file array is skipped. Each remaining file becomes one entry, in the
      // order the results list them.
      return searchResults.stream()
         .filter(searchResult -> searchResult.file != null)
         .flatMap(searchResult -> Arrays.stream(searchResult.file)
            .map(fileInfo -> this.toEnvironmentBrowserData(fileInfo, searchResult)))
         .collect(Collectors.toList());
   }

   /**
    * Performs the search task on a host
    * @param server
    * @param dsBrowserRef
    * @param computeResourceRef
    */
   private Promise<?> searchBrowser(Server<?> server, ManagedObjectReference dsBrowserRef,
         ManagedObjectReference computeResourceRef) {

      // A null reference comes from findDatastoreBrowserInPcResult when no environment browser or
      // browser property was found.
      if (dsBrowserRef == null) {
         return Promises.reject(
            RestExceptionsFactory.getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.NOT_FOUND_DATASTORE_BROWSER));
      }
      LOGGER.debug("Using datastore browser:  {}", dsBrowserRef);

      //Looks for disks attached to the host at /vmimages and datastoreBrowser
      if ("HostSystem".equals(computeResourceRef.getType())
            && _datastoreRef == null && _browsePath != null && !_browsePath.equals("")) {

         String dsBrowsePath = DatastorePathUtil.prefixWithDatastoreName("", _browsePath);
         // A path without a leading slash gets one before the empty datastore name is prefixed.
         if (!_browsePath.startsWith("/")) {
            dsBrowsePath = DatastorePathUtil.prefixWithDatastoreName("", "/" + _browsePath);
         }

         return doBrowse(server, dsBrowserRef, dsBrowsePath);
      }

      //Looks for all kinds of entities in a provided datastoreBrowser
      if (_datastoreRef == null) {
         return Promises.reject(
            RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.BROWSE_MISSING_DATASTORE_ID));
      }
      // The datastore's name is fetched so the search path can be prefixed with it.
      return PCUtil.<String>retrieveProperty(_view, _datastoreRef, "name")
         .thenCompose((String dsName) -> {
            String fullBrowsePath = DatastorePathUtil.prefixWithDatastoreName(dsName, _browsePath);
            return doBrowse(server, dsBrowserRef, fullBrowsePath);
         });
   }

   private Promise<?> doBrowse(Server<?> server, ManagedObjectReference dsBrowserRef,
         String dsBrowsePath) {
      // fp receives the reference of the search task that the call starts on the server.
      DatastoreBrowser dsBrowser = (DatastoreBrowser) server.service().createStub(dsBrowserRef);
      FuturePromise<ManagedObjectReference> fp = new FuturePromise<>();
      LOGGER.debug("Browsing path '{}'", dsBrowsePath);

      if (_subFolders) {
         dsBrowser.searchSubFolders(dsBrowsePath, DatastoreUtil.createBrowseSearchSpec(_queryType, null), fp);
      } else {
         dsBrowser.search(dsBrowsePath, DatastoreUtil.createBrowseSearchSpec(_queryType, null), fp);
      }
      // After waiting for the task to finish, materialize turns a failure into a value, so the
      // function below sees both outcomes instead of the promise rejecting.
      return fp.thenCompose(taskRef -> TaskUtil.waitForTaskToFinish(server.service(), taskRef))
         .materialize()
         .thenApply(taskResult -> {
            if (!taskResult.isSuccessful()) {
               // A permission error is rebuilt with only its object and privilege id and thrown,
               // so the returned promise still rejects with NoPermission. Other failures are
               // logged and treated as no files found.
               if (taskResult.getError() instanceof NoPermission) {
                  ManagedObjectReference object = ((NoPermission)taskResult.getError()).getObject();
                  String privilegeId = ((NoPermission) taskResult.getError()).getPrivilegeId();
                  NoPermission noPermissionErr = new NoPermission();
                  noPermissionErr.setObject(object);
                  noPermissionErr.setPrivilegeId(privilegeId);
                  throw noPermissionErr;
               }
               LOGGER.info("No file was found", taskResult.getError());
               return Collections.emptyList();
            } else {
               // This raw result is what adaptResult later normalizes.
               return taskResult.getResult();
            }
         });
   }

   /**
    * Fetches datastoreBrowser ref from the pc in the proper object property
    */
   private Promise<ManagedObjectReference> retrieveDatastoreBrowser(ManagedObjectReference inputRef, String objectProperty, SrmServersView view) {
      // The filter starts at inputRef, follows objectProperty, and collects the "datastoreBrowser"
      // property of the environment browser reached.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(inputRef, true);
      builder.traverseTo(objectProperty);
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(
         builder.build(),
         PCUtil.createPropertySpec("EnvironmentBrowser", "datastoreBrowser"));

      return PCUtil.retrieveProperties(view, filterSpec)
         .thenApply(this::findDatastoreBrowserInPcResult);
   }

   /**
    * Returns the browser of the first environment browser in the result. Null when there is none,
    * which searchBrowser turns into NOT_FOUND_DATASTORE_BROWSER.
    */
   private ManagedObjectReference findDatastoreBrowserInPcResult(PcResult pcResult) {
      return pcResult.getMoRefs()
         .stream()
         .filter(moRef -> "EnvironmentBrowser".equals(moRef.getType()))
         .map(moRef -> (ManagedObjectReference) pcResult.getProperty(moRef, "datastoreBrowser"))
         .findFirst()
         .orElse(null);
   }

   private EnvironmentBrowserData toEnvironmentBrowserData(DatastoreBrowser.FileInfo fileInfo, DatastoreBrowser.SearchResults result) {
      // The folder path and file path are joined, the datastore prefix is removed and the result
      // is trimmed. If that leaves "folder/a.vmdk", the path becomes "/folder/a.vmdk".
      String fullPath = DatastorePathUtil.removeDatastoreNamePrefix(result.getFolderPath() + fileInfo.getPath()).trim();
      String fullPathFormatted = fullPath.startsWith("/") ? fullPath : "/" + fullPath;
      // An empty datastore name is reported as null, and a missing modification time stays null.
      String datastoreName = DatastorePathUtil.getDatastore(result.getFolderPath());
      return new EnvironmentBrowserData()
         .name(fileInfo.getPath())
         .path(fullPathFormatted)
         .owner(fileInfo.getOwner())
         .size(fileInfo.getFileSize())
         .modification(fileInfo.getModification() == null ? null : fileInfo.getModification().getTimeInMillis())
         .type(EnvironmentBrowserData.getFileType(fileInfo))
         .datastoreName(datastoreName.equals("") ? null : datastoreName)
         .datastoreId(VmodlTranslator.morefToString(result.datastore));
   }
}
