/*
 * Reconfigures a recovery plan from an edit spec and returns the started task. handle first
 * checks, concurrently, that the plan and every requested protection group belong to the local SRM
 * server. It then builds PlanEditHelperData and a RecoveryPlanSpec from it, and logs in to the
 * remote site when the recovery site is not local. Next it reads the plan's state and peer plan
 * and lets editPlan pick a path: force synchronization then edit for a sync conflict, edit of the
 * peer plan with swapped settings when peer reprotect is incomplete, or a direct edit. Every path
 * yields the service and task reference used to fetch task info.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.SequentialTasksExecutor;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.data.PlanEditHelperData;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanEditSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryPlanSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Replies 202 Accepted because the edit runs as a task; the body describes that task, not the
 * changed plan.
 */
@ApiEndpointHandler(name = "reconfigureRecoveryPlan", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(RecoveryPlanEditSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ModifyPlanHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(ModifyPlanHandler.class);

   /**
    * The plan id string from the request; it is converted to a managed object reference on each
    * call.
    */
   private final String _planId;

   public ModifyPlanHandler(String planId) {
      _planId = planId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView srmView = context.view();
      String localSrmServerGuid = context.extServer().guid();
      SrmPairSetup srmPairSetup = context.pairSetup();
      RecoveryPlanEditSpec editPlanData = (RecoveryPlanEditSpec) input;

      LOGGER.trace("Modifying recovery plan [{}]", planMoRef);

      // Get list of protection groups that needs to be added to the plan editSpec
      Set<ManagedObjectReference> groupsToValidate = (editPlanData.getProtectionGroups() == null) ?
            Collections.emptySet() :
            editPlanData.getProtectionGroups().stream()
                  .map(VmodlTranslator::stringToMoref)
                  .collect(Collectors.toSet());
      // The set above turned a null list into an empty one and dropped duplicate ids; the returned
      // collection is read below as the groups not on the local server.
      Promise<Collection<String>> groupsValidationResultPromise =
            ValidationUtils.getObjectsNotPartOfServer(groupsToValidate, localSrmServerGuid, srmView);

      // Both checks run at once, but the plan result is tested first, so an unknown plan gives not
      // found even when groups are also invalid.
      return ValidationUtils.isObjectPartOfServer(planMoRef, localSrmServerGuid, srmView)
            .thenCombineCompose(groupsValidationResultPromise, (planValidationResult, groupsValidationResult) -> {
               if (!planValidationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               }

               // Only the first offending group is named in the bad-request error, together with
               // the local server guid.
               if (CollectionUtils.isNotEmpty(groupsValidationResult)) {
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.EDIT_PLAN_GROUP_NOT_IN_PAIRING,
                        groupsValidationResult.stream().findFirst().get(),
                        localSrmServerGuid);
               }
               return PlanEditHelperData.create(srmView, srmPairSetup, planMoRef, editPlanData);
            })
            .thenCompose(planEditData -> {
               // The spec is built once and shared by whichever edit path runs; the peer path
               // later changes it in place.
               RecoveryPlanSpec planSpec = planEditData.toRecoveryPlanSpec();

               // Starts already resolved, so the combine below goes ahead at once when the
               // recovery site is local.
               Promise<Void> loginToRemotePromise = Promises.resolve(null);
               if (remoteLoginRequired(planEditData)) {
                  LOGGER.trace("Remote login is required to edit the plan");
                  loginToRemotePromise = TopologyUtil.loginRemoteSrmSite(srmView, planMoRef);
               }

               // State and peer plan are read in one property retrieval, concurrently with any
               // remote login.
               Promise<PcResult> pcResult = PCUtil.retrieveProperties(srmView, planMoRef,
                     RECOVERY_PLAN.INFO_.STATE_INFO_.STATE,
                     RECOVERY_PLAN.PEER_.PLAN);
               return loginToRemotePromise.thenCombineCompose(pcResult, (a, pcR) -> {
                  RecoveryPlan.RecoveryState planState = pcR.getProperty(planMoRef,
                        RECOVERY_PLAN.INFO_.STATE_INFO_.STATE);
                  ManagedObjectReference peerPlanMoRef = pcR.getProperty(planMoRef, RECOVERY_PLAN.PEER_.PLAN);

                  // The recovery-side server is resolved here but used only by the direct-edit
                  // branch of editPlan.
                  return TopologyUtil.getSrmServer(srmView, planMoRef, false).thenCompose(
                        recoverySrmServer -> editPlan(recoverySrmServer, planMoRef, srmView, planEditData, planSpec,
                              planState, peerPlanMoRef));
               });
            })
            .thenCompose((p) -> TaskUtil.getTaskInfo(p.getFirst(), p.getSecond()))
            .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Chooses the edit path by plan state. It returns the service that owns the task paired with
    * the task reference; for a peer edit that is the peer plan's service, so the later task lookup
    * asks the right server.
    */
   private Promise<Tuple2<SrmService, ManagedObjectReference>> editPlan(SrmServer recoverySrmServer,
         ManagedObjectReference planMoRef,
         SrmServersView srmView,
         PlanEditHelperData planEditData,
         RecoveryPlanSpec planSpec,
         RecoveryPlan.RecoveryState state,
         ManagedObjectReference peerPlan) {
      LOGGER.trace("RecoveryPlan moId={}, serverGuid={}, state={}, isRecoverySiteLocal={}.",
            planMoRef.getValue(), planMoRef.getServerGuid(), state, planEditData.isRecoverySiteLocal());

      // On sync conflict, a force-synchronization task and an edit task are queued for the plan's
      // own service, sync first.
      if (state == RecoveryPlan.RecoveryState.syncConflict) {
         return TopologyUtil.getSrmService(srmView, planMoRef, false).thenApply(
               srm -> new Tuple2<>(srm, forceSynchronization(srmView, srm, planMoRef, planSpec)));
      } else if (state == RecoveryPlan.RecoveryState.peerReprotectIncomplete) {
         LOGGER.trace("Peer.plan={} will be used for reconfigure.", peerPlan.getValue());

         Promise<Void> promise = updateSpec(planSpec, srmView);
         return promise
               .thenCompose(a -> TopologyUtil.getSrmService(srmView, peerPlan, false))
               .thenCompose(srm -> editRecoveryPlan(peerPlan, srmView, planSpec)
                     .thenApply(task -> new Tuple2<>(srm, task)));
      } else {
         // Default path: edit the plan itself and report the task against the recovery server's
         // service.
         return editRecoveryPlan(planMoRef, srmView, planSpec)
               .thenApply(task -> new Tuple2<>((SrmService) recoverySrmServer.service(), task));
      }
   }

   /**
    * Remote login is needed whenever the recovery site is not the local one.
    */
   private boolean remoteLoginRequired(PlanEditHelperData planEditData) {
      return !planEditData.isRecoverySiteLocal();
   }

   /**
    * The recovery manager is looked up by the plan reference's server guid, so passing the peer
    * plan sends the edit to the peer's server.
    */
   private Promise<ManagedObjectReference> editRecoveryPlan(ManagedObjectReference planMoRef, SrmServersView srmView,
         RecoveryPlanSpec planSpec) {
      Promise<RecoveryManager> recoveryManagerPromise = PlanUtil.getRecoveryManager(srmView,
            planMoRef.getServerGuid());

      return recoveryManagerPromise.thenCompose(recoveryManager -> {
         FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
         // The callback-style call completes futurePromise with the reconfigure task reference.
         recoveryManager.reconfigurePlan(planMoRef, planSpec, futurePromise);
         return futurePromise;
      }).onSuccess(
            task -> LOGGER.trace("Started task [{}] for editing plan", task));
   }

   /**
    * Swap local and remote spec info and update a list of groups
    */
   private Promise<Void> updateSpec(RecoveryPlanSpec spec, SrmServersView srmView) {
      // The swap changes the caller's spec in place, so running it twice on the same spec would
      // undo it.
      RecoveryPlanSpec.SiteSpec temp = spec.localSettings;
      spec.localSettings = spec.remoteSettings;
      spec.remoteSettings = temp;

      // Groups to add and groups to remove are mapped to their peers concurrently; both fields are
      // written back only after both lookups finish.
      Promise<ManagedObjectReference[]> localGroups = getPeerGroups(spec.groupsToAdd, srmView);
      Promise<ManagedObjectReference[]> remoteGroups = getPeerGroups(spec.groupsToRemove, srmView);
      return localGroups.thenCombine(remoteGroups,
            (l, r) -> {
               spec.groupsToAdd = l;
               spec.groupsToRemove = r;
               return null;
            });
   }

   private Promise<ManagedObjectReference[]> getPeerGroups(ManagedObjectReference[] groups, SrmServersView srmView) {
      // Null or empty input yields null rather than an empty array, so the matching spec field
      // becomes null.
      if (groups == null || groups.length == 0) {
         return Promises.resolve(null);
      }
      // The set only deduplicates the property query; the output follows the input order and
      // length, so [g1, g2, g1] queries two groups and yields three entries.
      Set<ManagedObjectReference> moRefs = Arrays.stream(groups).collect(Collectors.toSet());
      Promise<PcResult> groupsPeerPromise = PCUtil.retrieveProperties(srmView, moRefs,
            PROTECTION_GROUP.PEER_BASIC_INFO_.GROUP);
      return groupsPeerPromise.thenApply(peers ->
            Arrays.stream(groups).map(id -> peers.getProperty(id, PROTECTION_GROUP.PEER_BASIC_INFO_.GROUP)).toArray(
                  ManagedObjectReference[]::new));
   }

   /**
    * Returns the result of running the queued tasks against the given service; the sync task is
    * queued ahead of the edit task.
    */
   private ManagedObjectReference forceSynchronization(SrmServersView srmView, SrmService srmService,
         ManagedObjectReference planRef, RecoveryPlanSpec planSpec) {
      LOGGER.trace("Force sync for [{}]", planRef);

      Queue<ComposableTask> queue = new LinkedList<>();
      queue.add(getSyncTask(srmView, planRef));
      queue.add(getEditRpTask(srmView, planRef, planSpec));

      return SequentialTasksExecutor.runTasks(queue, srmService);
   }

   /**
    * Wrapping the call as a ComposableTask defers it, so the sync request starts only when the
    * task is invoked, not when the queue is built.
    */
   private ComposableTask getSyncTask(final SrmServersView srmView,
         final ManagedObjectReference planRef) {

      return () -> PlanUtil.getRecoveryManager(srmView, planRef.getServerGuid())
            .thenCompose(recoveryManager -> {
               FuturePromise<ManagedObjectReference> syncFuture = new FuturePromise<>();
               recoveryManager.forcePlanSynchronization(planRef, syncFuture);
               return syncFuture;
            });
   }

   /**
    * The edit is deferred the same way, so it is not issued while the queue is being filled.
    */
   private ComposableTask getEditRpTask(SrmServersView srmView, ManagedObjectReference planRef,
         RecoveryPlanSpec planSpec) {
      return () -> editRecoveryPlan(planRef, srmView, planSpec);
   }
}
