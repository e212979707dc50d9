/*
 * Resolves one replication, given as the string form of a managed object reference, into a
 * ReplicationInfo through chained promises. The public method first fetches the local vCenter
 * name. It then compares the reference's server GUID with the local server and with the paired
 * server, and builds a group stub on whichever one owns it. populateReplicationInfo loads the
 * group's extended info, checks that it belongs to this pairing and decides which side is the
 * source and which is the target. getSingleReplicationInfoDetails copies the fields into the model
 * and attaches sync progress when that applies. Failures travel as rejected promises rather than
 * thrown exceptions, except for the argument checks.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v2.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v2.models.ReplicationInfo;
import com.vmware.dr.restapi.hms.v2.models.ReplicationType;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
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

public class SingleReplicationProvider {
    /**
     * Null arguments fail at once in Validate, before any remote call. The returned promise is
     * rejected with a resource-not-found error when the reference belongs to neither the local
     * server nor the paired server.
     */
    public Promise<ReplicationInfo> getSingleReplicationInfo(HmsServer server, HmsPairSetup pairSetup,
                                                             String replicationId) {
        Validate.notNull(server, "server");
        Validate.notNull(pairSetup, "pairSetup");
        Validate.notNull(replicationId, "replicationId");

        Promise<String> vcNamePromise = server.vc().getName();
        // The vCenter name is fetched first because both branches pass localVcName on. The lookup
        // of the reference runs only after the name arrives.
        return vcNamePromise.thenCompose(localVcName -> {
            ManagedObjectReference replicationRef = VmodlTranslator.stringToMoref(replicationId);

            // in case it is from the same cluster
            if (replicationRef.getServerGuid().equals(server.guid())) {
                Group group = ((HmsService) server.service()).createStub(replicationRef);
                return populateReplicationInfo(server, pairSetup, group, true,
                        server.vc().guid(), localVcName, pairSetup.pairVcGuid(), pairSetup.pairVcName());
            }

            // in case it is from the paired cluster
            if (replicationRef.getServerGuid().equals(pairSetup.pairServerGuid())) {
                // The pair server is fetched only for paired-cluster references, so the stub is
                // created on the service that owns the group.
                return pairSetup.getPairServer().thenCompose(pairServer -> {
                    Group group1 = ((HmsService) pairServer.service()).createStub(replicationRef);
                    // The arguments keep the same local/remote order as the local branch. Passing
                    // isLocal=false is what makes populateReplicationInfo flip the direction.
                    return populateReplicationInfo(server, pairSetup, group1, false,
                            server.vc().guid(), localVcName, pairSetup.pairVcGuid(), pairSetup.pairVcName());
                });
            }

            // in case none -> there are no relevant replications found.
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        });
    }

    /**
     * isLocal and the outgoing check together choose the direction. Local and outgoing, or remote
     * and incoming, make the local vCenter the source. The other two cases make the remote one the
     * source. Example: a group fetched from the paired server that isOutgoingRepl(server, ...)
     * reports as outgoing ends with the remote VC as source and the local VC as target.
     */
    private Promise<ReplicationInfo> populateReplicationInfo(HmsServer server, HmsPairSetup pairSetup, Group group,
                                                             boolean isLocal, String localVcGuid, String localVcName,
                                                             String remoteVcGuid, String remoteSiteName) {
        // Get extended group info promise
        FuturePromise<Group.ExtendedInfo> extGroupInfoPromise = new FuturePromise<>();
        // The group call completes the FuturePromise, which turns the callback result into a
        // Promise that can be chained.
        group.getExtendedInfo(extGroupInfoPromise);

        return extGroupInfoPromise.thenCompose(extGroupInfo -> {
            // This runs before any field is read, so a group from another pairing is rejected
            // instead of being returned.
            ReplicationsUtil.validateReplicationIsFromPairing(pairSetup, extGroupInfo);

            if (isLocal) {
                if (ReplicationsUtil.isOutgoingRepl(server, extGroupInfo)) {
                    return getSingleReplicationInfoDetails(group, extGroupInfo, localVcGuid, localVcName,
                            remoteVcGuid, remoteSiteName);
                } else {
                    return getSingleReplicationInfoDetails(group, extGroupInfo, remoteVcGuid, remoteSiteName,
                            localVcGuid, localVcName);
                }
            } else {
                if (ReplicationsUtil.isOutgoingRepl(server, extGroupInfo)) {
                    return getSingleReplicationInfoDetails(group, extGroupInfo, remoteVcGuid, remoteSiteName,
                            localVcGuid, localVcName);
                } else {
                    return getSingleReplicationInfoDetails(group, extGroupInfo, localVcGuid, localVcName,
                            remoteVcGuid, remoteSiteName);
                }
            }
        });
    }

    /**
     * Builds the model synchronously; only sync progress needs another remote call. vmId comes
     * from the first VM of the group, or is null when that array is empty. The replication server
     * name is null when no hbr is set.
     */
    private Promise<ReplicationInfo> getSingleReplicationInfoDetails(Group group, Group.ExtendedInfo extGroupInfo, String sourceVcGuid,
                                                                     String sourceVcName, String targetVcGuid, String targetSiteName) {

        ReplicationInfo detailsData = new ReplicationInfo();
        detailsData.setSourceSiteName(sourceVcName);
        detailsData.setTargetSiteName(targetSiteName);
        detailsData.setName(extGroupInfo.getSettings().getName());
        detailsData.setVmId(ArrayUtils.isNotEmpty(extGroupInfo.getVm()) ?
                VmodlTranslator.morefToString(extGroupInfo.getVm()[0].getVm()) : null);
        detailsData.setStatus(ReplicationsUtil.getStatus(extGroupInfo.getStatus(),
                extGroupInfo.getCurrentRpoViolation()));
        detailsData.setRpo(extGroupInfo.getSettings().getRpo());
        detailsData.setType(ReplicationType.VC_TO_VC);
        detailsData.setSourceVcId(sourceVcGuid);
        detailsData.setTargetVcId(targetVcGuid);
        detailsData.setReplicationServerName(extGroupInfo.getHbr() != null ? extGroupInfo.getHbr().getName() : null);
        detailsData.setId(VmodlTranslator.morefToString(extGroupInfo.getGroup()));

        // Extra details are merged into the same object after the base fields are filled.
        ReplicationsUtil.updateExtendedInfoDetails(detailsData, extGroupInfo);

        // Fetch sync progress if applicable; a failure is reported as a meta error
        if (ReplicationsUtil.shouldGetSyncProgress(extGroupInfo)) {
            FuturePromise<Group.ProgressInfoKeyedValue[]> progressPromise = new FuturePromise<>();
            group.getProgress(progressPromise);
            // materialize makes the progress call's outcome, success or failure, reach thenApply
            // as a value rather than rejecting the chain. Any RuntimeException from
            // getSyncProgress is recorded as a meta error on the syncProgress field, and the
            // details are still returned.
            return progressPromise.materialize().thenApply(progress -> {
                try {
                    detailsData.setSyncProgress(
                            ReplicationsUtil.getSyncProgress(progress));
                } catch (RuntimeException e) {
                    detailsData.addMetaError(
                            RestExceptionsFactory.ERROR_CODE.REPLICATION_GROUP_GET_PROGRESS_FAILED,
                            new Object[]{detailsData.getId()},
                            ExceptionUtil.getDetailedMessage(e),
                            "syncProgress");
                }
                return detailsData;
            });
        } else {
            return Promises.resolve(detailsData);
        }
    }
}
