/*
 * Serves the endpoint that edits a recovery plan and answers with the SRM task started for the
 * edit. handle first checks, concurrently, that the plan and every requested protection group
 * belong to the local server, then builds a RecoveryPlanSpec through PlanEditHelperData, logs in
 * to the remote site when needed and reads the plan's state and peer plan. editPlan picks one of
 * three routes by that state: forced synchronization then reconfigure, reconfigure of the peer
 * plan with a swapped spec, or a plain reconfigure. Every route yields a service and task
 * reference, which TaskUtil turns into task info and VmodlTranslator into the returned Task.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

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
import com.vmware.dr.restapi.srm.v2.handlers.plans.data.PlanEditHelperData;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanEditSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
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
 * Handles modification of recovery plan
 *
 */
@ApiEndpointHandler(
      name = "reconfigureRecoveryPlan",
      version = HandlerVersion.V2,
      module = "srm")
@DrInputType(RecoveryPlanEditSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ModifyPlanHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(ModifyPlanHandler.class);

   /**
    * Plan identifier given to the factory as constructor argument 0; it is parsed into a
    * ManagedObjectReference at the start of every handle call and never changes.
    */
   private final String _planId;

   public ModifyPlanHandler(String planId) {
      _planId = planId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = (SrmServersView) context.view();
      // The guid of the server serving the request is the reference point for both membership
      // checks and is also placed in the bad-request error.
      String localSrmServerGuid = ((SrmServer) context.extServer()).guid();
      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
      RecoveryPlanEditSpec editPlanData = (RecoveryPlanEditSpec) input;
      LOGGER.trace("Modifying recovery plan [{}]", planMoRef);

      // Validate groups part of paired server
      Promise<Collection<String>> validateGroupsPromise =
            ValidationUtils.getObjectsNotPartOfServer(editPlanData.getProtectionGroups() == null
                  ? Collections.emptySet()
                  : editPlanData.getProtectionGroups().stream()
                        .map(VmodlTranslator::stringToMoref)
                        .collect(Collectors.toSet()),
                    localSrmServerGuid, view);

      // The plan check and the group check run concurrently and both must finish before the lambda
      // runs. A null group list becomes an empty set, so a request without groups only depends on
      // the plan check.
      return ValidationUtils.isObjectPartOfServer(planMoRef, localSrmServerGuid, view)
            .thenCombineCompose(validateGroupsPromise,
                  (planValidationResult, groupsValidationResult) -> {
                     if (!planValidationResult) {
                        // A plan outside the local server is reported as not found, and this takes
                        // precedence over any group error.
                        return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                     } else if (CollectionUtils.isNotEmpty(groupsValidationResult)) {
                        // Only one offending group is named even when several fail; which one
                        // depends on the iteration order of the returned collection. The throw
                        // fails the chain before any spec is built or any login is made.
                        throw RestExceptionsFactory.getBadRequestException(
                              RestExceptionsFactory.ERROR_CODE.EDIT_PLAN_GROUP_NOT_IN_PAIRING,
                              groupsValidationResult.stream().findFirst().get(), localSrmServerGuid);
                     } else {
                        // Create helper for SRM data
                        return PlanEditHelperData.create(view, pairSetup, planMoRef, editPlanData);
                     }
                  })
            .thenCompose(editHelperData -> {
               // Prepare plan spec
               RecoveryPlanSpec planSpec = editHelperData.toRecoveryPlanSpec();
               // Starts as an already resolved promise so the combine below has the same shape
               // whether or not a remote login is needed.
               Promise<Void> loginRemoteSitePromise = Promises.resolve(null);
               // In case some SRM setting are being modified on the
               // recovery site, we need to provide remote login data
               if (remoteLoginRequired(editHelperData)) {
                  LOGGER.trace("Remote login is required to edit the plan");
                  // Login is only done when the recovery site is not local; its result value is
                  // ignored, but the combine below waits on it, so no edit starts before it
                  // completes.
                  loginRemoteSitePromise = TopologyUtil.loginRemoteSrmSite(view, planMoRef);
               }
               // Retrieve plan state and peer plan
               Promise<PcResult> pcResultPromise =
                     PCUtil.retrieveProperties(view, planMoRef, new String[] {
                           RECOVERY_PLAN.INFO_.STATE_INFO_.STATE,
                           RECOVERY_PLAN.PEER_.PLAN
                     });
               // Login and property retrieval run side by side; the SRM server lookup and the edit
               // only start after both have finished.
               return loginRemoteSitePromise.thenCombineCompose(pcResultPromise,
                     (loginResult, pcResult) -> {
                  // State and peer plan come from the single retrieval above, so both describe the
                  // plan as read at the same time.
                  RecoveryPlan.RecoveryState state = pcResult.getProperty(planMoRef,
                        RECOVERY_PLAN.INFO_.STATE_INFO_.STATE);

                  // Peer plan moRef, used for re-configure when the peer reprotect is incomplete
                  ManagedObjectReference peerPlanMoRef = pcResult.getProperty(planMoRef,
                        RECOVERY_PLAN.PEER_.PLAN);

                  return TopologyUtil.getSrmServer(view, planMoRef, false)
                        .thenCompose(srmServer -> editPlan(srmServer, planMoRef, view,
                              editHelperData, planSpec, state, peerPlanMoRef));
               });
            })
            .thenCompose(tuple -> TaskUtil.getTaskInfo(tuple.getFirst(), tuple.getSecond()))
            .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Returns the service that owns the started task together with the task reference, because the
    * task info lookup later needs both. The service is the plan's own in the sync-conflict case,
    * the peer plan's in the peer-reprotect case and the local server's otherwise.
    */
   private Promise<Tuple2<SrmService, ManagedObjectReference>> editPlan(SrmServer localSrmServer,
         ManagedObjectReference planMoRef, SrmServersView view,
         PlanEditHelperData planEditData, RecoveryPlanSpec planSpec, RecoveryPlan.RecoveryState state,
         ManagedObjectReference peerPlan) {
      LOGGER.trace("RecoveryPlan moId={}, serverGuid={}, state={}, isRecoverySiteLocal={}.",
            planMoRef.getValue(),
            planMoRef.getServerGuid(),
            state,
            planEditData.isRecoverySiteLocal());

      // A sync conflict is handled by queueing a forced synchronization and the reconfigure, which
      // SequentialTasksExecutor runs in that order on the plan's service; the single reference it
      // returns becomes the task reported to the caller.
      if (state == RecoveryPlan.RecoveryState.syncConflict) {
         return TopologyUtil.getSrmService(view, planMoRef, false)
               .thenApply(service -> {
                  ManagedObjectReference forceSyncTask =
                        forceSynchronization(view, service, planMoRef, planSpec);
                  return new Tuple2<>(service, forceSyncTask);
               });
      } else if (state == RecoveryPlan.RecoveryState.peerReprotectIncomplete) {
         // The edit goes to the peer plan here; peerPlan is dereferenced without a check, so this
         // branch relies on the peer plan property being set whenever the state is
         // peerReprotectIncomplete.
         LOGGER.trace("Peer.plan={} will be used for reconfigure.", peerPlan.getValue());
         // Update PlannSpec
         Promise<Void> updatedSpecPromise = updateSpec(planSpec, view);
         // updateSpec rewrites planSpec in place, so the service lookup and the reconfigure are
         // chained after it; running them earlier would send the unswapped spec.
         return updatedSpecPromise
               .thenCompose(aVoid -> TopologyUtil.getSrmService(view, peerPlan, false))
               .thenCompose(service ->
                     editRecoveryPlan(peerPlan, view, planSpec)
                     .thenApply(taskRef -> new Tuple2<>(service, taskRef))
               );
      }

      // Call ReconfigurePlan to edit the recovery plan
      return editRecoveryPlan(planMoRef, view, planSpec)
            .thenApply(taskRef -> new Tuple2<>((SrmService) localSrmServer.service(), taskRef));
   }

   /**
    * True exactly when PlanEditHelperData reports the recovery site as not local.
    */
   private boolean remoteLoginRequired(PlanEditHelperData editData) {
      return !editData.isRecoverySiteLocal();
   }

   /**
    * Looks up the RecoveryManager on the server named by planMoRef's server guid, so the call goes
    * to the server owning that plan, and resolves with the task reference that reconfigurePlan
    * reports. Used for the direct edit, the peer edit and the second step of forced
    * synchronization.
    */
   private Promise<ManagedObjectReference> editRecoveryPlan(ManagedObjectReference planMoRef,
         SrmServersView view, RecoveryPlanSpec planSpec) {
      Promise<RecoveryManager> recoveryManagerPromise =
            PlanUtil.getRecoveryManager(view, planMoRef.getServerGuid());
      return recoveryManagerPromise.
            thenCompose(recoveryManager -> {
               // FuturePromise is handed to the callback-style reconfigurePlan call and is
               // resolved or rejected by it.
               FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
               recoveryManager.reconfigurePlan(planMoRef, planSpec, futurePromise);
               return futurePromise;
            })
            .onSuccess(task -> LOGGER.trace("Started task [{}] for editing plan", task));
   }

   /**
    * Rewrites the spec in place so it reads from the peer plan's side: local and remote settings
    * change places, and each group list is replaced by the peers of its groups. For example, local
    * A and remote B become local B and remote A. The spec is only complete once the returned
    * promise resolves.
    */
   private Promise<Void> updateSpec(RecoveryPlanSpec spec, SrmServersView view) {
      //swap lhs and rhs for reconfigure
      RecoveryPlanSpec.SiteSpec localSettings = spec.localSettings;
      // The old local settings are held in a temporary first; assigning in the other order would
      // lose them.
      spec.localSettings = spec.remoteSettings;
      spec.remoteSettings = localSettings;
      Promise<ManagedObjectReference[]> peerGroupsToAddPromise =
            getPeerGroups(spec.groupsToAdd, view);
      Promise<ManagedObjectReference[]> peerGroupsToRemovePromise =
            getPeerGroups(spec.groupsToRemove, view);
      // Both peer lookups run concurrently, and the group fields are written only after both
      // finish.
      return peerGroupsToAddPromise.thenCombine(peerGroupsToRemovePromise, (toAdd, toRemove) -> {
         spec.groupsToAdd = toAdd;
         spec.groupsToRemove = toRemove;
         return null;
      });

   }

   /**
    * Maps each group to the peer group stored in its peer basic info, keeping the input order and
    * length. Duplicates are fetched once through the set but appear in the result as often as in
    * the input, e.g. [g1, g1] gives [p1, p1].
    */
   private Promise<ManagedObjectReference[]> getPeerGroups(
         ManagedObjectReference[] groups, SrmServersView view) {
      // A null or empty list resolves to null, so an empty array in the spec becomes null after
      // updateSpec.
      if (groups == null || groups.length == 0) {
         return Promises.resolve(null);
      }
      Set<ManagedObjectReference> groupsSet = Arrays.stream(groups).collect(Collectors.toSet());
      Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view, groupsSet,
            new String[] {PROTECTION_GROUP.PEER_BASIC_INFO_.GROUP});
      return pcResultPromise.thenApply(pcResult ->
            Arrays.stream(groups).map(group -> pcResult.<ManagedObjectReference>getProperty(
                  group,
                  PROTECTION_GROUP.PEER_BASIC_INFO_.GROUP))
                .toArray(ManagedObjectReference[]::new));
   }

   /**
    * Synchronization is queued before the edit so the reconfigure runs after the plan has been
    * synchronized; the queue is handed to the executor together with the plan's service.
    */
   private ManagedObjectReference forceSynchronization(SrmServersView view, SrmService service,
         ManagedObjectReference planRef, RecoveryPlanSpec planSpec) {
      LOGGER.trace("Force sync for [{}]", planRef);
      Queue<ComposableTask> queue = new LinkedList<>();
      queue.add(getSyncTask(view, planRef));
      queue.add(getEditRpTask(view, planRef, planSpec));
      return SequentialTasksExecutor.runTasks(queue, (Service) service);
   }

   /**
    * Returns a deferred step: nothing is called until the executor invokes the lambda, which lets
    * it run the steps one after another. The RecoveryManager is looked up on the server owning
    * planRef.
    */
   private ComposableTask getSyncTask(
         SrmServersView view, ManagedObjectReference planRef) {
      return () -> PlanUtil.getRecoveryManager(view, planRef.getServerGuid())
            .thenCompose(recoveryManager -> {
               FuturePromise<ManagedObjectReference> syncFuture = new FuturePromise<>();
               recoveryManager.forcePlanSynchronization(planRef, syncFuture);
               return syncFuture;
      });
   }

   private ComposableTask getEditRpTask(
         SrmServersView view, ManagedObjectReference planRef, RecoveryPlanSpec planSpec) {
      // Also deferred, and reuses editRecoveryPlan, so the spec passed in is read only when this
      // step runs.
      return () -> editRecoveryPlan(planRef, view, planSpec);
   }
}
