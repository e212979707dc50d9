/*
 * Collects VM storage data through a vCenter property collector and resolves display-friendly
 * folder names on vSAN and vVol datastores. getVmsStorageData runs two chained retrievals: the
 * first fetches each VM's name, devices, file layout and datastore refs, and the second fetches
 * the names of those datastores. Each VM's home datastore is found by matching those names against
 * the datastore name parsed from the VM's config path. Known per-VM failures are recorded on the
 * VmStorageData instead of failing the batch. For friendly names, a folder path is split into
 * segments, one datastore browser search runs per segment, and the returned names are joined.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.util;

import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.DatastoreCache;
import com.vmware.dr.restapi.srm.v2.models.FriendlyDatastorePathData;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.VirtualMachine;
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
 * Util class containing helper methods for dealing with datastore-related stuff. 1. Helper methods for retrieving
 * general VM storage data incl VM config files, VM configs datastore, VM devices etc. 2. Helper methods for dealing
 * with the datastore paths.
 *
 */

public class DatastoreUtil {

   /**
    * Lowest vCenter version accepted by getFolderFriendlyNameByPath; older versions make it
    * reject.
    */
   private static final Version VC_VERSION_67 = new Version("6.7");
   /**
    * Backslash comes first so that the backslashes added for later characters are not escaped
    * again.
    */
   private static final String[] META_CHARS = {"\\", "^", "$", "{", "}", "[", "]", "(", ")",
         ".", "*", "+", "?", "|", "<", ">", "-", "&", "%"};

   private static final Logger LOGGER = LoggerFactory.getLogger(DatastoreUtil.class);

   /**
    * These four properties are requested per VM, and handleStoragePcResults reads back exactly
    * these.
    */
   private static final PropertyCollector.PropertySpec VM_STORAGE_PROPERTY_SPEC =
         PCUtil.createPropertySpec(VirtualMachine.class.getSimpleName(),
               new String[] {"name", VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE,
                     VIRTUAL_MACHINE.CONFIG_.FILES, "datastore"});

   private static final PropertyCollector.PropertySpec DS_NAME_PROPERTY_SPEC =
         PCUtil.createPropertySpec(Datastore.class.getSimpleName(), new String[] {"name"});

   /**
    * Get storage data for given VM, see {@link #getVmsStorageData(ManagedObjectReference[], VcServersView)}.
    *
    * @param vm
    *           ref for the VM to get storage data for
    * @param view
    *           context to fetch the storage data from.
    * @return VM storage data.
    */
   public static Promise<VmStorageData> getVmStorageData(ManagedObjectReference vm,
         VcServersView view) {
      // A null vm throws IllegalArgumentException before any remote call is made.
      Validate.notNull(vm, "vm");
      return getVmsStorageData(new ManagedObjectReference[] {vm}, view)
            .thenApply(vmStorageData -> {
               // An empty result resolves to null rather than rejecting, so callers must check for
               // null.
               if (ArrayUtils.isEmpty(vmStorageData)) {
                  // VM not found.
                  return null;
               }
               return vmStorageData[0];
            });
   }

   /**
    * Get storage info for given VMs: VM name, VM devices from VirtualMachine.config.hardware.device, VM files config
    * from VirtualMachine.config.files, VM datastore refs from VirtualMachine.datastore and the VM home datastore ref,
    * i.e. the datastore where the VM config file resides. Note: VMs that are not found or cannot be reached are
    * reflected as errors in the corresponding elements of the result, the whole operation does not fail.
    *
    * @param vms
    *           array of VM objects refs to collect data for.
    * @param view
    *           context to fetch the data from.
    * @return array of VM storage data for given VMs.
    */
   public static Promise<VmStorageData[]> getVmsStorageData(ManagedObjectReference[] vms,
         VcServersView view) {
      // Null or empty input resolves at once without using view, which is validated only after
      // this check.
      if (ArrayUtils.isEmpty(vms)) {
         // Nothing to collect.
         return Promises.resolve(new VmStorageData[0]);
      }
      Validate.notNull(view, "view");

      PropertyCollector.ObjectSpec[] objectSpecs = Arrays.stream(vms)
            .map(vmRef -> new ObjectSpecBuilder(vmRef, false).build())
            .toArray(PropertyCollector.ObjectSpec[]::new);
      PropertyCollector.PropertySpec[] propertySpecs = {VM_STORAGE_PROPERTY_SPEC};

      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpecs, propertySpecs);

