/*
 * Builds REST models of storage array managers for an SRM server from vmodl property collector
 * queries. A manager's references are found first by walking from the SRM service instance through
 * its storage manager. One batched query then fetches each manager together with its storage
 * adapter and replicated array pair objects, and consumers fill an ArrayManager from that single
 * result. getArrayManagerPairs extends this by asking the peer storage manager, asynchronously,
 * for the array manager matching each local one. It then queries those peers and maps each local
 * entity to its peer entity, or to null when no peer can be resolved.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.ArrayManager;
import com.vmware.dr.restapi.srm.v2.models.BaseStorageAdapterInfo;
import com.vmware.dr.restapi.srm.v2.models.ConfiguredStorageAdapter;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPairBase;
import com.vmware.dr.restapi.srm.v2.models.StorageArrayKeyData;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.storage.AdapterConnectionSpec;
import com.vmware.vim.binding.dr.storage.ArrayInfo;
import com.vmware.vim.binding.dr.storage.StorageAdapter;
import com.vmware.vim.binding.dr.storage.StorageManager;
import com.vmware.vim.binding.vim.KeyValue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.constants.dr.storage.REPLICATED_ARRAY_PAIR;
import com.vmware.vim.constants.dr.storage.STORAGE_ADAPTER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArrayManagersProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(ArrayManagersProvider.class);

   /**
    * Properties read from DrStorageReplicatedArrayPair objects;
    * getArrayManagerReplicatedArrayPairConsumer reads exactly these four paths back from the
    * result.
    */
   private static final String[] ARRAY_PAIR_PROPERTIES = new String[] {
      REPLICATED_ARRAY_PAIR.INFO_.KEY,
      REPLICATED_ARRAY_PAIR.INFO_.NAME,
      REPLICATED_ARRAY_PAIR.PEER_.ARRAY_ID,
      REPLICATED_ARRAY_PAIR.PEER_.NAME
   };

   /**
    * Properties read from DrStorageArrayManager objects; adapter and arrayPair are references
    * whose targets are collected in the same query through the traversals added in getObjectSpecs.
    */
   private static final String[] ARRAY_MANAGER_PROPERTIES = new String[] {
       "name",
       "arrayInfo",
       "arrayPair",
       "adapter",
       "connectionSpec",
       "arrayDiscoveryStatus",
   };

   /**
    * Properties read from DrStorageStorageAdapter objects reached from a manager's adapter
    * reference.
    */
   private static final String[] STORAGE_ADAPTER_PROPERTIES = new String[] {
       "info",
       "peer",
       STORAGE_ADAPTER.FEATURES_.STRETCHED_STORAGE_SUPPORT,
   };

   /**
    * View that every property collector query here runs against; it is also handed to AbrUtils
    * when the peer storage manager is looked up.
    */
   private final SrmServersView _view;

   public ArrayManagersProvider(SrmServersView view) {
      _view = view;
   }

   public Promise<List<ManagedObjectReference>> getArrayManagerRefs(String srmId) {
      ObjectSpecBuilder builder = new ObjectSpecBuilder(ClientUtils.createSrmMoRef(srmId), true);
      // The traversal goes service instance, then content storage manager, then its arrayManager
      // property, so the result holds every array manager of that server.
      builder.traverseTo(SERVICE_INSTANCE.CONTENT_.STORAGE_MANAGER, true).traverseTo("arrayManager");

      PropertySpec propertySpec = PCUtil.createPropertySpec("DrStorageArrayManager",
                                                            new String[] {"name"});

      FilterSpec filterSpec = PCUtil.createFilterSpec(builder.build(), new PropertySpec[] {propertySpec});

      // Accessibility is verified before the references are extracted, so the references are only
      // read from a result that has passed verifyAccessibleServer.
      return PCUtil.retrieveProperties(_view, new FilterSpec[] { filterSpec })
                   .thenApply(pcResult -> ValidationUtils.verifyAccessibleServer(pcResult, srmId))
                   .thenApply(this::getArrayManagerRefs);
   }

   /**
    * The result can also hold the service instance and storage manager objects crossed by the
    * traversal, so only references of type DrStorageArrayManager are kept.
    */
   private List<ManagedObjectReference> getArrayManagerRefs(PcResult pcResult) {
      return pcResult.getMoRefs().stream()
                     .filter(moRef -> "DrStorageArrayManager".equals(moRef.getType()))
                     .collect(Collectors.toList());
   }

   public Promise<List<ArrayManager>> getArrayManagers(Collection<ManagedObjectReference> arrayManagerRefs) {
      // An empty or null input resolves at once to an empty list without running a property
      // collector query.
      if (CollectionUtils.isEmpty(arrayManagerRefs)) {
         return Promises.resolve(Collections.emptyList());
      }

      List<ObjectSpec> objectSpecs = getObjectSpecs(arrayManagerRefs);
      List<PropertySpec> propertySpecs = getPropertySpecs();

      FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpecs, propertySpecs.toArray(new PropertySpec[0]));

      // The original reference collection, not the result's references, decides which managers are
      // built and in what input order before sorting.
      return PCUtil.retrieveProperties(_view, new FilterSpec[] { filterSpec })
                   .thenApply(pcResult -> getArrayManagers(pcResult, arrayManagerRefs));
   }

   /**
    * Each reference becomes one ObjectSpec that also traverses to the manager's adapter and
    * arrayPair references, so the adapter and pair objects come back in the same result as the
    * manager.
    */
   private List<ObjectSpec> getObjectSpecs(Collection<ManagedObjectReference> arrayManagerRefs) {
      return arrayManagerRefs.stream()
                             .map(ObjectSpecBuilder::new)
                             .peek(objectSpecBuilder -> {
                                objectSpecBuilder.traverseTo("adapter");
                                objectSpecBuilder.traverseTo("arrayPair");
                             })
                             .map(ObjectSpecBuilder::build)
                             .collect(Collectors.toList());
   }

   /**
    * One PropertySpec per object type; the list must match the traversals in getObjectSpecs, or
    * the adapter and pair properties read later are absent.
    */
   public List<PropertySpec> getPropertySpecs() {
      List<PropertySpec> result = new ArrayList<>();

      result.add(PCUtil.createPropertySpec("DrStorageReplicatedArrayPair", ARRAY_PAIR_PROPERTIES));
      result.add(PCUtil.createPropertySpec("DrStorageArrayManager", ARRAY_MANAGER_PROPERTIES));
      result.add(PCUtil.createPropertySpec("DrStorageStorageAdapter", STORAGE_ADAPTER_PROPERTIES));

      return result;
   }

   /**
    * Managers are built from an already fetched result, in the order given, then managers without
    * arrays are dropped and the rest are sorted by name.
    */
   private List<ArrayManager> getArrayManagers(PcResult pcResult,
                                               Collection<ManagedObjectReference> arrayManagerRefs) {
      return arrayManagerRefs.stream()
                             .map(arrayManagerRef -> {
                                // Returns null from the mapper, which the nonNull filter below
                                // removes, when the manager reports no arrays.
                                ArrayInfo[] arrayInfos = pcResult.tryGetProperty(arrayManagerRef, "arrayInfo");

                                if (ArrayUtils.isEmpty(arrayInfos)) {
                                   return null;
                                }

                                // Skip array managers without any replication relationships
                                boolean hasPeerArray = false;
                                for (ArrayInfo arrayInfo: arrayInfos) {
                                   // A single array with peers is enough to keep the manager.
                                   if (ArrayUtils.isNotEmpty(arrayInfo.peerArray)) {
                                      hasPeerArray = true;
                                   }
                                }
                                if (!hasPeerArray) {
                                   return null;
                                }

                                ArrayManager arrayManager = new ArrayManager();
                                getArrayManagerBaseConsumer(arrayManagerRef,
                                                            MixedUtil.toList(arrayInfos),
                                                            pcResult).accept(arrayManager);
                                getArrayManagerReplicatedArrayPairConsumer(arrayManagerRef,
                                                                           pcResult).accept(arrayManager);
                                // The empty adapter must be set before the SRA consumer runs,
                                // because that consumer reads it back with getStorageAdapter and
                                // fills it in place.
                                arrayManager.setStorageAdapter(new ConfiguredStorageAdapter());
                                getArrayManagerSraConsumer(arrayManagerRef,
                                                           pcResult).accept(arrayManager);
                                return arrayManager;
                             })
                             .filter(Objects::nonNull)
                             .sorted(Comparator.comparing(ArrayManager::getName))
                             .collect(Collectors.toList());
   }

   private Consumer<ArrayManager> getArrayManagerBaseConsumer(ManagedObjectReference arrayManagerRef,
                                                              List<ArrayInfo> arrayInfos,
                                                              PcResult pcResult) {
      // The name is read when the consumer is created, not when it is applied; the consumer uses
      // the captured value.
      String arrayManagerName = pcResult.tryGetProperty(arrayManagerRef, "name");
      return arrayManager -> {
         arrayManager.setId(VmodlTranslator.morefToString(arrayManagerRef));
         arrayManager.setName(arrayManagerName);

         // Each array becomes its own key plus the keys of all its peer arrays, in the order
         // reported by the manager.
         List<StorageArrayKeyData> storageArrays = arrayInfos.stream()
                 .map(arrayInfo -> {
                    String storageArrayKey = arrayInfo.getKey();
                    List<String> peerStorageArrayKeys = MixedUtil.toList(arrayInfo.getPeerArray()).stream()
                            .map(ArrayInfo.PeerArrayInfo::getKey)
                            .collect(Collectors.toList());

                    return new StorageArrayKeyData()
                           .storageArrayKey(storageArrayKey)
                           .peerStorageArrayKeys(peerStorageArrayKeys);
                 })
                 .collect(Collectors.toList());

         arrayManager.setStorageArrays(storageArrays);
      };
   }

   /**
    * Reads adapter, connection spec and discovery status up front, then the returned consumer
    * copies them into the ConfiguredStorageAdapter already set on the manager.
    */
   private Consumer<ArrayManager> getArrayManagerSraConsumer(ManagedObjectReference arrayManagerRef,
                                                             PcResult pcResult) {
      ManagedObjectReference storageAdapter = pcResult.tryGetProperty(arrayManagerRef, "adapter");
      AdapterConnectionSpec[] connectionSpec = pcResult.tryGetProperty(arrayManagerRef, "connectionSpec");
      com.vmware.vim.binding.dr.storage.ArrayManager.ArrayDiscoveryStatus arrayDiscoveryStatus =
          pcResult.tryGetProperty(
              arrayManagerRef, "arrayDiscoveryStatus");


      return arrayManager -> {
         ConfiguredStorageAdapter sra = arrayManager.getStorageAdapter();

         // Only the first connection spec is used, and from it only the value of its first address
         // entry; the address stays unset when either array is empty.
         if (ArrayUtils.isNotEmpty(connectionSpec)) {
            KeyValue[] address = connectionSpec[0].address;
            if (ArrayUtils.isNotEmpty(address)) {
               sra.setConnectionSpecAddress(address[0].value);
            }
         }

         // Adapter details and the peer adapter are filled only when the manager references an
         // adapter; connection and ping data are set regardless.
         if (storageAdapter != null) {
            sra.setId(VmodlTranslator.morefToString(storageAdapter));

            StorageAdapter.Info sraInfo = pcResult.getProperty(storageAdapter, "info");
            sra.setName(sraInfo.name.text);
            sra.setVersion(sraInfo.version);
            sra.setVendor(sraInfo.vendor.text);
            sra.setVendorUrl(sraInfo.helpUrl);

            // Only the first peer storage adapter is used
            StorageAdapter.Peer[] peerAdapters = pcResult.tryGetProperty(storageAdapter, "peer");
            if (ArrayUtils.isNotEmpty(peerAdapters)) {
               StorageAdapter.Peer peerAdapter = peerAdapters[0];

               BaseStorageAdapterInfo peerStorageAdapter = new BaseStorageAdapterInfo();
               // The peer's id comes from the remote adapter reference in the peer entry, and only
               // its version is copied; no name or vendor is set for it.
               peerStorageAdapter.setId(VmodlTranslator.morefToString(peerAdapter.adapter));
               peerStorageAdapter.setVersion(peerAdapter.version);
               sra.setPeerStorageAdapter(peerStorageAdapter);
            }
         }

         // The discovery start timestamp is converted to epoch milliseconds through two getTime
         // calls, first to a Date and then to milliseconds.
         if (arrayDiscoveryStatus != null) {
            if (arrayDiscoveryStatus.startTimestamp != null) {
               sra.setPingDate(arrayDiscoveryStatus.startTimestamp.getTime().getTime());
            }
            // The ping fault message is set only when the discovery status carries a fault; otherwise
            // it is left untouched.
            sra.setPingStatus(AbrUtils.toArrayPingStatus(arrayDiscoveryStatus));
            if (arrayDiscoveryStatus.fault != null) {
                sra.setPingFault(arrayDiscoveryStatus.fault.getLocalizedMessage());
            }
         }
      };
   }

   private Consumer<ArrayManager> getArrayManagerReplicatedArrayPairConsumer(ManagedObjectReference arrayManagerRef,
                                                                             PcResult pcResult) {
      // Each pair reference from the manager's arrayPair property is turned into a pair model read
      // from the same result; a missing property yields an empty list.
      List<ReplicatedArrayPairBase> replicatedArrayPairs =
            MixedUtil.toList(pcResult.<ManagedObjectReference[]>tryGetProperty(arrayManagerRef,
                                                                               "arrayPair"))
                     .stream()
                     .map(replicatedArrayPairRef -> {
                        String storageArrayKey = pcResult.getProperty(replicatedArrayPairRef,
                                                                      REPLICATED_ARRAY_PAIR.INFO_.KEY);

                        String storageArrayName = pcResult.getProperty(replicatedArrayPairRef,
                                                                       REPLICATED_ARRAY_PAIR.INFO_.NAME);

                        String pairStorageArrayKey = pcResult.getProperty(replicatedArrayPairRef,
                                                                          REPLICATED_ARRAY_PAIR.PEER_.ARRAY_ID);

                        String pairStorageArrayName = pcResult.getProperty(replicatedArrayPairRef,
                                                                           REPLICATED_ARRAY_PAIR.PEER_.NAME);

                        // Names fall back to keys: with a null local name and key k1,
                        // localStorageArrayName becomes k1, and the remote side follows the same
                        // rule.
                        return new ReplicatedArrayPairBase()
                           .id(VmodlTranslator.morefToString(replicatedArrayPairRef))
                           .localStorageArrayKey(storageArrayKey)
                           .localStorageArrayName(storageArrayName != null ? storageArrayName : storageArrayKey)
                           .remoteStorageArrayKey(pairStorageArrayKey)
                           .remoteStorageArrayName(pairStorageArrayName != null
                                                   ? pairStorageArrayName : pairStorageArrayKey);

                     })
                     .sorted(Comparator.comparing(ReplicatedArrayPairBase::getId))
                     .collect(Collectors.toList());

      return arrayManager -> arrayManager.setReplicatedArrayPairs(replicatedArrayPairs);
   }

   /**
    * Expects a result fetched with these property specs for local managers. Every local manager
    * that is built maps to its peer entity, with null for no peer.
    */
   Promise<Map<ArrayManager, ArrayManager>> getArrayManagerPairs(PcResult pcResult) {
      List<ManagedObjectReference> arrayMgrRefs = getArrayManagerRefs(pcResult);

      Promise<Map<ManagedObjectReference, ManagedObjectReference>> arrayMgrToPairArrayMgrPromise =
         Streams.from(arrayMgrRefs).flatMap(arrayMgrRef -> {
            String arrayMgrPeerArrayKey = getAnyPeerArrayKey(arrayMgrRef, pcResult);

            return getArrayManagerPair(arrayMgrRef, arrayMgrPeerArrayKey, pcResult, _view);
         }).reduce(new HashMap<>(), (map, tuple) -> {
            map.put(tuple.getFirst(), tuple.getSecond());
            return map;
         });

      return arrayMgrToPairArrayMgrPromise.thenCompose(arrayMgrToPairArrayMgr -> {
         // Keys are rebuilt from each entity's id string, so entities can be looked up by the
         // references held in arrayMgrToPairArrayMgr.
         Collector<ArrayManager, ?, Map<ManagedObjectReference, ArrayManager>> toMapCollector =
            Collectors.toMap(arrayManager -> VmodlTranslator.stringToMoref(arrayManager.getId()),
                             Function.identity());

         // Local entities come from the result already in hand, with no new query, so managers
         // filtered out there have no entity here.
         Map<ManagedObjectReference, ArrayManager> arrayMgrRefToEntity =
            getArrayManagers(pcResult, arrayMgrToPairArrayMgr.keySet()).stream().collect(toMapCollector);

         Promise<Map<ManagedObjectReference, ArrayManager>> pairArrayMgrRefToEntityPromise =
            getArrayManagers(arrayMgrToPairArrayMgr.values().stream()
                                                            .filter(Objects::nonNull)
                                                            .collect(Collectors.toList()))
               .thenApply(pairArrayManagers -> pairArrayManagers.stream().collect(toMapCollector));

         // A three-argument collect into HashMap is used because peers can be null, and
         // Collectors.toMap rejects null values.
         return pairArrayMgrRefToEntityPromise.thenApply(pairArrayMgrRefToEntity ->
            arrayMgrToPairArrayMgr.entrySet()
                                  .stream()
                                  .filter(entry -> arrayMgrRefToEntity.containsKey(entry.getKey()))
                                  .collect(HashMap::new,
                                           (map, nextMapEntry) -> map.put(
                                              arrayMgrRefToEntity.get(nextMapEntry.getKey()),
                                              pairArrayMgrRefToEntity.getOrDefault(nextMapEntry.getValue(), null)),

                                           HashMap::putAll));
      });
   }

   /**
    * Takes the first non-null peer key, scanning arrays and then their peers in order; with peers
    * null and p2 in the first array it returns p2. It returns null when none exists.
    */
   private String getAnyPeerArrayKey(ManagedObjectReference arrayMgrRef,
                                     PcResult pcResult) {
      return MixedUtil.toList(pcResult.<ArrayInfo[]>tryGetProperty(arrayMgrRef, "arrayInfo"))
                      .stream()
                      .map(ArrayInfo::getPeerArray)
                      .map(peerArrayInfos -> MixedUtil.toList(peerArrayInfos))
                      .flatMap(Collection::stream)
                      .map(ArrayInfo.PeerArrayInfo::getKey)
                      .filter(Objects::nonNull)
                      .findFirst()
                      .orElse(null);
   }

   /**
    * Never fails: every failure path resolves to a tuple whose second element is null, so one
    * unresolved manager does not fail the whole batch in getArrayManagerPairs.
    */
   private Promise<Tuple2<ManagedObjectReference, ManagedObjectReference>> getArrayManagerPair(
         ManagedObjectReference arrayMgrRef,
         String peerArrayKey,
         PcResult pcResult,
         SrmServersView view) {
      ManagedObjectReference storageAdapter = pcResult.tryGetProperty(arrayMgrRef, "adapter");

      if (storageAdapter == null) {
         return Promises.resolve(new Tuple2<>(arrayMgrRef, null));
      }

      // The adapter uuid, together with the peer array key, identifies the matching manager on the
      // remote storage manager.
      StorageAdapter.Info sraInfo = pcResult.getProperty(storageAdapter, "info");

      String sraUuid = sraInfo.uuid;

      Promise<StorageManager> peerStorageManagerPromise =
            AbrUtils.getStorageManager(view, arrayMgrRef.getServerGuid(), true);
      // materialize turns a failed lookup into a result object, so it can be checked here instead
      // of failing the chain.
      return peerStorageManagerPromise.materialize().thenCompose(peerStorageManagerResult -> {
          if (!peerStorageManagerResult.isSuccessful()) {
            return Promises.resolve(new Tuple2<>(arrayMgrRef, null));
          }

          StorageManager remoteStorageManager = peerStorageManagerResult.getResult();

          FuturePromise<ManagedObjectReference> remoteManagerPromise = new FuturePromise<>();
          // findArrayManager reports its answer through the FuturePromise passed as callback,
          // which is then chained on.
          remoteStorageManager.findArrayManager(sraUuid, peerArrayKey, remoteManagerPromise);

          // A failed search is only logged at trace level, then materialized so the tuple still
          // resolves, with a null peer.
          return remoteManagerPromise.onError(error -> {
             LOGGER.trace("Peer array manager not found for the array manager [{}]", arrayMgrRef, error);
          }).materialize().thenApply(remoteManagerResult ->
             new Tuple2<>(arrayMgrRef, remoteManagerResult.isSuccessful()? remoteManagerResult.getResult() : null));
      });
   }

}
