/*
 * Builds the list of replicated array pairs for one server by running a single property-collector
 * query and joining its result with a separate storage-provider call. getReplicatedArrayPairs
 * builds an object spec that walks from the service instance through the storage manager to each
 * array manager, its array pairs, their in-progress tasks and its adapter. It adds array pair and
 * task property specs to those supplied by ArrayManagersProvider. The shared query result then
 * feeds two asynchronous steps, the array-manager pairing and the set from getArrayPairs, which
 * are combined and flattened into one list of ReplicatedArrayPair models.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.ArrayManager;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPair;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.StorageProvider;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.constants.dr.storage.REPLICATED_ARRAY_PAIR;
import com.vmware.vim.constants.vim.TASK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Array pair data provider
 */
public class ArrayPairDataProvider {
   /**
    * Task info keys compared in createReplicatedArrayPairs; a pair counts as discovering devices
    * when any of its in-progress tasks carries either key.
    */
   private static final String DISCOVER_DEVICES_TASK_KEY
         = "dr.storage.ReplicatedArrayPair.discoverDevices";

   private static final String DISCOVER_LOCAL_DEVICES_TASK_KEY
      = "dr.storage.ReplicatedArrayPair.discoverLocalDevices";

   /**
    * Properties fetched for every DrStorageReplicatedArrayPair object the traversal reaches;
    * stretchedStorageSupport and taskInProgress are read per pair in createReplicatedArrayPairs.
    */
   private static final String[] ARRAY_PAIR_PROPERTIES = {
      "deviceDiscoveryStatus",
      "stretchedStorageSupport",
      "taskInProgress",
   };

   /**
    * Only the task info key is fetched, which is enough to tell device discovery tasks from any
    * other task.
    */
   private static final String[] TASK_PROPERTIES = {
      TASK.INFO_.KEY
   };

   private final SrmServersView _view;
   /**
    * Built from the same view, it supplies the array manager property specs and later pairs each
    * array manager with its peer from the shared query result.
    */
   private final ArrayManagersProvider _arrayManagersProvider;

   public ArrayPairDataProvider(SrmServersView view) {
      _view = view;
      _arrayManagersProvider = new ArrayManagersProvider(_view);
   }

   /**
    * Get replicated array pairs for array managers of the given SRM server
    * @param srmId - SRM server id
    * @return Promise with list of ReplicatedArrayPair objects
    */
   public Promise<List<ReplicatedArrayPair>> getReplicatedArrayPairs(String srmId) {
      PropertyCollector.ObjectSpec objectSpec = getServiceInstanceObjectSpec(srmId);

      // Array manager specs come first, then the array pair and task specs, so one retrieval
      // covers every object type the traversal reaches.
      List<PropertyCollector.PropertySpec> propertySpecs = getPropertySpecs(_arrayManagersProvider.getPropertySpecs());
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpec, propertySpecs.toArray(new PropertyCollector.PropertySpec[0]));

