/*
 * Collects replication issues from HMS managed objects and maps each one to an IssueInfo for the
 * REST layer. getIssues picks the source from the source VC guid. Without a guid it reads outgoing
 * issues, and also incoming ones unless the pair is a self pair. A guid matching the local VC
 * reads local outgoing issues. Any other paired guid reads outgoing issues on the pair server
 * aimed at this server. Each fetch creates a manager stub from the service content, calls it with
 * a FuturePromise, and maps the returned array through populateIssues and getIssueInfo.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v1.models.IssueInfo;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.EnumUtils;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.Issue;
import com.vmware.vim.binding.hms.PrimaryGroup;
import com.vmware.vim.binding.hms.ReplicaManager;
import com.vmware.vim.binding.hms.ReplicationIssue;
import com.vmware.vim.binding.hms.ReplicationManager;
import com.vmware.vim.binding.hms.SecondaryGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

public class IssuesProvider {

   /**
    * Prefix for the remote HMS server reference value; for a local server guid g the value becomes
    * HMSSRV- followed by g.
    */
   private static final String REMOTE_HMS_PREFIX = "HMSSRV-";

   public Promise<Collection<IssueInfo>> getIssues(HmsServer server, HmsPairSetup pairSetup, UUID sourceVcGuid) {
      HmsService service = ((HmsService) server.service());
      if (sourceVcGuid == null) {
         // A self pair reads only outgoing issues, because both sides are the same server.
         if (pairSetup.isSelfPair()) {
            return getOutgoingReplicationsIssues(pairSetup, service);
         } else {
            Promise<Collection<IssueInfo>> outReplIssuesPromise = getOutgoingReplicationsIssues(pairSetup, service);
            Promise<Collection<IssueInfo>> inReplIssuesPromise = getIncomingReplicationsIssues(pairSetup, service);
            // The two fetches run independently and are merged when both finish, outgoing issues
            // first, then incoming.
            return outReplIssuesPromise.thenCombine(inReplIssuesPromise, (outReplIssues, inReplIssues) -> {
               // populateIssues may hand back an immutable empty list, so combine into a new one
               Collection<IssueInfo> allIssues = new ArrayList<>(outReplIssues);
               allIssues.addAll(inReplIssues);
               return allIssues;
            });
         }
      } else if(!RequestValidationUtils.isVcPartOfPairing(sourceVcGuid.toString(), (PairSetup) pairSetup)) {
         return Promises.reject(RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_VC, sourceVcGuid));
      } else if (sourceVcGuid.toString().equals(server.vc().guid())) {
         return getOutgoingReplicationsIssues(pairSetup, service);
      } else {
         // The guid belongs to the peer VC, so the peer's ReplicationManager is asked for its
         // outgoing issues toward a reference of type HmsRemoteHmsServer built from this server's
         // guid, with a null server guid.
         return pairSetup.getPairServer().thenCompose(pairServer -> {
            return ((HmsService) pairServer.service()).getContent().thenApply(content -> {
               return (ReplicationManager) ((HmsService) pairServer.service()).createStub(content.getReplicationManager());
            });
         }).thenCompose(replicationManager -> {
            FuturePromise<ReplicationIssue[]> outgoingIssuesFuture = new FuturePromise<>();
            replicationManager.getOutgoingReplicationIssues(ClientUtils.createMoRef(
               "HmsRemoteHmsServer", REMOTE_HMS_PREFIX + server.guid(), null), outgoingIssuesFuture);

            return outgoingIssuesFuture;
         }).thenApply(outgoingIssues -> populateIssues(outgoingIssues, false));
      }
   }

   private Promise<Collection<IssueInfo>> getOutgoingReplicationsIssues(HmsPairSetup pairSetup, HmsService service) {
      return service.getContent().thenApply(content -> {
         return (ReplicationManager) service.createStub(content.getReplicationManager());
      }).thenCompose(replicationManager -> {
         FuturePromise<ReplicationIssue[]> outgoingIssuesFuture = new FuturePromise<>();
         // Outgoing issues are scoped to the pair server reference of this pair setup.
         replicationManager.getOutgoingReplicationIssues(pairSetup.pairServerVmomiRef(), outgoingIssuesFuture);
         return outgoingIssuesFuture;
      }).thenApply(outgoingIssues -> populateIssues(outgoingIssues, false));
   }

   private Promise<Collection<IssueInfo>> getIncomingReplicationsIssues(HmsPairSetup pairSetup, HmsService service) {
      return service.getContent().thenApply(content -> {
         return (ReplicaManager) service.createStub(content.getReplicaManager());
      }).thenCompose(replicaManager -> {
         FuturePromise<ReplicationIssue[]> incomingIssuesFuture = new FuturePromise<>();
         replicaManager.getIncomingReplicationIssues(pairSetup.pairServerVmomiRef(), incomingIssuesFuture);
         return incomingIssuesFuture;
      }).thenApply(incomingIssues -> populateIssues(incomingIssues, true));
   }

   private Collection<IssueInfo> populateIssues(ReplicationIssue[] issues, boolean incoming) {
      // Null and empty arrays both give an immutable empty list, which is why callers copy before
      // adding.
      if (issues == null || issues.length == 0) {
         return Collections.emptyList();
      }

      ArrayList<IssueInfo> result = new ArrayList<>();

      // Output keeps the order of the input array, with one IssueInfo per issue.
      for (ReplicationIssue issue : issues) {
         IssueInfo issueInfo = getIssueInfo(issue, incoming);
         result.add(issueInfo);
      }

      return result;
   }

   private IssueInfo getIssueInfo(ReplicationIssue issue, boolean isIncoming) {
      // Incoming issues point at secondary groups and outgoing ones at primary groups; only the
      // type name differs, while value and server guid come from the issue target.
      final String targetObjWsdlType = isIncoming ? ManagedObjectUtil.getTypeWsdlName(SecondaryGroup.class)
                                                  : ManagedObjectUtil.getTypeWsdlName(PrimaryGroup.class);
      IssueInfo issueInfo = new IssueInfo();
      issueInfo.setEntity( VmodlTranslator.morefToString(
            ClientUtils.createMoRef(targetObjWsdlType,
                                    issue.targetObject.getValue(),
                                    issue.targetObject.getServerGuid())
      ));
      issueInfo.setEntityName(issue.targetObjectName);
      issueInfo.setIssueType(IssueInfo.IssueTypeEnum.VRMS);
      issueInfo.setTimestamp(issue.getTriggeredTime().getTime());
      // Only a severity equal to the error name maps to ERROR; every other severity string,
      // unknown ones included, becomes WARNING.
      issueInfo.setStatus(issue.getSeverity().equals(Issue.Severity.error.name()) ? IssueInfo.StatusEnum.ERROR
                                                                                  : IssueInfo.StatusEnum.WARNING );
      // The issue type string is looked up in Group.IssueType with null as the fallback.
      Group.IssueType type = EnumUtils.tryGet(Group.IssueType.class, issue.getIssueType(), null);
      String message = null;
      // Message rules: with no type, the fault message is used if a fault exists. For
      // configurationError or replicationError it is the fault message or a localized unknown
      // error. Any other known type keeps a null message.
      if (type == null && issue.getFault() != null) {
         message = issue.getFault().getLocalizedMessage();
      } else if (type == Group.IssueType.configurationError ||
                 type == Group.IssueType.replicationError) {
         message = (issue.getFault() != null) ? issue.getFault().getLocalizedMessage()
                                              : HmsL10N.localize("issues.status.unknownError");
      }

      // The key is issues.status plus the type name. With no type it is unknownWithMessage when a
      // message exists and unknown otherwise; for example, a null type with a fault gives
      // issues.status.unknownWithMessage. The key's pattern is formatted with the target name
      // first and the message second.
      issueInfo.setDescription(String.format(
         HmsL10N.localize("issues.status." + (type != null ? type.name()
                                                           : ((message != null) ? "unknownWithMessage" : "unknown")
         )),
         issue.targetObjectName, message));
      return issueInfo;
    }
}