      // materialize turns a failure into a result object, so the error is rewrapped with a
      // localized message instead of propagating raw.
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] {filterSpec}).materialize()
            .thenCompose(pcResultPromiseResult -> {
               if (!pcResultPromiseResult.isSuccessful()) {
                  RuntimeException e = ExceptionUtil
                        .getRuntimeException(SrmL10N.localize("cannotCollectVmsStorageProperties"),
                              pcResultPromiseResult.getError());
                  return Promises.reject(e);
               } else {
                  return Promises.resolve(handleStoragePcResults((PcResult) pcResultPromiseResult.getResult()));
               }
            })
            .thenCompose(vmStorageData -> updateWithVmConfigDatastoreRef(vmStorageData, view));
   }

   /**
    * One VmStorageData is produced per ref in pcResult.getMoRefs(). Output order and count
    * therefore follow the property collector result, not the input array.
    */
   private static VmStorageData[] handleStoragePcResults(PcResult pcResult) {
      List<VmStorageData> list = new ArrayList<>();

      for (ManagedObjectReference moRef : pcResult.getMoRefs()) {
         VmStorageData data = new VmStorageData();

         try {
            data.setVmRef(moRef);

            data.setVmName((String) pcResult.getProperty(moRef, "name"));
            data.setDevices((VirtualDevice[]) pcResult.getProperty(moRef,
                  VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE));
            data.setVmFileConfig((FileInfo) pcResult.getProperty(moRef,
                  VIRTUAL_MACHINE.CONFIG_.FILES));

            ManagedObjectReference[] dsRefs =
                  (ManagedObjectReference[]) pcResult.getProperty(moRef, "datastore");
            // A VM with no datastores gets an empty array, so the later flatMap never sees null.
            data.setVmDatastoreRefs(dsRefs == null ? new ManagedObjectReference[0] : dsRefs);

         } catch (PcResult.PcResultException pcre) {
            // Not-found objects and connection problems become per-VM errors, and any other cause
            // is rethrown and fails the whole call. Properties set before the failing read stay on
            // the data object.
            if (pcre.getCause() instanceof ManagedObjectNotFound) {
               // Report the missing object on the VM data instead of failing the whole operation.
               data.setError(ExceptionUtil.getRuntimeException(
                     SrmL10N.localize("datastore.properties.pc.retrieval.error.monf"),
                     pcre.getCause()));
            } else if (pcre.getCause() instanceof IOException
                  || pcre.getCause() instanceof ConnectionException) {
               data.setError(ExceptionUtil.getRuntimeException(
                     SrmL10N.localize("datastore.properties.pc.retrieval.error.connectionError"),
                     pcre.getCause()));
            } else {
               throw pcre;
            }
         }
         // Entries are added even when an error was recorded, so downstream steps filter on
         // getError().
         list.add(data);
      }
      return list.toArray(new VmStorageData[0]);
   }

   /**
    * Mutates the elements of the given array and resolves to that same array.
    */
   private static Promise<VmStorageData[]> updateWithVmConfigDatastoreRef(
         VmStorageData[] storageData, VcServersView view) {
      LOGGER.trace("Set VM home datastore refs for all VMs.");

      // Collect datastore refs for all VMs to use them as a filter for PC.
      Set<ManagedObjectReference> dsRefs = Arrays.stream(storageData)
            .filter(storageDatum -> storageDatum.getError() == null).flatMap(
                  storageDatum -> Arrays.stream(storageDatum.getVmDatastoreRefs()))
            .collect(Collectors.toSet());

      // Only VMs without an error contribute refs. The set queries a datastore shared by several
      // VMs only once. With no refs the data is returned unchanged and vmConfigDatastoreRef stays
      // unset.
      if (dsRefs.size() == 0) {
         // None of the known VMs has any datastore refs.
         LOGGER.warn("Source VM storage data is not available.");

         return Promises.resolve(storageData);
      }

      PropertyCollector.ObjectSpec[] objectSpecs = dsRefs.stream()
            .map(dsRef -> new ObjectSpecBuilder(dsRef, false).build())
            .toArray(PropertyCollector.ObjectSpec[]::new);
      PropertyCollector.PropertySpec[] propertySpecs = {DS_NAME_PROPERTY_SPEC};

      PropertyCollector.FilterSpec dsNamesFilterSpec = PCUtil.createFilterSpec(objectSpecs, propertySpecs);

      // A failed name retrieval is logged and rethrown, which fails the returned promise for all
      // VMs, unlike the per-VM handling in the first stage.
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] {dsNamesFilterSpec}).materialize()
            .thenApply(pcResultPromiseResult -> {
               if (!pcResultPromiseResult.isSuccessful()) {
                  RuntimeException e = ExceptionUtil.getRuntimeException(
                        SrmL10N.localize("datastore.properties.pc.retrieval.error"),
                        pcResultPromiseResult.getError());
                  LOGGER.error("Error retrieving data from PC.", e);
                  throw e;
               } else {
                  return (PcResult) pcResultPromiseResult.getResult();
               }
            }) .thenApply(pcResult -> {
               LOGGER.trace("Successfully get datastore names.");

               // Keyed by name because a VM config path names its datastore only by name. If two
               // refs share a name, the later put overwrites the earlier one.
               Map<String, ManagedObjectReference> nameToDsRefMap = new HashMap<>();

               dsRefs.forEach(dsRef -> {
                  LOGGER.trace("Get name for datastore: {}.", dsRef);
                  // A datastore whose name cannot be read is left out of the map, so any VM living
                  // on it ends up with a null home ref.
                  String dsName = (String) pcResult.tryGetProperty(dsRef, "name");
                  if (dsName != null) {
                     nameToDsRefMap.put(dsName, dsRef);
                  } else {
                     LOGGER.warn("Could not get name for datastore: {}.", dsRef);
                  }
               });

               Arrays.stream(storageData)
                     .filter(storageDatum -> storageDatum.getError() == null).forEach(
                           storageDatum -> {
                              // For vmPathName "[ds1] vm1/vm1.vmx" this yields "ds1" as the lookup
                              // key. getDatastore throws IllegalArgumentException for an empty or
                              // unbracketed path, and that exception fails the promise.
                              String dsPath = storageDatum.getVmFileConfig().getVmPathName();
                              String dsName = DatastorePathUtil.getDatastore(dsPath);

                              LOGGER.trace("Get datastore ref for datastore with name: {}.", dsName);
                              // An unknown name stores null. It is only logged, not recorded as an
                              // error on the VM.
                              ManagedObjectReference dsRef = nameToDsRefMap.getOrDefault(dsName, null);
                              storageDatum.setVmConfigDatastoreRef(dsRef);

                              if (dsRef != null) {
                                 LOGGER.trace("Successfully set VM home datastore ref for VM: {}.",
                                       storageDatum.getVmName());
                              } else {
                                 LOGGER.warn("Could not get VM home datastore ref for VM: {}.",
                                       storageDatum.getVmName());
                              }
                           });

               return storageData;
            });
   }

   /**
    * Gets the datastore path with object friendly name for each folder in path if the datastore is Vsan / Vvol. VC
    * versions lower than 6.7 are not supported.
    *
    * @param dsCache
    *           DatastoreCache used for friendly names for datastore paths
    * @param datastoreRef
    *           reference to the datastore on which the paths are located
    * @param path
    *           datastore path for which to collect the friendly names of all subfolders.
    *           <p>
    *           The result includes a path with friendly names, often referenced as displayPath.
    */
   public static Promise<FriendlyDatastorePathData> getFolderFriendlyNameByPath(
         DatastoreCache dsCache, ManagedObjectReference datastoreRef, String path) {
      Validate.notNull(dsCache, "dsCache");
      // Without a datastore ref or a path, no remote calls are made and the plain translation is
      // returned.
      if (datastoreRef == null || StringUtils.isEmpty(path)) {
         return Promises.resolve(VmodlTranslator.getDatastorePath(datastoreRef, path));
      }
      VcService vcService = dsCache.getVcService();
      Promise<DatastoreCache.DsInfo> dsInfoPromise = dsCache.getDatastoreBrowser(datastoreRef);
      // Datastore info and the VC version are fetched independently, and the combine step waits
      // for both to complete.
      Promise<Version> vcVersionPromise =
            vcService.getContent().thenApply(content -> content.getAbout().getVersion())
                  .thenApply(Version::new);

      return dsInfoPromise.thenCombineCompose(vcVersionPromise, (dsInfo, vcVersion) -> {
         // A vCenter older than 6.7 is rejected only for vSAN and vVol datastores, as only their
         // paths are resolved.
         if ((dsInfo.isVsan() || dsInfo.isVvol()) && vcVersion.compareTo(VC_VERSION_67) < 0) {
            LOGGER.error("Target {} datastore {} in lower VC version than 6.7 is not supported.",
                  dsInfo.getType(), dsInfo.getName());
            return Promises.reject(new RuntimeException(
                  String.format("Target %s datastore %s in lower VC version than 6.7 is not supported.",
                        dsInfo.getType(), dsInfo.getName())));
         }
         Datastore ds = dsCache.getDatastore(datastoreRef);
         // Only the directory is resolved, so "[vsan1] a/b/x.vmx" sends "a/b". The translator
         // receives both the original path and the friendly directory. getDirectory throws for a
         // path without a leading bracketed name.
         String dir = DatastorePathUtil.getDirectory(path);
         return getObjectFriendlyNameForNewVsanAndVvol(vcService, ds, dsInfo, dir).thenApply(
               friendlyDir -> VmodlTranslator.getDatastorePath(datastoreRef, path,
                     friendlyDir));
      });
   }

   /**
    * Retrieves the friendly name for an object of Vsan or Vvol.
    *
    * @param vcService
    *           the service of the vc for which to execute the search
    * @param ds
    *           the datastore of the object
    * @param dsInfo
    *           the datastore info of the datastore
    * @param path
    *           the path of the object
    * @return with the friendly name or the unchanged path if the datastore is not Vsan / Vvol
    */
   private static Promise<String> getObjectFriendlyNameForNewVsanAndVvol(VcService vcService,
         Datastore ds, DatastoreCache.DsInfo dsInfo, String path) {

      // Other datastore types need no lookup, so the directory comes back as given.
      if (!(dsInfo.isVsan() || dsInfo.isVvol())) {
         return Promises.resolve(path);
      }
      // Trace for "a/b" on datastore vsan1: the first search looks in "[vsan1]" for "a", and the
      // second looks in "[vsan1]a/" for "b". searchPath accumulates each previous segment, so
      // every search runs in its full parent folder.
      String[] splittedPath = path.split("/");
      String searchPath = String.format("[%s]", dsInfo.getName());
      String parentPath = "";

      // Each segment's search yields at most one FileInfo or null, and all of them are collected
      // into one list in segment order.
      Promise<List<DatastoreBrowser.FileInfo>> fileInfosPromise = Promises.resolve(new ArrayList<>());
      for (String subPath : splittedPath) {
         searchPath += parentPath;
         fileInfosPromise = fileInfosPromise.thenCombineCompose(
               searchDatastore(vcService, dsInfo.getBrowser(), searchPath, subPath),
               (list, fileInfo) -> {
                  list.add(fileInfo);
                  return Promises.resolve(list);
               });
         parentPath = subPath + "/";
      }

      return fileInfosPromise.thenApply(fileInfos -> {
         List<String> friendlyNameList = new ArrayList<>();
         fileInfos.forEach(fileInfo -> {
            // A null entry means a segment's search matched nothing. The whole lookup then fails,
            // with the VC, datastore and path in the message.
            if (fileInfo == null) {
               throw new RuntimeException(
                     "Cannot get the datastore info in vc " + vcService.getGuid()
                           + " within datastore : " + ds._getRef() + " with folder path : " + path);
            }
            // A segment without a friendly name keeps the name the browser reports.
            if (fileInfo.getFriendlyName() == null) {
               friendlyNameList.add(fileInfo.getPath());
            } else {
               friendlyNameList.add(fileInfo.getFriendlyName());
            }
         });

         // Names are joined in the order of the path segments.
         return String.join("/", friendlyNameList);
      });
   }

   /**
    * @param vcService
    *           vc service for which to look.
    * @param dsBrowser
    *           Datastore browser which will perform the search
    * @param path
    *           The search path is the full name of a datastore folder, optionally with the directory path appended to
    *           the folder name. If a directory path is specified, that directory is searched.
    * @param pattern
    *           A search string to perform which files within the folder should be returned as a result
    * @return Promise containing a single element file info that matches the given criteria
    */
   public static Promise<DatastoreBrowser.FileInfo> searchDatastore(VcService vcService, DatastoreBrowser dsBrowser,
         String path, String pattern) {
      // The browser call delivers the started task's ref through fp, and the search results come
      // from that task once it finishes.
      FuturePromise<ManagedObjectReference> fp = new FuturePromise<>();

      List<DatastoreBrowser.Query> queries = new ArrayList<>();
      // A folder query and a generic query are both sent, so the pattern can match folders as well
      // as files.
      queries.add(new DatastoreBrowser.FolderQuery());
      queries.add(new DatastoreBrowser.Query());

      // The pattern is escaped inside createSearchSpec, not by the caller.
      dsBrowser.search(path, createSearchSpec(queries, pattern), fp);

      return fp.thenCompose(
            taskRef -> TaskUtil.waitForTaskToFinish((Service) vcService, taskRef))
            .thenApply(DatastoreUtil::adaptResult)
            .thenApply(list -> list.stream().findFirst().orElse(null));
   }

   private static List<DatastoreBrowser.FileInfo> adaptResult(Object taskResult) {
      DatastoreBrowser.SearchResults[] typedResults;
      // The task result may be an array or a single SearchResults. Anything else is treated as no
      // results.
      if (taskResult instanceof DatastoreBrowser.SearchResults[]) {
         typedResults = (DatastoreBrowser.SearchResults[]) taskResult;
      } else if (taskResult instanceof DatastoreBrowser.SearchResults) {
         typedResults = new DatastoreBrowser.SearchResults[1];
         typedResults[0] = (DatastoreBrowser.SearchResults) taskResult;
      } else {
         typedResults = new DatastoreBrowser.SearchResults[0];
      }
      // The folder path of each result is unescaped in place before the files are flattened.
      DatastorePathUtil.unescapeDatastoreNameInSearchResults(typedResults);

      List<DatastoreBrowser.SearchResults> searchResults = Arrays.asList(typedResults);
      // Results with a null file array are skipped, so flatMap never streams null.
      return searchResults.stream().filter(result -> result.file != null)
            .flatMap(result -> Arrays.stream(result.getFile())).collect(Collectors.toList());
   }

   private static DatastoreBrowser.SearchSpec createSearchSpec(List<DatastoreBrowser.Query> queries,
         String pattern) {
      DatastoreBrowser.SearchSpec spec = new DatastoreBrowser.SearchSpec();
      spec.query = queries.toArray(new DatastoreBrowser.Query[0]);
      // Matching is case-insensitive, so a segment "VM" also matches a folder named "vm".
      spec.searchCaseInsensitive = true;
      spec.sortFoldersFirst = true;

      // Owner, size, type and modification details are requested for every match.
      spec.details = new DatastoreBrowser.FileInfo.Details();
      spec.details.fileOwner = true;
      spec.details.fileSize = true;
      spec.details.fileType = true;
      spec.details.modification = true;

      // A non-empty pattern passes through escapeMetaChars first. An empty one sends an empty
      // pattern array instead.
      if (StringUtils.isNotEmpty(pattern)) {
         spec.setMatchPattern(new String[] {escapeMetaChars(pattern)});
      } else {
         spec.matchPattern = new String[0];
      }
      return spec;
   }

   /**
    * Escapes the regex meta characters from a string
    *
    * @param input
    *           A string to escape
    * @return Input string with all meta characters escaped by a backslash
    */
   public static String escapeMetaChars(String input) {
      // Null and empty input are returned as is.
      if (StringUtils.isEmpty(input)) {
         return input;
      }
      // For example, "a.b" becomes "a\.b" and "x\y" becomes "x\\y". Each character is replaced
      // everywhere it occurs, in the order of META_CHARS.
      for (String metaChar : META_CHARS) {
         if (input.contains(metaChar)) {
            input = input.replace(metaChar, "\\" + metaChar);
         }
      }
      return input;
   }
}
