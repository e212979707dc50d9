/*
 * Reads the datastore groups of array-based protection: those assigned to a protection group, a
 * single one of them chosen by key, or those an array pair has not yet assigned. For an assigned
 * lookup the group's state is read first, and outside the protected-site state the peer group is
 * queried instead. Its providerDetails property then yields the datastore groups and VMs, which
 * DatastoreGroupSpecHelper turns into DatastoreGroupInfo models. Unassigned groups are queried
 * through a stub of the ABR storage provider found on the SRM server that owns the array pair.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.datastores.AssignedDatastoreGroupDataFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.datastores.DatastoreGroupSpecHelper;
import com.vmware.dr.restapi.srm.v2.handlers.groups.datastores.data.AssignedDsGroupData;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v2.models.DatastoreGroupInfo;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupType;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.StorageProvider;
import com.vmware.vim.binding.dr.storageProvider.DatastoreGroup;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatastoreGroupsProvider {

   private static final Logger LOGGER =
           LoggerFactory.getLogger(DatastoreGroupsProvider.class);

   /**
    * Passes a null key, which on the private path means all assigned groups, including the
    * non-replicated one when it exists.
    */
   public Promise<List<DatastoreGroupInfo>> getAssignedDatastoreGroupsData(ManagedObjectReference group, SrmServersView view) {
      Validate.notNull(group);
      Validate.notNull(view);

      return getAssignedDatastoreGroupsData(group, null, view);
   }

   /**
    * The key is required here because a null key would switch the private path to returning every
    * group.
    */
   public Promise<List<DatastoreGroupInfo>> getDatastoreGroupData(ManagedObjectReference group,
                                                                  String datastoreGroupKey,
                                                                  SrmServersView view) {
      Validate.notNull(group);
      Validate.notNull(datastoreGroupKey);
      Validate.notNull(view);

      return getAssignedDatastoreGroupsData(group, datastoreGroupKey, view);
   }

   /**
    * The SRM server is looked up twice by the array pair's server GUID: once for the service used
    * to create the stub and once to reach the replication manager. Both promises are joined before
    * the query runs. When includeVmsInfo is set, VM data is added to the converted groups by
    * fillVmInfo.
    */
   public Promise<List<DatastoreGroupInfo>> getUnassignedDatastoreGroups(ManagedObjectReference arrayPair,
                                                                         boolean includeVmsInfo,
                                                                         SrmServersView view) {
      Promise<SrmService> srmServicePromise = view
              .getSrmBy(arrayPair.getServerGuid())
              .thenApply(Server::service);

      Promise<ManagedObjectReference> replicationManagerPromise = view
              .getSrmBy(arrayPair.getServerGuid())
              .thenApply(Server::service)
              .thenCompose(Service::getContent)
              .thenApply(content -> content.replicationManager);

      Promise<ManagedObjectReference[]> providersPromise = replicationManagerPromise
              .thenCompose(manager -> PCUtil.retrieveProperty(view, manager, "replicationProvider"));

      return srmServicePromise.thenCombineCompose(providersPromise, (srmService, providers) -> {
         // Only the ABR provider is selected from the replication manager's providers, because
         // unassigned datastore groups are asked of the storage provider.
         ManagedObjectReference sProvider = ReplicationUtil.getProvider(ProtectionGroupType.ABR, providers);
         StorageProvider storageProvider = (StorageProvider)srmService.createStub(sProvider);

         FuturePromise<DatastoreGroup[]> futurePromise = new FuturePromise<>();
         // The query fills futurePromise asynchronously; the chain below runs when the result
         // arrives, and a null array is logged as 0 groups.
         storageProvider.queryUnassignedDatastoreGroups(arrayPair, futurePromise);

         return futurePromise
                 .thenCompose(unassignedDsGroups->{
                     LOGGER.trace("Found {} unassigned datastore groups for array pair [{}]",
                             unassignedDsGroups == null ? 0 : unassignedDsGroups.length, arrayPair);
                     return DatastoreGroupSpecHelper.createUnassignedDsGroups(unassignedDsGroups, view);
                 })
                 .thenCompose(items -> DatastoreGroupSpecHelper.fillVmInfo(items, includeVmsInfo, view));
      });
   }

   /**
    * Both the state and the peer reference are fetched in one property call, so either branch can
    * be taken without a second round trip.
    */
   private Promise<List<DatastoreGroupInfo>> getAssignedDatastoreGroupsData(ManagedObjectReference group,
                                                                        String datastoreGroupKey, SrmServersView view) {
      return PCUtil.retrieveProperties(view, group, new String[]{"state", VM_PROTECTION_GROUP.PEER_.GROUP})
              .thenCompose(pcResult -> {
                 ProtectionGroup.State state = (ProtectionGroup.State) pcResult.getProperty(group, "state");
                 boolean isInProtectedSiteState = ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state);
                 if (isInProtectedSiteState) {
                    return getAssignedDatastoreGroups(group, datastoreGroupKey, view);
                 } else {
                    // Outside the protected site state the datastore groups are read from the peer group
                    ManagedObjectReference peerGroup = (ManagedObjectReference) pcResult.getProperty(group,
                            VM_PROTECTION_GROUP.PEER_.GROUP);
                    return getAssignedDatastoreGroups(peerGroup, datastoreGroupKey, view);
                 }
              });
   }

   /**
    * A null key selects the overload that returns all groups plus the non-replicated one; any
    * other key filters down to groups with that exact key.
    */
   private Promise<List<DatastoreGroupInfo>> getAssignedDatastoreGroups(ManagedObjectReference group, String datastoreGroupKey,
                                                                        SrmServersView view) {
      Promise<GroupProtectionDetails> providerDetailsPromise = PCUtil
              .retrieveProperty(view, group, "providerDetails");
      // The providerDetails promise is passed through ExceptionUtil.checkNotAuthenticated before
      // its value is used.
      return ExceptionUtil.checkNotAuthenticated(providerDetailsPromise)
              .thenCompose(providerDetails -> datastoreGroupKey == null
                      ? getAssignedDatastoreGroups(group, view, providerDetails)
                      : getAssignedDatastoreGroup(view, providerDetails, datastoreGroupKey));
   }

   private Promise<List<DatastoreGroupInfo>> getAssignedDatastoreGroups(ManagedObjectReference group,
                                                                    SrmServersView view, GroupProtectionDetails providerDetails) {
      ManagedObjectReference array = providerDetails.array;

      DatastoreGroup[] assignedDsGroups = providerDetails.datastoreGroup;
      // Despite its name, the map's keys are the VM references from providerDetails.vm and every
      // value is true; it stays empty when vm is null.
      Map<ManagedObjectReference, Boolean> pgToProtectedMap = new HashMap<>();
      if (providerDetails.vm != null) {
         for (ManagedObjectReference vm : providerDetails.vm) {
            pgToProtectedMap.put(vm, true);
         }
      }
      AssignedDsGroupData assignedDsGroupData =
              new AssignedDatastoreGroupDataFactory(providerDetails, pgToProtectedMap).create();
      LOGGER.info("Found {} assigned datastore groups for protection group [{}]",
              assignedDsGroups == null ? 0 : assignedDsGroups.length, group.getValue());
      Promise<List<DatastoreGroupInfo>> dsGroupsPromise =
              DatastoreGroupSpecHelper.createAssignedDsGroups(assignedDsGroups, view, assignedDsGroupData, pgToProtectedMap);
      // The non-replicated spec is built from the same factory data and may be null, in which case
      // only the assigned groups are returned.
      DatastoreGroupInfo notReplicatedDsGroupSpec = DatastoreGroupSpecHelper.getNotReplicatedDsGroupSpec(assignedDsGroupData, array);

      return dsGroupsPromise.thenApply(result -> {
         if (notReplicatedDsGroupSpec == null) {
            return result;
         }
         int datastoreCount = notReplicatedDsGroupSpec.getDatastores() == null
                 ? 0 : notReplicatedDsGroupSpec.getDatastores().size();
         int rdmCount = notReplicatedDsGroupSpec.getRdmKeys() == null
                 ? 0 : notReplicatedDsGroupSpec.getRdmKeys().size();
         // The helper's result is copied before the non-replicated group is appended, so its list
         // is never changed; that group always ends up last.
         List<DatastoreGroupInfo> datastoreGroups = new ArrayList<>(result);
         LOGGER.info("Found non-replicated datastore group with {} datastores and {} rdms",
                 datastoreCount, rdmCount);
         datastoreGroups.add(notReplicatedDsGroupSpec);
         return datastoreGroups;
      });
   }

   private Promise<List<DatastoreGroupInfo>> getAssignedDatastoreGroup(SrmServersView view,
                                                                       GroupProtectionDetails providerDetails,
                                                                       String datastoreGroupKey) {
      // Keeps only groups whose key equals datastoreGroupKey, so an unknown key yields an empty
      // array and no non-replicated group is added on this path.
      DatastoreGroup[] assignedDsGroups = providerDetails.datastoreGroup == null
              ? new DatastoreGroup[0]
              : Arrays.stream(providerDetails.datastoreGroup)
              .filter(dsGroup -> dsGroup.key.equals(datastoreGroupKey))
              .toArray(DatastoreGroup[]::new);

      // Same VM map and factory data as the all-groups path, so one group gets the same details as
      // it would in the full listing.
      Map<ManagedObjectReference, Boolean> pgToProtectedMap = new HashMap<>();
      if (providerDetails.vm != null) {
         for (ManagedObjectReference vm : providerDetails.vm) {
            pgToProtectedMap.put(vm, true);
         }
      }
      AssignedDsGroupData assignedDsGroupData =
              new AssignedDatastoreGroupDataFactory(providerDetails, pgToProtectedMap).create();
      return DatastoreGroupSpecHelper.createAssignedDsGroups(assignedDsGroups, view, assignedDsGroupData, pgToProtectedMap);
   }

}
