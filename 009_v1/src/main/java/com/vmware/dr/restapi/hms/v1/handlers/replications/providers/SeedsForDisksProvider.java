/*
 * Looks for existing seed disk files on a datastore for a list of VM disks. Each disk's folder and
 * file name come either from the explicit destination path or from the VM disk's file backing.
 * Disks that share a folder are grouped into one datastore search with several file-name hints.
 * The searches run concurrently, and their matches are mapped back to every disk as full seed
 * paths. Each disk yields one result entry even when its search failed.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v2.handlers.datastores.BrowseDatastoreProvider;
import com.vmware.dr.restapi.hms.v2.handlers.datastores.DatastoreSearchProvider;
import com.vmware.dr.restapi.hms.v2.handlers.datastores.DatastoreSearchResult;
import com.vmware.dr.restapi.hms.v2.handlers.datastores.DatastoreSearchSpec;
import com.vmware.dr.restapi.hms.v2.handlers.datastores.DatastoreUtil;
import com.vmware.dr.restapi.hms.v2.handlers.datastores.VmStorageData;
import com.vmware.dr.restapi.hms.v1.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDiskSeedInformation;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.hms.v1.utils.ReplicationUtil;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.ERROR_CODE;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vim.fault.FileNotFound;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeedsForDisksProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(SeedsForDisksProvider.class);

   
   /**
    * Appended after the escaped file name when a spec asks for wildcard matching; such specs are
    * later matched by substring instead of equality.
    */
   public final static String WILDCARD_CHAR = "*";

   
   /**
    * Static, so one search provider is shared by every instance and request.
    */
   private final static DatastoreSearchProvider dsSearchProvider = new DatastoreSearchProvider();

   /**
    * An empty spec list resolves immediately without creating a browse provider or reading any VM
    * storage data.
    */
   public Promise<List<VmDiskSeedInformation>> handle(HmsServersView view,
                                                      ManagedObjectReference datastoreRef,
                                                      List<VmDiskFindSeedSpec> seedSpecs) {
      if (seedSpecs.size() == 0) {
         return Promises.resolve(Collections.emptyList());
      }

      BrowseDatastoreProvider browseDsProvider = new BrowseDatastoreProvider(view);

      return getDsSearchSpecs(view, datastoreRef, seedSpecs).
         thenCompose(dsSearchSpecsMap -> {
            
            // One search is issued per distinct folder spec, not per disk, so disks in the same
            // folder share a single datastore call.
            List<Promise<DatastoreSearchResult>> results =
                    dsSearchSpecsMap.keySet()
                            .stream()
                            .map(searchSpec ->
                                    dsSearchProvider.searchDatastore(browseDsProvider,
                                                                                  searchSpec))
                            .collect(Collectors.toList());

            return Streams.fromCollection(results).collect().
                  thenApply(dsSearchResults -> processDsSearchResults(dsSearchResults,
                                                                      dsSearchSpecsMap));
         });
   }

   /**
    * Builds both maps while streaming the specs: searchSpecs deduplicates specs per datastore and
    * folder, and searchSpecsToDisksMap collects the disks that each search serves. Every spec uses
    * the same datastoreRef. A failure in any VM lookup rejects the whole result.
    */
   private Promise<Map<DatastoreSearchSpec, List<VmDiskFindSeedSpec>>> getDsSearchSpecs(
                                                                         HmsServersView view,
                                                                         ManagedObjectReference datastoreRef,
                                                                         List<VmDiskFindSeedSpec> seedSpecs) {

      final Map<ManagedObjectReference, Map<String, DatastoreSearchSpec>> searchSpecs =
              new HashMap<>();
      final Map<DatastoreSearchSpec, List<VmDiskFindSeedSpec>> searchSpecsToDisksMap =
              new ConcurrentHashMap<>();

      
      return Streams.from(seedSpecs).
         flatMap(seedSpec -> {
            
            String fullPath = seedSpec.getDestinationPath();

            // For an explicit path the split is purely textual, e.g. "vm1/disk.vmdk" gives folder
            // "vm1" and name "disk.vmdk".
            if (StringUtils.isNotBlank(fullPath)) {
               return Promises.resolve(createSearchSpec(searchSpecs,
                                                        searchSpecsToDisksMap,
                                                        datastoreRef,
                                                        seedSpec,
                                                        FilenameUtils
                                                        .getFullPathNoEndSeparator(fullPath),
                                                        FilenameUtils.getName(fullPath)));
            } else {
               // Without a path, the disk is located in the VM's storage data by device key; if no
               // disk has that key, orElseThrow raises NoSuchElementException and the promise
               // fails.
               ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(
                       seedSpec.getVmDisk().getVmId());
               Promise<VmStorageData> vmStorageDataPromise =
                       DatastoreUtil.getVmStorageData(vmRef, view);

               return vmStorageDataPromise.
                  thenApply(vmStorageData -> {
                     if (vmStorageData == null) {
                        LOGGER.error("Cannot get storage data for VM {}.", vmRef);
                        throw RestExceptionsFactory.getInternalServerErrorException(
                           ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR);
                     }

                     VirtualDisk virtualDisk = Arrays.stream(vmStorageData.getDisks()).
                             filter(disk -> Objects.equals(disk.getKey(),
                                                           seedSpec.getVmDisk().getDeviceKey())).
                             findFirst().
                             orElseThrow();

                     // Only file-backed disks have a path to search; any other backing ends in an
                     // internal server error.
                     if (virtualDisk.getBacking() instanceof VirtualDevice.FileBackingInfo) {
                         VirtualDevice.FileBackingInfo backingInfo = ReplicationUtil.getBaseDiskBackingInfo(
                                 (VirtualDevice.FileBackingInfo) virtualDisk.getBacking());
                         // The spec is mutated here because processDsSearchResults later compares
                         // matches against the file name of this destination path.
                         seedSpec.setDestinationPath(
                                 DatastorePathUtil.getFullPath(backingInfo.getFileName()));

                        return createSearchSpec(searchSpecs,
                                                searchSpecsToDisksMap,
                                                datastoreRef, seedSpec,
                                                DatastorePathUtil.getDirectory(backingInfo.getFileName()),
                                                DatastorePathUtil.getFilename(backingInfo.getFileName()));
                     }
                     throw RestExceptionsFactory.getInternalServerErrorException(
                        ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR);
                  });
            }
         }).
         reduce(searchSpecsToDisksMap,
                (map, tuple) -> {
                   map.get(tuple.getFirst()).add(tuple.getSecond());
                   return map;
                });
   }


   /**
    * Reuses the search spec for a folder if one exists, so each call only adds its own file-name
    * hint; the same name is added again if two disks share it. The VMs' storage data arrive on
    * several threads, so the calls take turns, and the reduce reads a concurrent map of them.
    */
   private synchronized Tuple2<DatastoreSearchSpec, VmDiskFindSeedSpec> createSearchSpec(
           Map<ManagedObjectReference, Map<String, DatastoreSearchSpec>> searchSpecs,
           Map<DatastoreSearchSpec, List<VmDiskFindSeedSpec>> searchSpecsToDisksMap,
           ManagedObjectReference datastoreRef,
           VmDiskFindSeedSpec seedSpec,
           String parentFolderPath,
           String fileName) {
      Map<String, DatastoreSearchSpec> searchSpecsForDatastore =
              searchSpecs.computeIfAbsent(datastoreRef, k -> new HashMap<>());

      // Meta characters in the file name are escaped first so that only the appended wildcard acts
      // as a pattern.
      String searchFilePath =
         ReplicationUtil.escapeMetaChars(fileName) +
         (seedSpec.getUseWildcard() ? WILDCARD_CHAR : "");
      
      DatastoreSearchSpec dsSearchSpec = searchSpecsForDatastore.get(parentFolderPath);
      
      if (dsSearchSpec == null) {
         dsSearchSpec = new DatastoreSearchSpec();
         dsSearchSpec.setDatastoreRef(datastoreRef);
         dsSearchSpec.setParentFolder(parentFolderPath);
         searchSpecsForDatastore.put(parentFolderPath, dsSearchSpec);
         searchSpecsToDisksMap.put(dsSearchSpec, new ArrayList<>());
      }
      
      dsSearchSpec.getFileNameHint().add(searchFilePath);

      return new Tuple2<>(dsSearchSpec, seedSpec);
   }
   

   /**
    * Produces one entry per disk of each search. When a search failed, foundSeeds stays unset, and
    * only errors other than FileNotFound are logged.
    */
   private List<VmDiskSeedInformation> processDsSearchResults(
           Collection<DatastoreSearchResult> dsSearchResults,
           Map<DatastoreSearchSpec, List<VmDiskFindSeedSpec>> dsSearchSpecsMap) {
      List<VmDiskSeedInformation> result = new ArrayList<>();

      dsSearchResults.forEach(dsSearchResult -> {
         DatastoreSearchSpec searchSpec =  dsSearchResult.getSearchSpec();

         List<VmDiskFindSeedSpec> diskSpecs = dsSearchSpecsMap.get(searchSpec);

         diskSpecs.forEach(diskSpec -> {
            VmDiskSeedInformation responseData = new VmDiskSeedInformation();
            responseData.vmDisk(diskSpec.getVmDisk());
            result.add(responseData);

            if (dsSearchResult.getError() != null) {
               if (!(dsSearchResult.getError() instanceof FileNotFound)) {
                  LOGGER.warn("Error while searching for seeds.", dsSearchResult.getError());
               }
               return;
            }

            List<String> foundItems = (diskSpec == null) ? Collections.emptyList() :
               Arrays.stream(dsSearchResult.getMatches()).
                  filter(match -> diskSpec.getUseWildcard() ?
                          match.contains(FilenameUtils.getName(diskSpec.getDestinationPath())) :
                          match.equals(FilenameUtils.getName(diskSpec.getDestinationPath()))).
                  map(match -> createPath(searchSpec.getParentFolder(), match)).
                  collect(Collectors.toList());
            responseData.setFoundSeeds(foundItems);

         });
      });

      return result;
   }

   /**
    * Joins with a single slash, e.g. "vm1" and "disk.vmdk" give "vm1/disk.vmdk"; a trailing slash
    * in parentPath is not stripped.
    */
   private String createPath(String parentPath, String childItemName) {
      return parentPath + "/" + childItemName;
   }
}
