/*
 * Resolves one replication group, given by its string id, into a ReplicationInfo without blocking.
 * The public method parses the id and compares the moref's server guid with the local and paired
 * HMS servers to choose where to create a Group stub. populateReplicationInfo fetches the group's
 * extended info and decides which VC is the source and which is the target.
 * getSingleReplicationInfoDetails copies fields into the model and, when the status allows it,
 * adds sync progress. Every step is chained on promises, so the caller gets one promise for the
 * finished model.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfo;
import com.vmware.dr.restapi.hms.v1.models.ReplicationType;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * Retrieve a replication based on its id.
 */
public class SingleReplicationProvider {
   /**
    * Gets a single replication info by its id. Returns Promise<ReplicationInfo>. Rejects with error (ResourceNotFoundException) in
    * case replication with such id is not found.
    *
    * @param server HmsServer corresponding to where the request is made
    * @param pairSetup HmsPairSetup in question between 2 HmsServer.
    * @param replicationId The moref id of replication that will be retrieved.
    * @return Returns Promise<ReplicationInfo>. Rejects with error (ResourceNotFoundException) in
    *    case replication with such id is not found.
    */
   @SuppressWarnings("unchecked")
   public Promise<ReplicationInfo> getSingleReplicationInfo(HmsServer server, HmsPairSetup pairSetup, String replicationId) {

      // These checks throw at once, before any promise exists, so null arguments fail the call
      // itself rather than producing a rejected promise.
      Validate.notNull(server, "server");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(replicationId, "replicationId");

      // The local VC name is fetched first because both server branches below pass it on as the
      // local site name.
      Promise<String> vcNamePromise = server.vc().getName();
      return vcNamePromise.thenCompose(localVcName -> {

         // The moref's server guid decides which HMS server owns the group, so the stub has to be
         // created on that server's service.
         ManagedObjectReference replicationRef = VmodlTranslator.stringToMoref(replicationId);
         if (replicationRef.getServerGuid().equals(server.guid())) {
            Group group = ((HmsService) server.service()).createStub(replicationRef);
            return populateReplicationInfo(server, pairSetup, group, true, server.vc().guid(), localVcName, pairSetup.pairVcGuid(), pairSetup.pairVcName());
         } else if (replicationRef.getServerGuid().equals(pairSetup.pairServerGuid())) {
            // The pair server is only available through a promise, so stub creation for a remote
            // group has to wait for it.
            return pairSetup.getPairServer().thenCompose(pairServer -> {
               Group group = ((HmsService) pairServer.service()).createStub(replicationRef);
               // The VC guids and names go in the same order as the local branch; only
               // isLocal=false makes populateReplicationInfo map them differently.
               return populateReplicationInfo(server, pairSetup, group, false, server.vc().guid(), localVcName, pairSetup.pairVcGuid(), pairSetup.pairVcName());
            });
         } else {
            // An id whose server guid matches neither the local nor the paired server is reported
            // as not found.
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
         }
      });
   }

   /**
    * Source and target come from combining isLocal with isOutgoingRepl. For example, isLocal=true
    * and outgoing makes the local VC the source, while isLocal=false and outgoing makes the remote
    * VC the source.
    */
   private Promise<ReplicationInfo> populateReplicationInfo(HmsServer server, HmsPairSetup pairSetup, Group group, boolean isLocal,
         String localVcGuid, String localVcName, String remoteVcGuid, String remoteSiteName) {
      FuturePromise<Group.ExtendedInfo> extGroupInfoPromise = new FuturePromise<>();
      // getExtendedInfo reports its result through the future passed in, which completes
      // extGroupInfoPromise.
      group.getExtendedInfo(extGroupInfoPromise);

      return extGroupInfoPromise.thenCompose(extGroupInfo -> {
         // The pairing check runs before any details are built from extGroupInfo.
         ReplicationsUtil.validateReplicationIsFromPairing(pairSetup, extGroupInfo);
         if (isLocal) {
            if (ReplicationsUtil.isOutgoingRepl(server, extGroupInfo)) {
               return getSingleReplicationInfoDetails(group, extGroupInfo, localVcGuid, localVcName, remoteVcGuid, remoteSiteName);
            } else {
               return getSingleReplicationInfoDetails(group, extGroupInfo, remoteVcGuid, remoteSiteName, localVcGuid, localVcName);
            }
         } else {
            if (ReplicationsUtil.isOutgoingRepl(server, extGroupInfo)) {
               return getSingleReplicationInfoDetails(group, extGroupInfo, remoteVcGuid, remoteSiteName, localVcGuid, localVcName);
            } else {
               return getSingleReplicationInfoDetails(group, extGroupInfo, localVcGuid, localVcName, remoteVcGuid, remoteSiteName);
            }
         }
      });
   }

