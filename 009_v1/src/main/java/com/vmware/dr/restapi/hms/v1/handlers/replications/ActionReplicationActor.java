/*
 * Runs one replication action (pause, resume, unconfigure, destroy or sync) on every group
 * reference in a config and returns one Task per group. handleAction drives a stream pipeline:
 * each group reference becomes a ReplicationInfo, which is filled with extended info and
 * direction, validated, and given its first VM. For sync it also gets that VM's power state, and
 * SYNC is then narrowed to online or offline sync. performAction may log in to the remote HMS,
 * picks which HMS's group stub to call, may clear the retain-disks flag for older HMS versions,
 * invokes the call and turns the returned task reference into a Task model. ReplicationInfo is the
 * mutable record that each step reads and writes, so the order of the steps matters.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import static com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil.groupExists;
import static com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil.isRoboReplication;
import static com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil.validateReplicationActionIsAvailable;
import static com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil.validateReplicationIsFromPairing;
import static com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.getBadRequestException;
import static com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.getForbiddenErrorException;
import static com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.getInternalServerErrorException;
import static com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.getResourceNotFoundException;
import static com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject;

import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationAvailabilityHelper.ReplicationAction;
import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v1.models.CompoundReplicationStatus;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.TaskUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.ERROR_CODE;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.HmsTask;
import com.vmware.vim.binding.hms.VirtualMachineExtendedInfo;
import com.vmware.vim.binding.hms.version.internal.version14;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;
import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ActionReplicationActor is responsible for performing actions on replication groups defined in ReplicationActionsConfig.
 */
public class ActionReplicationActor {

   private static final Logger LOGGER = LoggerFactory.getLogger(ActionReplicationActor.class);

   private final ReplicationActionsConfig _replicationConfig;
   private final HmsPairSetup _pairSetup;
   private final HmsServer _hmsServer;
   /**
    * Read once from pairSetup here and later passed to validateReplicationIsFromPairing together
    * with this HMS's GUID.
    */
   private final String _pairServerGuid;
   private final HmsServersView _view;

   /**
    * Each null argument is rejected at once with Validate's IllegalArgumentException, so the
    * methods below use the fields without null checks.
    */
   ActionReplicationActor(
         ReplicationActionsConfig replicationConfig,
         HmsServer hmsServer,
         HmsPairSetup pairSetup,
         HmsServersView view) {
      Validate.notNull(replicationConfig, "replicationConfig");
      Validate.notNull(hmsServer, "hmsServer");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");
      _replicationConfig = replicationConfig;
      _hmsServer = hmsServer;
      _pairSetup = pairSetup;
      _view = view;
      _pairServerGuid = pairSetup.pairServerGuid();
   }

   Promise<DrDataList<Task>> handleResumeAction() {
      return handleAction(ReplicationAction.RESUME);
   }

   Promise<DrDataList<Task>> handlePauseAction() {
      return handleAction(ReplicationAction.PAUSE);
   }

   Promise<DrDataList<Task>> handleDestroyAction() {
      return handleAction(ReplicationAction.DESTROY);
   }

   /**
    * Unconfigure is carried as REMOVE, which executeAction turns into an unconfigure call that
    * passes the retain-disks flag.
    */
   Promise<DrDataList<Task>> handleUnconfigureAction() {
      return handleAction(ReplicationAction.REMOVE);
   }

   /**
    * SYNC is never executed as such; updateReplicationAction replaces it with ONLINE_SYNC or
    * OFFLINE_SYNC, depending on whether the group's first VM is powered on.
    */
   Promise<DrDataList<Task>> handleSyncAction() {
      return handleAction(ReplicationAction.SYNC);
   }

