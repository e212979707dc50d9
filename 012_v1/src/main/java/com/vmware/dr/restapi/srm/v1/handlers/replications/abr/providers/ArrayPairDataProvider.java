/*
 * Builds ReplicatedArrayPair models for one SRM server from a property collector snapshot. Callers
 * first use getServiceInstanceObjectSpec and getPropertySpecs to describe a retrieval rooted at
 * the service instance, then pass the retrieved PcResult to createResult. createResult reads each
 * array manager's peer array keys and asks a storage manager for each key's remote array manager.
 * It then loads local and remote ArrayManager models, together with the set of array pairs
 * returned by the storage provider query, in parallel. Each local-remote tuple becomes one pair
 * whose id, name, discovery flag and datastore flag come from the snapshot, and remote lookup
 * failures become null values rather than failing the whole result.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.ArrayManager;
import com.vmware.dr.restapi.srm.v1.models.ReplicatedArrayPair;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.replication.StorageProvider;
import com.vmware.vim.binding.dr.storage.ArrayInfo;
import com.vmware.vim.binding.dr.storage.StorageAdapter;
import com.vmware.vim.binding.dr.storage.StorageManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.constants.dr.storage.REPLICATED_ARRAY_PAIR;
import com.vmware.vim.constants.vim.TASK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ArrayPairDataProvider gathers array manager information from SRM service instance and generates
 * a list of {@link ReplicatedArrayPair}.
 *
 * SDK reference {@code SERVICE_INSTANCE.CONTENT_.STORAGE_MANAGER}
 */
