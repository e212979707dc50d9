package com.vmware.dr.client.shared.datastores;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.datastores.data.VmStorageData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vim.vm.FileInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;
import com.vmware.vim.vmomi.client.exception.ConnectionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class with common helper functions for datastore related features.
 */
public class DatastoreUtil {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(DatastoreUtil.class);

   /**
    * This is the lowest VC version for which friendly folder names are resolved.
    */
   private static final Version VC_VERSION_67 = new Version("6.7");

   /**
    * Some meta characters need to be escaped before using the string for search in the datastore.
    */
   private static final String[] metaChars = {"\\", "^", "$", "{", "}", "[", "]", "(", ")",
         ".", "*", "+", "?", "|", "<", ">", "-", "&", "%"};

   /**
    * Property spec for retrieving fields of VM storage data via PC.
    */
   private static PropertyCollector.PropertySpec vmStoragePropertySpec =
         PCUtil.createPropertySpec(
               "VirtualMachine",
               new String[] {"name", VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE,
                     VIRTUAL_MACHINE.CONFIG_.FILES, "datastore"});
   
   /**
    * Property spec for retrieving name of Datastore.
    */
   private static PropertyCollector.PropertySpec dsNamePropertySpec =
         PCUtil.createPropertySpec(
               "Datastore",
               new String[] {"name"});

   /**
    * Fetches necessary storage-related Data of a group of VMs using multiple
    * VC calls
    *
    * @param vms List of VMs for which data has to be fetched
    * @param view VC view
    * @return Promise with VmStorageData set
    */
   public static Promise<VmStorageData[]> getVmsStorageData(
         ManagedObjectReference[] vms,
         VcServersView view) {
      // A null or empty VM array resolves right away, before the view is checked.
      if (ArrayUtils.isEmpty(vms)) {
         return Promises.resolve(new VmStorageData[0]);
      }

      Validate.notNull(view, "view");

      PropertyCollector.ObjectSpec[] objectSpecs = Arrays.stream(vms).map(
            vmRef -> {
               ObjectSpecBuilder specBuilder =
                     new ObjectSpecBuilder(vmRef, false);
               return specBuilder.build();
            }).toArray(PropertyCollector.ObjectSpec[]::new);

      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(
            objectSpecs,
            new PropertyCollector.PropertySpec[] {vmStoragePropertySpec});

      // materialize turns a collector failure into a value, so it can be rejected with a localized
      // message that wraps the original error.
      return PCUtil.retrieveProperties(
            view,
            new PropertyCollector.FilterSpec[] {filterSpec})
            .materialize()
            .thenCompose(pcResultPromiseResult -> {
               if (!pcResultPromiseResult.isSuccessful()) {
                  RuntimeException e = ExceptionUtil.getRuntimeException(
                        SharedL10N.localize("cannotCollectVmsStorageProperties"),
                        pcResultPromiseResult.getError());
                  return Promises.reject(e);
               }
               return Promises.resolve(
                     handleStoragePcResults(pcResultPromiseResult.getResult()));
            }).thenCompose(vmStorageData ->
                  updateWithVmConfigDatastoreRef(vmStorageData, view));
   }

   /**
    * Return the disk file path with its parent folder path replaced by friendly names,
    * prefixed with the datastore name when the path has one.
    *
    * @param path  disk file path to resolve
    * @return disk file path with friendly folder names
    */
   public static Promise<String> getFolderFriendlyNameByPath(
         DatastoreCache dsCache,
         ManagedObjectReference datastoreRef,
         String path) {
      Validate.notNull(dsCache, "dsCache");

      // A null datastore ref or an empty path returns the path unchanged, so null stays null and
      // no VC call is made.
      if (datastoreRef == null || StringUtils.isEmpty(path)) {
         return Promises.resolve(path);
      }

      VcService vcService = dsCache.getVcService();

      Promise<DatastoreCache.DsInfo> dsInfoPromise = dsCache.getDatastoreBrowser(datastoreRef);
      // Both lookups are started before being combined, so they run at the same time.
      Promise<Version> vcVersionPromise =
            vcService.getContent()
               .thenApply(content -> content.getAbout().getVersion())
               .thenApply(Version::new);

      return dsInfoPromise.thenCombineCompose(vcVersionPromise,
            (dsInfo, vcVersion) -> {
               // A VC older than 6.7 is rejected only for vSAN and vVol datastores, as only their
               // paths are rewritten later on.
               if ((dsInfo.isVsan() || dsInfo.isVvol()) && vcVersion.compareTo(VC_VERSION_67) < 0) {
                  LOGGER.error("Target {} datastore {} in lower VC version than" +
                        " 6.7 is not supported.", dsInfo.getType(), dsInfo.getName());
                  return Promises.reject(new RuntimeException(String.format(
                        "Target %s datastore %s in lower VC version than 6.7 " +
                              "is not supported.", dsInfo.getType(), dsInfo.getName())));
               }
               Datastore ds = dsCache.getDatastore(datastoreRef);
               // Only the directory part is resolved. The file name is added back afterwards, and
               // the datastore prefix is added only when the input path had one.
               String dir = DatastorePathUtil.getDirectory(path);
               return getObjectFriendlyNameForNewVsanAndVvol(
                     vcService, ds, dsInfo, dir
               ).thenApply(friendlyDir -> {
                  String datastoreName = DatastorePathUtil.getDatastore(path);
                  String fileName = DatastorePathUtil.getFilename(path);
                  String fullPath = DatastorePathUtil.constructPath(friendlyDir, fileName);
                  if (StringUtils.isBlank(datastoreName)) {
                     return fullPath;
                  }
                  return DatastorePathUtil.prefixWithDatastoreName(datastoreName, fullPath);
               });
            }
      );
   }