   /**
    * The pair server promise only gates the work: its value is ignored, and the group references
    * are streamed after it completes. Every ReplicationInfo takes the same retain flag from the
    * config, so all groups in one request share it. The Tasks are gathered into one list and
    * wrapped in a DrDataList.
    */
   private Promise<DrDataList<Task>> handleAction(ReplicationAction replicationAction) {
      return _pairSetup.getPairServer()
         .toStream()
         .flatMap(unused -> Streams.from(_replicationConfig.getGroupRefs()))
         .map(groupRef -> new ReplicationInfo(groupRef, replicationAction, _replicationConfig.isRetainReplicaDisks()))
         .flatMap(replicationInfo -> Promises.resolve(this)
            .thenCompose(unused -> ReplicationsUtil.getGroupExtendedInfo(replicationInfo.getGroupRef(), _hmsServer.service()))
            .thenApply(groupExtInfo -> {
               replicationInfo.setGroupExtInfo(groupExtInfo);
               // A group counts as outgoing when the server GUID on its reference equals, ignoring
               // case, the source site UUID in its extended info. For example, a ref on server
               // "abc" with source "ABC" is outgoing, and any other source makes it incoming. The
               // flag later picks the target HMS, the destroy rule and the not-found error.
               boolean isOutgoingReplication = StringUtils.equalsIgnoreCase(replicationInfo.getGroupRef().getServerGuid(), groupExtInfo.getSourceSiteUuid());
               replicationInfo.setOutgoing(isOutgoingReplication);
               return replicationInfo;
            }))
         .map(this::validateReplicationRequest)
         .map(this::setReplicationVm)
         .flatMap(this::setVmRunningState)
         .map(this::updateReplicationAction)
         .flatMap(this::performAction)
         .collect()
         .thenApply(DrDataList::new);
   }

   /**
    * Problems are thrown as REST exceptions instead of being returned, so an invalid group never
    * reaches the login or action calls further down the pipeline.
    */
   private ReplicationInfo validateReplicationRequest(ReplicationInfo replicationInfo) {
      // Validate if Replication status is valid for requested action
      Group.ExtendedInfo extendedInfo = replicationInfo.getGroupExtInfo();
      // The raw status and the current RPO violation are combined into one compound status, and
      // only its status part is checked against the requested action.
      CompoundReplicationStatus replicationStatus = ReplicationsUtil.getStatus(extendedInfo.getStatus(), extendedInfo.getCurrentRpoViolation());
      ReplicationAction replicationAction = replicationInfo.getReplicationAction();
      validateReplicationActionIsAvailable(replicationAction, replicationStatus.getStatus());

      // Validate if replication configuration corresponds to DR pairing
      validateReplicationIsFromPairing(_hmsServer.guid(), _pairServerGuid, extendedInfo);

      // Destroy has two extra rules: an outgoing group may not keep its replica disks, and a ROBO
      // replication cannot be destroyed at all. An incoming group may still be destroyed with the
      // retain flag set.
      if (replicationAction == ReplicationAction.DESTROY) {
         // Check that the destroy operation requested on outgoing ("out" replication) is without "retainReplicaDisk" flag active
         if (replicationInfo.isOutgoing() && Boolean.TRUE.equals(replicationInfo.isRetainReplicaDisks())) {
            LOGGER.warn("Destroy operation with active retain replica disks on outgoing replication ''{}'' is forbidden.", replicationInfo.getGroupRef().getValue());
            throw getBadRequestException(ERROR_CODE.UNSUPPORTED_RETAIN_REPLICA_DISK_PARAM);
         }

         // Validate that destroy operation isn't requested on ROBO replication
         if (isRoboReplication(extendedInfo)) {
            LOGGER.warn("Destroy operation on ROBO replication ''{}'' is forbidden.", replicationInfo.getGroupRef().getValue());
            throw getBadRequestException(ERROR_CODE.UNSUPPORTED_DESTROY_ROBO_REQUEST);
         }
      }

      return replicationInfo;
   }

   /**
    * Only the first VM listed in the group is used. If the group lists none, the VM ref stays
    * null.
    */
   private ReplicationInfo setReplicationVm(ReplicationInfo replicationInfo) {
      VirtualMachineExtendedInfo[] vmInfos = replicationInfo.getGroupExtInfo().getVm();
      if (ArrayUtils.isNotEmpty(vmInfos)) {
         replicationInfo.setVmRef(vmInfos[0].getVm());
      }
      return replicationInfo;
   }

   /**
    * Only SYNC needs the power state. Every other action passes through unchanged, leaving
    * vmRunning false. For SYNC, runtime.powerState of the VM chosen earlier is read through the
    * property collector.
    */
   private Promise<ReplicationInfo> setVmRunningState(ReplicationInfo replicationInfo) {
      if (replicationInfo.getReplicationAction() != ReplicationAction.SYNC) {
         return Promises.resolve(replicationInfo);
      }

      return PCUtil.retrieveProperties(_view, replicationInfo.getVmRef(), new String[]{VIRTUAL_MACHINE.RUNTIME_.POWER_STATE})
         .thenApply(pcResult -> {
            VirtualMachine.PowerState powerState = (VirtualMachine.PowerState) pcResult.getProperty(replicationInfo.getVmRef(), VIRTUAL_MACHINE.RUNTIME_.POWER_STATE);
            // Any state other than poweredOn, including a missing property value, counts as not
            // running and leads to an offline sync.
            replicationInfo.setVmRunning(VirtualMachine.PowerState.poweredOn.equals(powerState));
            return replicationInfo;
         });
   }