      // createResult runs only after retrieval completes, so the storage-provider query in
      // getArrayPairs also starts only then.
      return PCUtil.retrieveProperties(_view, filterSpec)
            .thenCompose(pcResult -> createResult(pcResult, _arrayManagersProvider, srmId, _view));
   }

   private PropertyCollector.ObjectSpec getServiceInstanceObjectSpec(String srmId) {
      ObjectSpecBuilder builder = new ObjectSpecBuilder(ClientUtils.createSrmMoRef(srmId), true);
      // The array manager traversal builder is kept in a variable so two branches hang off it,
      // array pair to its running tasks and the adapter; without the task branch the task refs
      // read later would have no TASK.INFO_.KEY values in the result.
      ObjectSpecBuilder.TraversalSpecBuilder traversalSpecBuilder = builder
            .traverseTo(SERVICE_INSTANCE.CONTENT_.STORAGE_MANAGER, true).traverseTo("arrayManager");
      traversalSpecBuilder.traverseTo("arrayPair").traverseTo("taskInProgress");
      traversalSpecBuilder.traverseTo("adapter");

      return builder.build();
   }

   private List<PropertyCollector.PropertySpec> getPropertySpecs(List<PropertyCollector.PropertySpec> arrayManagerPropertySpecs) {
      List<PropertyCollector.PropertySpec> result = new ArrayList<>(arrayManagerPropertySpecs);
      result.add(PCUtil.createPropertySpec("DrStorageReplicatedArrayPair", ARRAY_PAIR_PROPERTIES));
      result.add(PCUtil.createPropertySpec("Task", TASK_PROPERTIES));

      return result;
   }

   private Promise<List<ReplicatedArrayPair>> createResult(
         PcResult pcResult, ArrayManagersProvider arrayManagersProvider, String srmId, SrmServersView view) {
      // Both promises are created before combining, so the pairing and the storage-provider lookup
      // run independently and thenCombine waits for both.
      Promise<Map<ArrayManager, ArrayManager>> arrayMgrToPairArrayMgrPromise = arrayManagersProvider.getArrayManagerPairs(pcResult);
      Promise<Set<ManagedObjectReference>> arrayPairsWithDatastoreGroupsPromise = getArrayPairs(srmId, view);

      // Each map entry yields a list of pairs, or null when either manager is missing; nulls are
      // dropped and the lists flattened. Example: one entry with a null peer and one with three
      // array pairs give a list of three.
      return arrayMgrToPairArrayMgrPromise.thenCombine(
            arrayPairsWithDatastoreGroupsPromise,
            (arrayMgrToPairArrayMgr, arrayPairsWithDatastoreGroups) ->
               arrayMgrToPairArrayMgr.entrySet().stream()
                  .map(mapEntry -> createReplicatedArrayPairs(
                     mapEntry.getKey(),
                     mapEntry.getValue(),
                     pcResult,
                     arrayPairsWithDatastoreGroups))
                  .filter(Objects::nonNull)
                  .flatMap(Collection::stream)
                  .collect(Collectors.toList()));

   }

   /**
    * Returns null rather than an empty list when either manager is null, so createResult can drop
    * the entry; otherwise every arrayPair ref of the local manager becomes one model.
    */
   private List<ReplicatedArrayPair> createReplicatedArrayPairs(ArrayManager arrayManager,
                                                          ArrayManager peerArrayManager,
                                                          PcResult pcResult,
                                                          Set<ManagedObjectReference> arrayPairsWithDatastoreGroups) {
      if (arrayManager != null && peerArrayManager != null) {
         // Array pair refs come from the local manager's own arrayPair property; the peer manager
         // is only attached to each model, not queried.
         return MixedUtil.toList((ManagedObjectReference[]) pcResult.tryGetProperty(
            VmodlTranslator.stringToMoref(arrayManager.getId()), "arrayPair"))
            .stream()
            .map(replicatedArrayPairRef -> {
               String id = VmodlTranslator.morefToString(replicatedArrayPairRef);
               String storageArrayKey = (String) pcResult.getProperty(replicatedArrayPairRef, REPLICATED_ARRAY_PAIR.INFO_.KEY);
               String storageArrayName = (String) pcResult.getProperty(replicatedArrayPairRef, REPLICATED_ARRAY_PAIR.INFO_.NAME);
               String pairStorageArrayKey = (String) pcResult.getProperty(replicatedArrayPairRef, REPLICATED_ARRAY_PAIR.PEER_.ARRAY_ID);
               String pairStorageArrayName = (String) pcResult.getProperty(replicatedArrayPairRef, REPLICATED_ARRAY_PAIR.PEER_.NAME);
               // True when any task listed as in progress on the pair has one of the two discovery
               // keys; an empty task list gives false.
               boolean isDiscoverDevicesInProgress = MixedUtil.toList((ManagedObjectReference[]) pcResult.getProperty(replicatedArrayPairRef, "taskInProgress"))
                  .stream()
                  .anyMatch(taskRef -> {
                     String taskInfoKey = (String) pcResult.getProperty(taskRef, TASK.INFO_.KEY);
                     return DISCOVER_DEVICES_TASK_KEY.equals(taskInfoKey)
                           || DISCOVER_LOCAL_DEVICES_TASK_KEY.equals(taskInfoKey);
                  });
               // Membership in the set built by getArrayPairs from
               // queryUnassignedDatastoreGroupArrays; an empty set, as when no storage provider
               // exists, makes this false for every pair.
               boolean hasReplicatedDatastores = arrayPairsWithDatastoreGroups.contains(replicatedArrayPairRef);
               Boolean stretchedStorageSupported = (Boolean) pcResult.getProperty(replicatedArrayPairRef,
                     "stretchedStorageSupport");

               // A missing property is treated as false, so the model never receives null here.
               stretchedStorageSupported = stretchedStorageSupported != null && stretchedStorageSupported;

               ReplicatedArrayPair replicatedArrayPair = new ReplicatedArrayPair();
               // Missing names fall back to the array keys, e.g. a null local name with key a1
               // gives local name a1.
               replicatedArrayPair.hasReplicatedDatastores(hasReplicatedDatastores)
                  .discoveringDevices(isDiscoverDevicesInProgress)
                  .stretchedStorageSupported(stretchedStorageSupported)
                  .localArrayManager(arrayManager)
                  .remoteArrayManager(peerArrayManager)
                  .id(id)
                  .localStorageArrayKey(storageArrayKey)
                  .localStorageArrayName(storageArrayName != null ? storageArrayName : storageArrayKey)
                  .remoteStorageArrayKey(pairStorageArrayKey)
                  .remoteStorageArrayName(pairStorageArrayName != null ? pairStorageArrayName : pairStorageArrayKey);

               return replicatedArrayPair;
            })
            .collect(Collectors.toList());
      } else {
         return null;
      }
   }

   /**
    * Resolves the server's service, then its storage provider ref; with no provider the result is
    * empty, otherwise a stub runs queryUnassignedDatastoreGroupArrays and the returned refs are
    * copied into a HashSet for contains checks.
    */
   private Promise<Set<ManagedObjectReference>> getArrayPairs(String srmGuid, SrmServersView view) {
      return TopologyUtil.getSrmService(view, srmGuid, false)
            .thenCompose(srmService -> AbrUtils.getStorageProvider(view, srmService)
                  .thenCompose(storageProviderRef -> {
                     if (storageProviderRef == null) {
                        return Promises.resolve(Collections.emptySet());
                     }

                     StorageProvider storageProvider = (StorageProvider) srmService.createStub(storageProviderRef);
                     // The stub call reports its result through this promise instead of returning
                     // it.
                     FuturePromise<ManagedObjectReference[]> unassignedArrayPairsPromise = new FuturePromise<>();
                     storageProvider.queryUnassignedDatastoreGroupArrays(unassignedArrayPairsPromise);

                     return unassignedArrayPairsPromise.thenApply(unassignedArrayPairs ->
                           new HashSet<>(MixedUtil.toList(unassignedArrayPairs)));
                  })
            );
   }
}