   /**
    * Method to construct VmStorageData objects out of PC results.
    */
   private static VmStorageData[] handleStoragePcResults(PcResult pcResult) {
      List<VmStorageData> list = new ArrayList<>();
      for (ManagedObjectReference moRef : pcResult.getMoRefs()) {
         VmStorageData data = new VmStorageData();
         try {
            data.setVmRef(new MoRefData(moRef));
            data.setVmName((String) pcResult.getProperty(moRef, "name"));
            data.setDevices((VirtualDevice[]) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE));
            data.setVmFileConfig((FileInfo) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.FILES));
            ManagedObjectReference[] dsRefs =
                  (ManagedObjectReference[]) pcResult.getProperty(moRef, "datastore");
            data.setVmDatastoreRefs(Arrays.stream(dsRefs)
                  .map(MoRefData::new)
                  .toArray(MoRefData[]::new));
         } catch (PcResult.PcResultException pcre) {
            // A VM that has disappeared, or that hits an I/O or connection failure, stays in the
            // result with its error set. Fields read before the failure stay filled. Any other
            // failure aborts the whole batch.
            if (pcre.getCause() instanceof ManagedObjectNotFound) {
               data.setError(ExceptionUtil.getRuntimeException(
                     SharedL10N.localize("datastore.properties.pc.retrieval.error.monf"),
                     pcre.getCause()));
            } else if (pcre.getCause() instanceof IOException
                  || pcre.getCause() instanceof ConnectionException) {
               data.setError(ExceptionUtil.getRuntimeException(
                     SharedL10N.localize("datastore.properties.pc.retrieval.error.connectionError"),
                     pcre.getCause()));
            } else {
               throw pcre;
            }
         }
         list.add(data);
      }

      return list.toArray(new VmStorageData[0]);
   }

   /**
    * Sets the ref of each VM's home datastore, matched by the datastore name in
    * the VM's config path.
    */
   private static Promise<VmStorageData[]> updateWithVmConfigDatastoreRef(
         VmStorageData[] storageData,
         VcServersView view) {

      LOGGER.trace("Set VM home datastore refs for all VMs.");

      // Only VMs without an error contribute datastores. The set removes duplicates of datastores
      // shared by several VMs, so each is queried once.
      Set<MoRefData> dsRefs = Arrays.stream(storageData)
            .filter(storageDatum -> storageDatum.getError() == null)
            .flatMap(storageDatum -> Arrays.stream(storageDatum.getVmDatastoreRefs()))
            .collect(Collectors.toSet());

      // When no datastores are found, the data is returned with no home datastore ref set on any
      // VM.
      if (dsRefs.size() == 0) {
         LOGGER.warn("Source VM storage data is not available.");
         return Promises.resolve(storageData);
      }

      PropertyCollector.ObjectSpec[] objectSpecs = dsRefs.stream().map(
            dsRef -> {
               ObjectSpecBuilder specBuilder =
                     new ObjectSpecBuilder(dsRef, false);
               return specBuilder.build();
            }).toArray(PropertyCollector.ObjectSpec[]::new);

      return PCUtil.retrieveProperties(
            view,
            new PropertyCollector.FilterSpec[]{PCUtil.createFilterSpec(
                  objectSpecs,
                  new PropertyCollector.PropertySpec[]{dsNamePropertySpec})})
            .materialize()
            .thenApply(pcResultPromiseResult -> {
               if (!pcResultPromiseResult.isSuccessful()) {
                  RuntimeException e = ExceptionUtil.getRuntimeException(
                        SharedL10N.localize(
                              "datastore.properties.pc.retrieval.error"),
                        pcResultPromiseResult.getError());
                  LOGGER.error("Error retrieving data from PC.", e);
                  // Throwing here fails the returned promise, so a collector failure is not turned
                  // into missing refs.
                  throw e;
               }
               return pcResultPromiseResult.getResult();
            })
            .thenApply(pcResult -> {
               LOGGER.trace("Successfully get datastore names.");
               Map<String, MoRefData> nameToDsRefMap = new HashMap<>();
               dsRefs.forEach(dsRef -> {
                  LOGGER.trace("Get name for datastore: {}.", dsRef);
                  String dsName = (String) pcResult.tryGetProperty(dsRef, "name");
                  // A datastore whose name cannot be read is left out of the map, so VMs homed on
                  // it get a null ref. If two datastores share a name, the one put last wins.
                  if (dsName != null) {
                     nameToDsRefMap.put(dsName, dsRef);
                  } else {
                     LOGGER.warn("Could not get name for datastore: {}.", dsRef);
                  }
               });

               Arrays.stream(storageData)
                     .filter(storageDatum -> storageDatum.getError() == null)
                     .forEach(storageDatum -> {
                        // The home datastore is found through the datastore name in the VM's
                        // config file path. A name missing from the map gives a null ref.
                        String dsPath = storageDatum.getVmFileConfig().getVmPathName();
                        String dsName = DatastorePathUtil.getDatastore(dsPath);
                        LOGGER.trace("Get datastore ref for datastore with name: {}.",
                              dsName);
                        MoRefData dsRef = nameToDsRefMap.getOrDefault(dsName, null);
                        storageDatum.setVmConfigDatastoreRef(dsRef);
                        if (dsRef != null) {
                           LOGGER.trace(
                                 "Successfully set VM home datastore ref for"
                                       + " VM: {}.",
                                 storageDatum
                                       .getVmName());
                        } else {
                           LOGGER.warn(
                                 "Could not get VM home datastore ref for"
                                       + " VM: {}.",
                                 storageDatum
                                       .getVmName());
                        }
                     });
               return storageData;
            });
   }

   /**
    * Get full folder path with friendly names for VSAN and VVOL datastores.
    * Each part of the path is searched for in its parent folder and the friendly names
    * of the results (or their paths, when there is no friendly name) are joined with "/".
    * For other datastore types the path is returned unchanged.
    *
    * @param ds datastore
    * @param dsInfo Datastore info
    * @param path full folder path of the query object
    * @return path Object friendly path assembled with friendly names
    */
   private static Promise<String> getObjectFriendlyNameForNewVsanAndVvol(
         VcService vcService,
         Datastore ds,
         DatastoreCache.DsInfo dsInfo,
         String path) {
      // Only vSAN and vVol datastores are resolved. Paths on every other type pass through
      // unchanged.
      if (!dsInfo.isVsan() && !dsInfo.isVvol()) {
         return Promises.resolve(path);
      }
      // An empty path splits into a single empty segment. That gives one search with no match
      // pattern.
      String[] splittedPath = path.split("/");
      String searchPath = String.format("[%s]", dsInfo.getName());
      String parentPath = "";
      Promise<List<DatastoreBrowser.FileInfo>> fileInfosPromise = Promises.resolve(new ArrayList<>());
      for (String subPath : splittedPath) {
         // The search folder grows by one segment per step. For "a/b/c" the searches are "[ds]"
         // for "a", "[ds]a/" for "b", and "[ds]a/b/" for "c", where ds is the datastore name.
         searchPath = searchPath + parentPath;
         fileInfosPromise = fileInfosPromise.thenCombineCompose(
               searchDatastore(vcService, dsInfo.getBrowser(), searchPath, subPath),
               (infos, info) -> {
                  infos.add(info);
                  return Promises.resolve(infos);
               });
         parentPath = subPath + "/";
      }

      // Segments are joined with "/" in the order of the path. A segment with no match arrives as
      // null and fails the whole promise.
      return fileInfosPromise
            .thenApply(fileInfos -> {
               List<String> friendlyNameList = new ArrayList<>();
               fileInfos.forEach(fileInfo -> {
                  if (fileInfo == null) {
                     throw new RuntimeException("Cannot get the datastore info in vc "
                           + vcService.getGuid() + " within datastore : " + ds._getRef()
                           + " with folder path : " + path);
                  }
                  // A result without a friendly name keeps its on-disk path name.
                  if (fileInfo.getFriendlyName() == null) {
                     friendlyNameList.add(fileInfo.getPath());
                  } else {
                     friendlyNameList.add(fileInfo.getFriendlyName());
                  }
               });
               return String.join("/", friendlyNameList);
            });
   }

   /***
    * Search files and folders matching the pattern in the given datastore path
    * and returns the first file's info in the result, or null if nothing matches.
    *
    * @param vcService The VC service used to wait for the search task
    * @param dsBrowser The datastore browser
    * @param path The datastore path
    * @param pattern The name to match
    * @return A single {@link DatastoreBrowser.FileInfo} file info that matches the pattern.
    */
   public static Promise<DatastoreBrowser.FileInfo> searchDatastore(
         VcService vcService,
         DatastoreBrowser dsBrowser,
         String path,
         String pattern) {
      // search in the path.
      FuturePromise<ManagedObjectReference> fp = new FuturePromise<>();
      // The folder query together with the plain query lets both folders and files match the
      // pattern.
      List<DatastoreBrowser.Query> queries = new ArrayList<>();
      queries.add(new DatastoreBrowser.FolderQuery());
      queries.add(new DatastoreBrowser.Query());
      dsBrowser.search(path, createSearchSpec(queries, pattern), fp);

      return fp.thenCompose(taskRef -> TaskUtil.waitForTaskToFinish((Service) vcService, taskRef))
            .thenApply(DatastoreUtil::adaptResult)
            .thenApply(list -> list.stream().findFirst().orElse(null));
   }

   /**
    * Adapt and validate the deserialized task result.
    */
   private static List<DatastoreBrowser.FileInfo> adaptResult(Object taskResult) {
      DatastoreBrowser.SearchResults[] typedResults;

      // The task result may be an array or a single SearchResults. Anything else, including null,
      // is treated as no results.
      if (taskResult instanceof DatastoreBrowser.SearchResults[]) {
         typedResults = (DatastoreBrowser.SearchResults[]) taskResult;
      } else if (taskResult instanceof DatastoreBrowser.SearchResults) {
         typedResults = new DatastoreBrowser.SearchResults[1];
         typedResults[0] = (DatastoreBrowser.SearchResults) taskResult;
      } else {
         typedResults = new DatastoreBrowser.SearchResults[0];
      }

      DatastorePathUtil.unescapeDatastoreNameInSearchResults(typedResults);
      List<DatastoreBrowser.SearchResults> searchResults= Arrays.asList(typedResults);
      // Search results without a file list are skipped, so an empty list means no match.
      List<DatastoreBrowser.FileInfo> datastoresFileNodes = searchResults.stream()
            .filter(result -> result.file != null)
            .flatMap(result -> Arrays.stream(result.getFile()))
            .collect(Collectors.toList());
      return datastoresFileNodes;
   }

   private static DatastoreBrowser.SearchSpec createSearchSpec(List<DatastoreBrowser.Query> queries,
         String pattern) {
      DatastoreBrowser.SearchSpec spec = new DatastoreBrowser.SearchSpec();
      spec.query = queries.toArray(new DatastoreBrowser.Query[queries.size()]);
      // Matching ignores case.
      spec.searchCaseInsensitive = true;
      spec.sortFoldersFirst = true;
      spec.details = new DatastoreBrowser.FileInfo.Details();
      spec.details.fileOwner = true;
      spec.details.fileSize = true;
      spec.details.fileType = true;
      spec.details.modification = true;

      // The pattern is escaped so that names containing characters such as "." or "(" match
      // literally. An empty pattern sends an empty match list.
      if (StringUtils.isNotEmpty(pattern)) {
         spec.setMatchPattern(new String[]{escapeMetaChars(pattern)});
      } else {
         spec.matchPattern = new String[0];
      }
      return spec;
   }


   /**
    * Escapes the meta characters in the input with '\' so it can be used as a
    * datastore search match pattern.
    *
    * @param input   Input name
    * @return escaped input name
    */
   public static String escapeMetaChars(String input) {
      if (StringUtils.isEmpty(input)) {
         return input;
      }

      // The backslash comes first in metaChars, so it is escaped before any other character gets
      // its escape backslash. Those added backslashes are therefore never escaped again. For
      // example, "a.b" becomes "a\.b" and not "a\\.b".
      for (int i = 0; i < metaChars.length; i++) {
         if (input.contains(metaChars[i])) {
            // Each meta character is prefixed with a single backslash. For example, "vm(1)"
            // becomes "vm\(1\)".
            input = input.replace(metaChars[i], "\\" + metaChars[i]);
         }
      }
      return input;
   }

   /**
    * Un-escape the meta characters escaped with '\' in the input.
    *
    * @param input escaped string
    * @return unescaped string
    */
   public static String unescapeMetaChars(String input) {
      if (StringUtils.isEmpty(input)) {
         return input;
      }
      // The escaped backslash (a pair of backslashes) is collapsed first, and then each escaped
      // meta character is reduced to the bare character.
      for (int i = 0; i < metaChars.length; i++) {
         String lookup = "\\" + metaChars[i];
         if (input.contains(lookup)) {
            input = input.replace(lookup, metaChars[i]);
         }
      }
      return input;
   }
}