   /**
    * For example, SYNC on a poweredOn VM becomes ONLINE_SYNC, and on a poweredOff or suspended VM
    * it becomes OFFLINE_SYNC. Every other action keeps its value.
    */
   private ReplicationInfo updateReplicationAction(ReplicationInfo replicationInfo) {
      if (replicationInfo.getReplicationAction() == ReplicationAction.SYNC) {
         replicationInfo.setReplicationAction(replicationInfo.isVmRunning() ? ReplicationAction.ONLINE_SYNC : ReplicationAction.OFFLINE_SYNC);
      }
      return replicationInfo;
   }

   private Promise<Task> performAction(ReplicationInfo replicationInfo) {
      ReplicationAction replicationAction = replicationInfo.getReplicationAction();
      // Only pause, resume and remove log in to the remote HMS. Destroy and both syncs skip the
      // login. The login goes through the HMS of the group's source site and targets the
      // destination site UUID.
      boolean loginToRemote = replicationAction != ReplicationAction.DESTROY
         && replicationAction != ReplicationAction.OFFLINE_SYNC
         && replicationAction != ReplicationAction.ONLINE_SYNC;
      // An already resolved null promise lets the chain below stay the same whether or not a login
      // happens.
      Promise<ManagedObjectReference> loginPromise = Promises.resolve(null);
      if (loginToRemote) {
         Group.ExtendedInfo groupExtInfo = replicationInfo.getGroupExtInfo();
         loginPromise = _view.getHmsBy(groupExtInfo.getSourceSiteUuid())
            .thenCompose(sourceSiteHms -> TopologyUtil.loginRemoteHms(sourceSiteHms, groupExtInfo.getDestinationSiteUuid()));
      }
      // The target group is chosen only after any login has completed, and the action then runs on
      // that group.
      return loginPromise
         .thenCompose(unused -> getActionTargetGroup(replicationInfo))
         .thenCompose(actionTargetGroup -> executeAction(replicationInfo, actionTargetGroup));
   }

   /**
    * Perform the action either on the source site configuration of HMS or destination site
    */
   private Promise<Group> getActionTargetGroup(ReplicationInfo replicationInfo) {
      // For example, an incoming pause is sent to the peer group on the peer's HMS, while an
      // incoming destroy and any outgoing action stay on this HMS with the original group ref.
      boolean usePeerGroup = !replicationInfo.isOutgoing()
         && replicationInfo.getReplicationAction() != ReplicationAction.DESTROY;
      if (usePeerGroup) {
         // For incoming replications (other than destroy) use the "peer" group on its own HMS
         return Promises.resolve(replicationInfo.getGroupExtInfo().getPeer())
            .thenCompose(peerGroupRef -> _view.getHmsBy(peerGroupRef.getServerGuid())
               .thenApply(Server::service)
               .thenCompose(actionTargetHmsService -> clearFlagForIncompatibleVersion(actionTargetHmsService, replicationInfo)
                  .thenApply(unused -> (Group)actionTargetHmsService.createStub(peerGroupRef))));
      } else {
         // For outgoing replications or a destroy action, run it on "this" HMS
         return clearFlagForIncompatibleVersion(_hmsServer.service(), replicationInfo)
            .thenApply(unused -> (Group)_hmsServer.service().createStub(replicationInfo.getGroupRef()));
      }
   }

   /**
    * The retain flag is set to null when the target HMS version is not compatible with version14,
    * so unconfigure and destroy then pass null instead of true or false. Otherwise the flag is
    * left as it is. The check uses the HMS the action will run on, which is the peer's HMS for
    * incoming non-destroy actions. It must finish before executeAction reads the flag. If the
    * version14 lookup gives null, Validate throws before any call is made.
    */
   private Promise<Void> clearFlagForIncompatibleVersion(HmsService actionTargetHmsService, ReplicationInfo replicationInfo) {
      VmodlVersion v14 = VersionUtils.getHmsVmodlVersion(version14.class);
      Validate.notNull(v14, "hms version14");
      return actionTargetHmsService.getVersion()
            .thenApply(currentVer -> {

               if (!currentVer.isCompatible(v14)) {
                  replicationInfo.setRetainReplicaDisks(null);
               }
               return null;
            });
   }