public class ArrayPairDataProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(ArrayPairDataProvider.class);

   /**
    * Task info keys that mark a device discovery task; a pair with either key among its
    * taskInProgress tasks is reported as discovering devices.
    */
   private static final String DISCOVER_DEVICES_TASK_KEY =
         "dr.storage.ReplicatedArrayPair.discoverDevices";
   private static final String DISCOVER_LOCAL_DEVICES_TASK_KEY =
         "dr.storage.ReplicatedArrayPair.discoverLocalDevices";
   /**
    * Joins the local and remote array manager names with a left-right arrow, so local "X" and
    * remote "Y" give "X ↔ Y", while local "X" with no remote manager gives "X ↔ - -" using
    * ARRAY_MANAGER_EMPTY_NAME.
    */
   private static final String ARRAY_PAIR_NAME_FORMATTER = "%s \u2194 %s";
   private static final String ARRAY_MANAGER_EMPTY_NAME = "- -";
   /**
    * Properties read from each replicated array pair in the snapshot: the key and peer array ID
    * build the lookup ID, and the others feed the discovery flag and stretched storage support.
    */
   private static final String[] ARRAY_PAIR_PROPERTIES = {
         REPLICATED_ARRAY_PAIR.INFO_.KEY,
         REPLICATED_ARRAY_PAIR.PEER_.ARRAY_ID,
         "deviceDiscoveryStatus",
         "stretchedStorageSupport",
         "taskInProgress",
   };
   /**
    * Array manager properties read back by getPeerArrays, getReplicatedArrayPair and
    * getRemoteArrayManager.
    */
   private static final String[] ARRAY_MANAGER_PROPERTIES = {
         "arrayInfo",
         "arrayPair",
         "adapter"
   };
   /**
    * Only the adapter info is read, for the uuid passed to findArrayManager.
    */
   private static final String[] STORAGE_ADAPTER_PROPERTIES = {
         "info"
   };
   /**
    * The task info key is compared with the two discovery task keys.
    */
   private static final String[] TASK_PROPERTIES = {
         TASK.INFO_.KEY
   };

   /**
    * Passed to ArrayManagersProvider, TopologyUtil and AbrUtils for every lookup this provider
    * makes.
    */
   private final SrmServersView _view;
   /**
    * Selects the SRM service whose storage provider is queried in getArrayPairs.
    */
   private final String _srmGuid;

   /**
    * Returns the ID for the replicated array pair.
    *
    * @param localArrayKey  local array key
    * @param remoteArrayKey remote array key
    * @return an ID which represent a replicated array pair
    */
   private static String getArrayPairId(String localArrayKey, String remoteArrayKey) {
      // Joins the two keys with a colon, so local "A1" and remote "B7" give "A1:B7". The same form
      // is built from snapshot properties and from the storage adapter, which lets
      // getEnabledArrayPairConsumer match the two.
      return localArrayKey + ":" + remoteArrayKey;
   }

   /**
    * Holds only final fields, so one instance can serve several createResult calls against the
    * same server view.
    */
   public ArrayPairDataProvider(SrmServersView view, String srmGuid) {
      _view = view;
      _srmGuid = srmGuid;
   }

   /**
    * Build ordered array manager property collector tree for data gathering.
    *
    * @param moRef service instance managed object reference
    * @return propertyCollector's ObjectSpec
    */
   public PropertyCollector.ObjectSpec getServiceInstanceObjectSpec(ManagedObjectReference moRef) {
      // The traversal walks from the service instance to the storage manager and its array
      // managers. From each array manager it goes both to its array pairs, and on to their running
      // tasks, and to its adapter, so every object type named in getPropertySpecs is reached.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(moRef, true);
      ObjectSpecBuilder.TraversalSpecBuilder traversalSpecBuilder =
            builder.traverseTo(SERVICE_INSTANCE.CONTENT_.STORAGE_MANAGER, true)
                  .traverseTo("arrayManager");

      // Branching twice from the same arrayManager builder makes arrayPair and adapter sibling
      // paths under each array manager.
      traversalSpecBuilder.traverseTo("arrayPair")
            .traverseTo("taskInProgress");
      traversalSpecBuilder.traverseTo("adapter");

      return builder.build();
   }

   public List<PropertyCollector.PropertySpec> getPropertySpecs() {
      // One spec per object type reached by the traversal; the type strings must match the managed
      // object types, just as createResult filters moRefs by the exact string
      // "DrStorageArrayManager".
      List<PropertyCollector.PropertySpec> result = new ArrayList<>();

      result.add(PCUtil.createPropertySpec("DrStorageReplicatedArrayPair", ARRAY_PAIR_PROPERTIES));
      result.add(PCUtil.createPropertySpec("DrStorageArrayManager", ARRAY_MANAGER_PROPERTIES));
      result.add(PCUtil.createPropertySpec("DrStorageStorageAdapter", STORAGE_ADAPTER_PROPERTIES));
      result.add(PCUtil.createPropertySpec("Task", TASK_PROPERTIES));

      return result;
   }

   /**
    * Create ReplicatedArrayPair with array managers base on given property collector result.
    *
    * @param pcResult property collector result
    * @return promise with result.
    */
   public Promise<List<ReplicatedArrayPair>> createResult(PcResult pcResult) {
      // Only array managers are starting points; pairs, adapters and tasks are reached later
      // through their properties.
      List<ManagedObjectReference> amList = pcResult.getMoRefs().stream()
                                                  .filter(moref -> "DrStorageArrayManager".equals(moref.getType()))
                                                  .collect(Collectors.toList());

      // Each array manager maps to the flattened list of peer array keys across its arrayInfo
      // entries; Collectors.toMap throws IllegalStateException if the same moRef appears twice in
      // amList.
      Map<ManagedObjectReference, List<String>> peerArraysByArrayManager = amList.stream()
                                                                                 .map(am -> {
                                                                                    List<String> peerArrayKeys =
                                                                                          getPeerArrays(am, pcResult);
                                                                                    return new Tuple2<>(am, peerArrayKeys);
                                                                                 })
                                                                                 .collect(Collectors.toMap(Tuple2::getFirst, Tuple2::getSecond));

      // For every array manager and peer key, the remote array manager is looked up asynchronously
      // and paired with the local one. An array manager with two peer keys gives two tuples, and a
      // failed lookup gives a tuple whose second element is null. An array manager with no peer
      // keys gives no tuple and so no pair.
      Promise<Collection<Tuple2<ManagedObjectReference, ManagedObjectReference>>> pairArrayManagersTuplesPromise =
            Streams.from(peerArraysByArrayManager.entrySet())
                   .flatMap(entry -> Streams.from(entry.getValue())
                                            .flatMap(remoteArrayKey -> getRemoteArrayManager(entry.getKey(),
                                                                                             remoteArrayKey,
                                                                                             pcResult))
                                            .map(remoteArrayManager -> new Tuple2<>(entry.getKey(),
                                                                                    remoteArrayManager)))
                   .collect();
      // Pairs are built only after every remote lookup has completed.
      return pairArrayManagersTuplesPromise.thenCompose(pairArrayManagersTuples -> constructReplicatedArrayPairs(pcResult,
                                                                                                                 amList,
                                                                                                                 pairArrayManagersTuples));
   }

   /**
    * Create replicated array pairs with given array managers list and array managers tuples.
    *
    * @param pcResult                 property collector result
    * @param amList                   array managers list
    * @param pairArrayManagersTuples  local arrayManager - remote arrayManager tuples
    * @return promise with result
    */
   private Promise<List<ReplicatedArrayPair>> constructReplicatedArrayPairs(PcResult pcResult,
                                                                            List<ManagedObjectReference> amList,
                                                                            Collection<Tuple2<ManagedObjectReference, ManagedObjectReference>> pairArrayManagersTuples) {
      // Local models are loaded for every array manager in the snapshot, so the first element of
      // any tuple can be matched.
      ArrayManagersProvider localArrayManagersProvider =
            new ArrayManagersProvider(_view, amList);
      // Remote refs are taken from the tuples, dropping the nulls left by failed lookups.
      ArrayManagersProvider remoteArrayManagersProvider =
            new ArrayManagersProvider(_view, pairArrayManagersTuples.stream()
                                                                    .map(Tuple2::getSecond)
                                                                    .filter(Objects::nonNull)
                                                                    .collect(Collectors.toList()));
      Promise<List<ArrayManager>> localArrayManagersPromise = localArrayManagersProvider.getArrayManagers();
      // materialize turns a remote failure into a PromiseResult value that is checked later with
      // isSuccessful, so local pairs are still produced without remote details; the local promise
      // is not materialized.
      Promise<PromiseResult<List<ArrayManager>>> remoteArrayManagersPromise =
            remoteArrayManagersProvider.getArrayManagers().materialize();
      // Resolves the SRM service for _srmGuid and then the array pair set from its storage
      // provider, which later sets hasReplicatedDatastores.
      Promise<Set<ManagedObjectReference>> arrayPairsWithDatastoreGroupsPromise =
            TopologyUtil.getSrmService(_view, _srmGuid, false)
                        .thenCompose(srmService -> getArrayPairs(_view, srmService));

      // The three lookups run together, and pairs are built once all of them have settled. Tuples
      // whose local array manager or array pairs cannot be found map to null and are dropped.
      return Promises.all(localArrayManagersPromise, remoteArrayManagersPromise, arrayPairsWithDatastoreGroupsPromise)
                     .thenApply(resultAccessor -> {
                        List<ArrayManager> localAm = resultAccessor.getResult(localArrayManagersPromise);
                        PromiseResult<List<ArrayManager>> remoteAmPromiseResult = resultAccessor.getResult(remoteArrayManagersPromise);
                        Set<ManagedObjectReference> arrayPairsWithDatastoreGroups
                              = resultAccessor.getResult(arrayPairsWithDatastoreGroupsPromise);
                        return pairArrayManagersTuples.stream()
                                                      .map(tuple -> getReplicatedArrayPair(localAm,
                                                                                           remoteAmPromiseResult,
                                                                                           tuple,
                                                                                           pcResult,
                                                                                           arrayPairsWithDatastoreGroups))
                                                      .filter(Objects::nonNull).collect(Collectors.toList());
                     });
   }

   /**
    * Create ReplicatedArrayPair base on given local arrayManager and remote arrayManager tuple.
    *
    * @param localAm                   local array managers list
    * @param remoteAmResultAccessor    remote array managers result
    * @param tuple                     array managers tuple
    * @param pcResult                  property collector result
    * @param arrayPairsWithDatastores  the set of array pairs with replicated datastores
    * @return ReplicatedArrayPair
    */
   private ReplicatedArrayPair getReplicatedArrayPair(List<ArrayManager> localAm,
                                                      PromiseResult<List<ArrayManager>> remoteAmResultAccessor,
                                                      Tuple2<ManagedObjectReference, ManagedObjectReference> tuple,
                                                      PcResult pcResult,
                                                      Set<ManagedObjectReference> arrayPairsWithDatastores) {
      // The local model is matched by comparing its id with the string form of the tuple's first
      // moRef.
      ArrayManager arrayManager = localAm.stream()
                                         .filter(am -> VmodlTranslator.morefToString(tuple.getFirst()).equals(am.getId()))
                                         .findFirst().orElse(null);
      if (arrayManager == null) {
         LOGGER.warn("Array manager {} cannot be found", tuple.getFirst());
         return null;
      }
      // The model id is turned back into a moRef to read that array manager's arrayPair property
      // from the snapshot.
      ManagedObjectReference[] arrayPairs = (ManagedObjectReference[]) pcResult.tryGetProperty(VmodlTranslator.stringToMoref(arrayManager.getId()),
                                                                    "arrayPair");

      // A manager with no array pairs yields null, which constructReplicatedArrayPairs filters
      // out.
      if (ArrayUtils.isEmpty(arrayPairs)) {
         LOGGER.warn("No array pairs found for {}", tuple.getFirst());
         return null;
      }

      // map array pairs with the ID (based on local and remote array keys).
      Map<String, ManagedObjectReference> arrayPairToKey = Arrays.stream(arrayPairs)
                                                                 .map(ap -> {
                                                                    // Each pair is keyed through getArrayPairId by its
                                                                    // local info key and peer array ID; two pairs with
                                                                    // the same key combination make Collectors.toMap
                                                                    // throw IllegalStateException.
                                                                    String localArrayKey =
                                                                          (String) pcResult.getProperty(ap,
                                                                                               REPLICATED_ARRAY_PAIR.INFO_.KEY);
                                                                    String remoteArrayKey =
                                                                          (String) pcResult.getProperty(ap,
                                                                                               REPLICATED_ARRAY_PAIR.PEER_.ARRAY_ID);
                                                                    return new Tuple2<>(getArrayPairId(localArrayKey, remoteArrayKey),
                                                                                        ap);
                                                                 }).collect(Collectors.toMap(Tuple2::getFirst, Tuple2::getSecond));

      // The remote manager stays null in three cases: the remote lookup failed, no peer moRef was
      // found, or the peer moRef has no matching model. The pair is still returned, and its name
      // falls back to the empty name.
      ArrayManager remoteArrayManager = null;
      if (remoteAmResultAccessor.isSuccessful()) {
         if (tuple.getSecond() == null) {
            LOGGER.info("No information about peer array manager found for {}", tuple.getFirst());
         } else {
            remoteArrayManager = remoteAmResultAccessor.getResult().stream()
                                                       .filter(am -> VmodlTranslator.morefToString(tuple.getSecond())
                                                                           .equals(am.getId()))
                                                       .findFirst().orElse(null);
            if (remoteArrayManager == null) {
               LOGGER.warn("Cannot find details about the remote array manager {}", tuple.getSecond());
            }
         }
      }

      ReplicatedArrayPair arrayPair = new ReplicatedArrayPair();
      arrayPair.setLocalArrayManager(arrayManager);
      arrayPair.setRemoteArrayManager(remoteArrayManager);

      // The consumer fills in id, name and flags in place. The pair is returned even when the
      // consumer finds no matching array pair and leaves those fields unset.
      Consumer<ReplicatedArrayPair> arrayPairConsumer = getEnabledArrayPairConsumer(arrayPairToKey,
                                                                                    pcResult,
                                                                                    arrayPairsWithDatastores);
      arrayPairConsumer.accept(arrayPair);
      return arrayPair;
   }

   /**
    * Set additional data to the array pair base on given array pairs IDs, property collect result
    * and id of array pairs which has replicated datastores.
    *
    * @param arrayPairsById            given array pairs
    * @param pcResult                  property collector result
    * @param arrayPairsWithDatastores  the set of array pairs with replicated datastores
    * @return ReplicatedArrayPair consumer
    */
   private Consumer<ReplicatedArrayPair> getEnabledArrayPairConsumer(Map<String,
         ManagedObjectReference> arrayPairsById,
                                                                     PcResult pcResult,
                                                                     Set<ManagedObjectReference> arrayPairsWithDatastores) {
      return arrayPair -> {

         // The ID is built from the local storage adapter's array key and peer key, not from the
         // tuple. It must therefore match the INFO_.KEY:PEER_.ARRAY_ID form in arrayPairsById;
         // with no match, the pair keeps only its array managers.
         String arrayPairId = getArrayPairId(arrayPair.getLocalArrayManager().getStorageAdapter().getStorageArrayKey(),
                                             arrayPair.getLocalArrayManager().getStorageAdapter().getPeerStorageArrayKey());
         ManagedObjectReference replicatedArrayPairRef = arrayPairsById.getOrDefault(arrayPairId, null);
         if (replicatedArrayPairRef == null) {
            return;
         }

         arrayPair.setId(VmodlTranslator.morefToString(replicatedArrayPairRef));

         // Becomes true only when one of the pair's tasks in progress carries a discovery task
         // key; with no tasks it stays false.
         boolean isDiscoverDevicesInProgress = false;
         ManagedObjectReference[] tasks =
               (ManagedObjectReference[]) pcResult.getProperty(replicatedArrayPairRef,
                                    "taskInProgress");
         if (ArrayUtils.isNotEmpty(tasks)) {
            isDiscoverDevicesInProgress =
                  Arrays.stream(tasks).anyMatch(taskRef -> {
                     String taskInfoKey = (String) pcResult.getProperty(taskRef, TASK.INFO_.KEY);
                     return DISCOVER_DEVICES_TASK_KEY.equals(taskInfoKey)
                            || DISCOVER_LOCAL_DEVICES_TASK_KEY.equals(taskInfoKey);
                  });
         }
         arrayPair.setDiscoveringDevices(isDiscoverDevicesInProgress);
         arrayPair.setStretchedStorageSupported((Boolean) pcResult.getProperty(replicatedArrayPairRef,
                                                                     "stretchedStorageSupport"));
         arrayPair.setName(String.format(ARRAY_PAIR_NAME_FORMATTER,
                                         arrayPair.getLocalArrayManager().getName(),
                                         arrayPair.getRemoteArrayManager() == null ?
                                               ARRAY_MANAGER_EMPTY_NAME :
                                               arrayPair.getRemoteArrayManager().getName()));

         // Membership is checked by moRef equality against the set from getArrayPairs; an empty
         // set, as when no storage provider exists, always gives false.
         boolean hasReplicatedDatastores = arrayPairsWithDatastores.stream()
                                                                   .anyMatch(item -> item.equals(replicatedArrayPairRef));
         arrayPair.setHasReplicatedDatastores(hasReplicatedDatastores);
      };
   }

   /**
    * Get peer arrays keys.
    *
    * @param arrayManagerRef array manager reference
    * @param pcResult        property collector result
    * @return remote array keys list
    */
   private List<String> getPeerArrays(ManagedObjectReference arrayManagerRef,
                                      PcResult pcResult) {
      // An array manager with no arrayInfo, or with entries that lack peer arrays, contributes
      // nothing. Otherwise the keys of all entries are joined in order, so entries with peers [k1]
      // and [k2, k3] give [k1, k2, k3].
      ArrayInfo[] arrayInfos = (ArrayInfo[]) pcResult.tryGetProperty(arrayManagerRef, "arrayInfo");
      if (ArrayUtils.isEmpty(arrayInfos)) {
         return Collections.emptyList();
      }

      return Arrays.stream(arrayInfos)
                   .flatMap(arrayInfo -> {
                      if (ArrayUtils.isEmpty(arrayInfo.peerArray)) {
                         return Stream.empty();
                      }
                      return Arrays.stream(arrayInfo.peerArray).map(ArrayInfo.PeerArrayInfo::getKey);

                   }).collect(Collectors.toList());
   }

   /**
    * Get remote array manager for given local array manager based on array pair key and storage
    * adapter uuid.
    *
    * @param arrayManagerRef   ArrayManager reference
    * @param remoteArrayPairKey remote array key
    * @param pcResult           property collector result
    * @return remote array manager
    */
   private Promise<ManagedObjectReference> getRemoteArrayManager(ManagedObjectReference arrayManagerRef,
                                                                 String remoteArrayPairKey,
                                                                 PcResult pcResult) {
      // Without an adapter there is no SRA uuid to search by, so the result is null and the tuple
      // gets no remote manager.
      ManagedObjectReference storageAdapter = (ManagedObjectReference) pcResult.tryGetProperty(arrayManagerRef, "adapter");

      if (storageAdapter == null) {
         return Promises.resolve(null);
      }

      StorageAdapter.Info sraInfo = (StorageAdapter.Info) pcResult.getProperty(storageAdapter, "info");
      String sraUuid = sraInfo.uuid;

      // The storage manager is fetched for the server GUID of the local array manager's moRef,
      // with the flag passed as true.
      Promise<StorageManager> storageManagerPromise =
            AbrUtils.getStorageManager(_view,
                                       arrayManagerRef.getServerGuid(),
                                       true);
      // Every failure path resolves to null instead of rejecting, both for a failed storage
      // manager fetch and for a failed findArrayManager call, which is logged at trace level. One
      // unreachable peer therefore does not fail the collect in createResult.
      return storageManagerPromise.materialize()
                                  .thenCompose(remoteStorageManagerResult -> {
                                     if (!remoteStorageManagerResult.isSuccessful()) {
                                        return Promises.resolve(null);
                                     }
                                     StorageManager remoteStorageManager =
                                           remoteStorageManagerResult.getResult();
                                     FuturePromise<ManagedObjectReference> remoteManagerPromise =
                                           new FuturePromise<>();
                                     // findArrayManager completes remoteManagerPromise through its
                                     // callback argument, using the adapter uuid and the peer
                                     // array key.
                                     remoteStorageManager.findArrayManager(sraUuid, remoteArrayPairKey,
                                                                           remoteManagerPromise);
                                     return remoteManagerPromise.onError(error -> {
                                        LOGGER.trace("Peer array manager not found for the array manager [{}]",
                                                      arrayManagerRef,
                                                      error);
                                     })
                                                                .materialize()
                                                                .thenApply(remoteManagerResult -> remoteManagerResult.isSuccessful() ?
                                                                                                  remoteManagerResult.getResult() : null);
                                  });
   }

   /**
    * Resolves to the refs returned by queryUnassignedDatastoreGroupArrays on the SRM service's
    * storage provider, or to an empty set.
    */
   private Promise<Set<ManagedObjectReference>> getArrayPairs(ServersView view,
                                                              SrmService srmService) {
      // Retrieve datastore groups.
      Set<ManagedObjectReference> replicatedArrayPairs = new HashSet<>();

      return AbrUtils.getStorageProvider(view, srmService)
                     .thenCompose(storageProviderRef -> {
                        // A missing storage provider resolves to null, which the next step treats
                        // as an empty answer.
                        if (storageProviderRef == null) {
                           return Promises.resolve(null);
                        }
                        StorageProvider sProvider =
                              (StorageProvider) srmService.createStub(storageProviderRef);
                        FuturePromise<ManagedObjectReference[]> unassignedArrayPairsPromise = new FuturePromise<>();
                        sProvider.queryUnassignedDatastoreGroupArrays(unassignedArrayPairsPromise);

                        return unassignedArrayPairsPromise;
                     })
                     .thenApply(unassignedArrayPairs -> {
                           // ArrayUtils.isEmpty is true for null as well as for a zero-length
                           // array, so both a missing provider and an empty answer give an empty
                           // set.
                           if (ArrayUtils.isEmpty(unassignedArrayPairs)) {
                              return Collections.emptySet();
                           }
                           replicatedArrayPairs.addAll(Arrays.asList(unassignedArrayPairs));
                           return replicatedArrayPairs;
                        }
                     );
   }
}
