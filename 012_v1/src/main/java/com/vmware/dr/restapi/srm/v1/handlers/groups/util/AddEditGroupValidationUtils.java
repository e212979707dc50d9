/*
 * Validates a protection group create or edit request for each replication type before it is
 * applied. validateRequest picks the ABR, HBR or VVOL branch and rejects at once when that type's
 * section of the spec is missing. Otherwise it chains property-collector or provider queries that
 * throw bad-request exceptions inside the promise when the objects are outside the protected VC,
 * the array pair or the fault domain. The returned promise resolves to null when every check
 * passes.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.util;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.VvolReplicationGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.AbrProtectionGroupSpec;
import com.vmware.dr.restapi.srm.v1.models.HbrProtectionGroupSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupData;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.storage.ReplicatedDatastore;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;

/**
 * Static helpers only; no state is kept between calls.
 */
public class AddEditGroupValidationUtils {
   /**
    * @param protectedVcGuid - Bidirectional VCs GUID or Protected VC GUID.
    * @param protectionGroupType - ABR/HBR/VVOL Protection Group.
    * @param editSpec - request params.
    * @param pairSetup - SRM servers pairing.
    * @param view - SRM servers view.
    * @param existingGroupRef - the group being edited, or null for a new group.
    * @return a promise that fails if the request is invalid.
    */
   public static Promise<Void> validateRequest(UUID protectedVcGuid,
         ProtectionGroupType protectionGroupType, ProtectionGroupEditSpec editSpec,
         SrmPairSetup pairSetup, SrmServersView view, final ManagedObjectReference existingGroupRef) {

      // Most failures reach the caller as a failed promise, either through Promises.reject or
      // through an exception thrown inside a later stage.
      switch (protectionGroupType) {
      case ABR: {
         AbrProtectionGroupSpec abrSpec = editSpec.getAbrSpec();
         if (abrSpec == null) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.INVALID_CREATE_PG_MISSING_ABR_SPEC));
         }
         // Array pair membership is checked synchronously, before any remote query, so a pair
         // outside the pairing fails without contacting the servers.
         if (!ValidationUtils.isObjectPartOfPairing(
               VmodlTranslator.stringToMoref(abrSpec.getReplicatedArrayPair()), pairSetup)) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.CREATE_PG_REPLICATED_ARRAY_PAIR_NOT_IN_PAIRING));
         }
         if (CollectionUtils.isEmpty(abrSpec.getDatastores())) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.CREATE_PG_NO_DATASTORE));
         }
         // Collecting into a set drops repeated datastore strings, so each datastore is checked
         // once.
         Set<ManagedObjectReference> datastoreRefs = abrSpec.getDatastores().stream()
               .map(VmodlTranslator::stringToMoref).collect(Collectors.toSet());
         ManagedObjectReference arrayPairRef =
               VmodlTranslator.stringToMoref(abrSpec.getReplicatedArrayPair());
         // Datastores must first belong to the protected VC; the replication check against the
         // array pair runs only after that stage succeeds.
         return ValidationUtils
               .areObjectsPartOfServer(datastoreRefs, protectedVcGuid.toString(), view)
               .thenApply(validationResult -> {
                  if (!validationResult) {
                     throw RestExceptionsFactory.getBadRequestException(
                           RestExceptionsFactory.ERROR_CODE.CREATE_PG_DATASTORES_NOT_ON_PROTECTED_VC);
                  }
                  return null;
               }).thenCompose(aVoid -> verifyDatastoresAreReplicatedByArrayPair(datastoreRefs,
                     arrayPairRef, view));
      }
      case HBR: {
         HbrProtectionGroupSpec hbrSpec = editSpec.getHbrSpec();
         if (hbrSpec == null) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.INVALID_CREATE_PG_MISSING_HBR_SPEC));
         }
         // This branch has no emptiness check of its own, so an empty VM set goes straight to
         // areObjectsPartOfServer.
         Set<ManagedObjectReference> vmRefs = hbrSpec.getVms().stream()
               .map(VmodlTranslator::stringToMoref).collect(Collectors.toSet());
         return ValidationUtils.areObjectsPartOfServer(vmRefs, protectedVcGuid.toString(), view)
               .thenApply(validationResult -> {
                  if (!validationResult) {
                     throw RestExceptionsFactory.getBadRequestException(
                           RestExceptionsFactory.ERROR_CODE.CREATE_PG_VMS_NOT_ON_PROTECTED_VC);
                  }
                  return null;
               });
      }
      case VVOL: {
         if (editSpec.getVvolSpec() == null) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.INVALID_CREATE_PG_MISSING_VVOL_SPEC));
         }
         final List<VvolReplicationGroupData> replicationGroups =
               editSpec.getVvolSpec().getReplicationGroups();

         // Unlike ABR, a null or empty replication group list is accepted and resolves at once.
         if (CollectionUtils.isEmpty(replicationGroups)) {
            return Promises.resolve(null);
         }

         // The first group's fault domain is the reference that every other group must match.
         final String firstFaultDomainId = replicationGroups.get(0).getFaultDomainId();

         // This call throws synchronously, so a mixed-domain request leaves validateRequest as an
         // exception rather than as a rejected promise.
         verifySingleDomainInGroups(firstFaultDomainId, replicationGroups);

         // Device group ids are deduplicated before the domain check.
         final Collection<String> replicationGroupDevices =
               replicationGroups.stream().map(VvolReplicationGroupData::getDeviceGroupId)
                     .collect(Collectors.toSet());

         return verifyReplicationGroupDevicesArePartOfDomain(firstFaultDomainId,
               replicationGroupDevices, protectedVcGuid.toString(), pairSetup, view,
               existingGroupRef);
      }
      default: {
         // Any type other than the three handled throws at once instead of returning a rejected
         // promise.
         throw new UnsupportedOperationException();
      }
      }
   }

   private static Promise<Void> verifyDatastoresAreReplicatedByArrayPair(
         Collection<ManagedObjectReference> datastoreRefs, ManagedObjectReference arrayPairRef,
         SrmServersView view) {
      // Reads the array pair's replicatedDatastore property and reduces it to the set of datastore
      // references that the pair replicates.
      return PCUtil.retrieveProperties(view, arrayPairRef, new String[] {"replicatedDatastore"})
            .thenApply(localPcResult -> {
               ReplicatedDatastore[] replicatedDatastores =
                     localPcResult.tryGetProperty(arrayPairRef, "replicatedDatastore");
               Collection<ManagedObjectReference> datastoreRefsForArrayPair =
                     MixedUtil.toList(replicatedDatastores).stream()
                           .map(ReplicatedDatastore::getDatastore).collect(Collectors.toSet());
               // A datastore missing from that set throws inside the stage, failing the promise
               // with both references in the error; for example, requesting {ds-1, ds-2} from a
               // pair that replicates {ds-1} fails on ds-2.
               datastoreRefs.stream()
                     .filter(datastoreRef -> !datastoreRefsForArrayPair.contains(datastoreRef))
                     .forEach(datastoreRef -> {
                        throw RestExceptionsFactory.getBadRequestException(
                              RestExceptionsFactory.ERROR_CODE.INVALID_ABR_SPEC_DATASTORE_NOT_REPLICATED_BY_ARRAY_PAIR,
                              VmodlTranslator.morefToString(datastoreRef),
                              VmodlTranslator.morefToString(arrayPairRef));
                     });
               return null;
            });
   }

   private static void verifySingleDomainInGroups(String faultDomainId,
         List<VvolReplicationGroupData> replicationGroups) {
      // Null ids are skipped, so [fd1, null] passes and [fd1, fd2] fails; if the first id is
      // itself null, any later non-null id counts as a mismatch.
      boolean isMoreFaultDomains = replicationGroups.stream()
            .map(VvolReplicationGroupData::getFaultDomainId).filter(Objects::nonNull)
            .anyMatch(indexFaultDomainId -> !indexFaultDomainId.equals(faultDomainId));

      if (isMoreFaultDomains) {
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.INVALID_VVOL_SPEC_MIXED_REPLICATION_GROUPS);
      }
   }

   private static Promise<Void> verifyReplicationGroupDevicesArePartOfDomain(
         String faultDomainId, Collection<String> groupDeviceIds, String protectedVcGuid,
         SrmPairSetup pairSetup, SrmServersView view,
         final ManagedObjectReference existingGroupRef) {
      // When the protected site is local, the unassigned groups are queried on this SRM server;
      // otherwise they are queried on the paired server's GUID.
      final String srmGuid = ProtectionGroupUtil.isProtectedSiteLocal(protectedVcGuid, pairSetup)
            ? pairSetup.server().guid()
            : pairSetup.pairServerGuid();
      final Promise<List<VvolReplicationGroupInfo>> unassignedReplicationGroupsPromise =
            VvolReplicationGroupsProvider.getUnassignedReplicationGroups(view,
                  ClientUtils.createSrmMoRef(srmGuid), faultDomainId);

      // If the group exists let's get the group details to see if the devices are assigned to the
      // group. If the group doesn't exist we can simply skip this call.
      final Promise<List<VvolReplicationGroupInfo>> assignedReplicationGroupsPromise =
            existingGroupRef != null
                  ? VvolReplicationGroupsProvider.getReplicationGroups(existingGroupRef, view)
                  : Promises.resolve(Collections.emptyList());

      // Both queries run independently and are then joined; the valid device ids are the union of
      // the unassigned groups and the groups already in the edited group, so an edit can keep its
      // current groups.
      return unassignedReplicationGroupsPromise
            .thenCombine(assignedReplicationGroupsPromise, (unassignedReplGroups, assignedReplGroups) -> {
               final Collection<String> groupDeviceIdsForDomain =
                     Stream
                           .of(unassignedReplGroups, assignedReplGroups)
                           .flatMap(List::stream)
                           .map(VvolReplicationGroupInfo::getReplicationGroupInfo)
                           .map(VvolReplicationGroupData::getDeviceGroupId)
                           .collect(Collectors.toSet());

               // Example: requesting {dg1, dg3} when the union is {dg1, dg2} throws for dg3 and
               // names it together with the fault domain.
               groupDeviceIds.stream()
                     .filter(groupDeviceId -> !groupDeviceIdsForDomain.contains(groupDeviceId))
                     .forEach(groupDeviceId -> {
                        throw RestExceptionsFactory.getBadRequestException(
                              RestExceptionsFactory.ERROR_CODE.INVALID_VVOL_SPEC_DEVICE_GROUP_NOT_PART_OF_FAULT_DOMAIN,
                              groupDeviceId, faultDomainId);
                     });

               // Returning null completes the Promise<Void> when all devices are found.
               return null;
            });
   }
}