   /**
    * Helper method for performAction to trigger the action on the Managed HMS server
    */
   private Promise<Task> executeAction(ReplicationInfo replicationInfo, Group actionTargetGroup) {
      ManagedObjectReference groupRef = replicationInfo.getGroupRef();
      ReplicationAction replicationAction = replicationInfo.getReplicationAction();
      // The group's asynchronous call gets this promise as its callback, and the promise completes
      // with the task reference or the fault.
      FuturePromise<ManagedObjectReference> fp = new FuturePromise<>();
      // SYNC has no case because it was already replaced. Any action without a case is rejected as
      // an internal error, and no remote call is made.
      switch (replicationAction) {
         case PAUSE:
            LOGGER.trace("Attempting to pause replication of VM: {}", groupRef);
            actionTargetGroup.pause(fp);
            break;
         case RESUME:
            LOGGER.trace("Attempting to resume replication of VM: {}", groupRef);
            actionTargetGroup.resume(fp);
            break;
         case REMOVE:
            LOGGER.trace("Attempting to remove replication of VM: {}", groupRef);
            actionTargetGroup.unconfigure(replicationInfo.isRetainReplicaDisks(), fp);
            break;
         case DESTROY:
            LOGGER.trace("Attempting to force stop replication of VM: {}", groupRef);
            actionTargetGroup.destroy(replicationInfo.isRetainReplicaDisks(), fp);
            break;
         case ONLINE_SYNC:
            LOGGER.trace("Attempting to sync replication of VM: {}", groupRef);
            actionTargetGroup.onlineSync(fp);
            break;
         case OFFLINE_SYNC:
            LOGGER.trace("Attempting to sync replication of VM: {}", groupRef);
            // Offline sync passes null as its first argument; online sync takes only the callback.
            actionTargetGroup.offlineSync(null, fp);
            break;
         default:
            return Promises.reject(
               getInternalServerErrorException(
                  ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR,
                  "Replication action " + replicationAction + " is not recognized."));
      }
      // materialize turns both success and failure into a PromiseResult so that analyzeResult can
      // map the faults. The task belongs to the HMS that owns the target group, so that HMS is
      // looked up by the group ref's server GUID. Its VC service is used to read the task info,
      // which is then translated into the Task model.
      return fp
         .materialize()
         .thenCompose(result -> analyzeResult(result, actionTargetGroup._getRef(), replicationInfo.isOutgoing()))
         .thenCompose(morTask -> _view.getHmsBy(actionTargetGroup._getRef().getServerGuid())
            .thenCompose(hmsServer -> TaskUtils.getHmsTaskInfo(
               (HmsTask) hmsServer.service().createStub(morTask),
                  hmsServer.vc().service())))
          .thenApply(VmodlTranslator::getTask);
   }

   /**
    * The ref passed in is the target group's ref, which is the peer's ref for incoming non-destroy
    * actions. NotAuthenticated becomes an invalid HMS session error. ManagedObjectNotFound starts
    * a check on whether the group still exists. If it does, the fault is reported as forbidden
    * with the original message. If it does not, an outgoing group gets a not-found error and an
    * incoming group an internal error. Any other fault is passed on unchanged.
    */
   private Promise<ManagedObjectReference> analyzeResult(
         PromiseResult<ManagedObjectReference> result,
         ManagedObjectReference sourceSiteGroupRef,
         boolean isOutgoingReplication) {
      if (result.isSuccessful()) {
         return Promises.resolve(result.getResult());
      }
      if (result.getError() instanceof NotAuthenticated) {
         return Promises.reject(getInternalServerErrorException(ERROR_CODE.INVALID_SESSION_HMS));
      }
      if (result.getError() instanceof ManagedObjectNotFound) {
         return groupExists(sourceSiteGroupRef, _view)
            .thenApply(existenceData -> {
               if (existenceData) {
                  throw getForbiddenErrorException(ERROR_CODE.GENERAL_FORBIDDEN_RESOURCE, result.getError().getMessage());
               } else {
                  if (isOutgoingReplication) {
                     throw getResourceNotFoundException(HmsL10N.localize("replicationError.outgoingReplication.config.not.found", sourceSiteGroupRef.getValue()));
                  } else {
                     throw getInternalServerErrorException(ERROR_CODE.NOT_FOUND_IN_REPLICATION_CONFIG, sourceSiteGroupRef.getValue());
                  }
               }
            });
      } else {
         return Promises.reject(result.getError());
      }
   }

   // ------------------------------------------------------------------------
   // Inner helper classes
   // ------------------------------------------------------------------------