   /**
    * The model is filled entirely from extGroupInfo, plus the VC guids and names already ordered
    * as source and target by the caller.
    */
   private Promise<ReplicationInfo> getSingleReplicationInfoDetails(Group group, Group.ExtendedInfo extGroupInfo, String sourceVcGuid,
         String sourceVcName, String targetVcGuid, String targetSiteName) {
      ReplicationInfo detailsData = new ReplicationInfo();

      detailsData.setSourceSiteName(sourceVcName);

      detailsData.setTargetSiteName(targetSiteName);

      detailsData.setName(extGroupInfo.getSettings().getName());

      // Only the first VM of the group is used, and the VM id stays null when the group has no
      // VMs.
      detailsData.setVmId(ArrayUtils.isNotEmpty(extGroupInfo.getVm()) ? VmodlTranslator.morefToString(extGroupInfo.getVm()[0].getVm()) : null);

      detailsData.setStatus(ReplicationsUtil.getStatus(extGroupInfo.getStatus(), extGroupInfo.getCurrentRpoViolation()));

      detailsData.setRpo(extGroupInfo.getSettings().getRpo());

      detailsData.setType(ReplicationType.VC_TO_VC);

      detailsData.setSourceVcId(sourceVcGuid);

      detailsData.setTargetVcId(targetVcGuid);

      // The replication server name is null when the group has no hbr assigned.
      detailsData.setReplicationServerName(extGroupInfo.getHbr() != null ? extGroupInfo.getHbr().getName() : null);

      // The id must be set before the progress branch, because the error path records
      // detailsData.getId() as its argument.
      detailsData.setId(VmodlTranslator.morefToString(extGroupInfo.getGroup()));

      // updateExtendedInfoDetails runs after the basic fields are set, so it sees and may adjust
      // them.
      ReplicationsUtil.updateExtendedInfoDetails(detailsData, extGroupInfo);

      // Make a sync progress call only if enabled by the status
      if (ReplicationsUtil.shouldGetSyncProgress(extGroupInfo)) {
         FuturePromise<Group.ProgressInfoKeyedValue[]> progressPromise = new FuturePromise<>();
         group.getProgress(progressPromise);
         // materialize lets a failed getProgress call reach the callback instead of rejecting the
         // chain, so the details are returned in every case.
         return progressPromise.materialize().thenApply(progress -> {
            try {
               detailsData.setSyncProgress(ReplicationsUtil.getSyncProgress(progress));
               return detailsData;
            } catch (RuntimeException e) {
               // If getSyncProgress throws, the failure is attached as a meta error on the
               // syncProgress field and the rest of the details are still returned.
               detailsData.addMetaError(RestExceptionsFactory.ERROR_CODE.REPLICATION_GROUP_GET_PROGRESS_FAILED, new Object[] {detailsData.getId()}, ExceptionUtil.getDetailedMessage(e),
                     "syncProgress");
               return detailsData;
            }
         });
      } else {
         // When no progress call is needed, the details are resolved at once.
         return Promises.resolve(detailsData);
      }
   }
}