   static class ReplicationActionsConfig {
      /**
       * Holds the group references to act on. The constructor adds exactly one, and getGroupRefs
       * returns a read-only view of them.
       */
      private final List<ManagedObjectReference> _groupRefs = new ArrayList<>();
      /**
       * Defaults to false until set. handleAction copies it into every ReplicationInfo it creates.
       */
      private boolean _retainReplicaDisks;

      ReplicationActionsConfig(ManagedObjectReference groupRef) {
         _groupRefs.add(groupRef);
      }

      List<ManagedObjectReference> getGroupRefs() {
         return Collections.unmodifiableList(_groupRefs);
      }

      void setRetainReplicaDisks(boolean retainReplicaDisks) {
         _retainReplicaDisks = retainReplicaDisks;
      }

      boolean isRetainReplicaDisks() {
         return _retainReplicaDisks;
      }

      @Override
      public String toString() {
         // Each member is put on its own indented line between the braces.
         return "ReplicationActionsConfig {" +
            StringUtil.indent("\n" + toStringMemberObject("_groupRefs = ", _groupRefs), false) + "," +
            StringUtil.indent("\n" + toStringMemberObject("_retainReplicaDisks = ", _retainReplicaDisks), false) + "\n" +
            "}";
      }
   }

   /**
    * Per-group state carried through the pipeline. Fields start empty or with the requested
    * values, and each step sets a field that a later step reads, so they stay mutable.
    */
   private static class ReplicationInfo {
      private ManagedObjectReference _groupRef;
      private Group.ExtendedInfo _groupExtInfo;
      private boolean _outgoing;
      /**
       * Starts as the requested action. updateReplicationAction may later replace SYNC with
       * ONLINE_SYNC or OFFLINE_SYNC.
       */
      private ReplicationAction _replicationAction;
      /**
       * Boxed so that clearFlagForIncompatibleVersion can set it to null. It starts from the
       * config's primitive value, so it is never null before that step.
       */
      private Boolean _retainReplicaDisks;
      private ManagedObjectReference _vmRef;
      /**
       * Stays false unless the action was SYNC and the VM was found to be poweredOn.
       */
      private boolean _vmRunning;

      ReplicationInfo(
            ManagedObjectReference groupRef,
            ReplicationAction replicationAction,
            Boolean retainReplicaDisks) {
         _groupRef = groupRef;
         _replicationAction = replicationAction;
         _retainReplicaDisks = retainReplicaDisks;
      }

      ManagedObjectReference getGroupRef() {
         return _groupRef;
      }

      void setGroupExtInfo(Group.ExtendedInfo groupExtInfo) {
         _groupExtInfo = groupExtInfo;
      }

      Group.ExtendedInfo getGroupExtInfo() {
         return _groupExtInfo;
      }

      void setOutgoing(boolean outgoing) {
         _outgoing = outgoing;
      }

      boolean isOutgoing() {
         return _outgoing;
      }

      void setReplicationAction(ReplicationAction replicationAction) {
         _replicationAction = replicationAction;
      }

      ReplicationAction getReplicationAction() {
         return _replicationAction;
      }

      void setVmRef(ManagedObjectReference vmRef) {
         _vmRef = vmRef;
      }

      ManagedObjectReference getVmRef() {
         return _vmRef;
      }

      void setVmRunning(boolean isVmRunning) {
         _vmRunning = isVmRunning;
      }

      boolean isVmRunning() {
         return _vmRunning;
      }

      void setRetainReplicaDisks(Boolean retainReplicaDisks) {
         _retainReplicaDisks = retainReplicaDisks;
      }

      // May be null when the target HMS does not support the flag
      Boolean isRetainReplicaDisks() {
         return _retainReplicaDisks;
      }

      @Override
      public String toString() {
         // Prints every field, including the whole extended info, on its own indented line.
         return "ReplicationInfo {" +
            StringUtil.indent("\n" + toStringMemberObject("_groupRef = ", _groupRef), false) + "," +
            StringUtil.indent("\n" + toStringMemberObject("_groupExtInfo = ", _groupExtInfo), false) + "," +
            StringUtil.indent("\n" + toStringMemberObject("_outgoing = ", _outgoing), false) + "," +
            StringUtil.indent("\n" + toStringMemberObject("_replicationAction = ", _replicationAction), false) + "," +
            StringUtil.indent("\n" + toStringMemberObject("_retainReplicaDisks = ", _retainReplicaDisks), false) + "," +
            StringUtil.indent("\n" + toStringMemberObject("_vmRef = ", _vmRef), false) + "," +
            StringUtil.indent("\n" + toStringMemberObject("_vmRunning = ", _vmRunning), false) + "\n" +
            "}";
      }
   }
}
