/*
 * Translates recovery-plan data from SRM servers into the REST API's plan and VM statuses, and
 * fetches stubs for SRM managers. Three unmodifiable lookup tables are built once when the class
 * loads: trivial recovery states to plan status, VM recovery status and mode to API status, and
 * recovery step item type to plan position. The pure functions classify a RecoveryState or
 * PlanStatus with switches and these tables, and getPlanStateProperties combines the trivial table
 * with special rules for in-progress and split-failover states. The Promise-based helpers all
 * follow one chain: resolve an SRM server by GUID, read its service-instance content, then wrap a
 * managed object reference from that content in a stub.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.util;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v2.models.PlanStatus;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanVmRecoveryStatus;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.recovery.RecoveryHistoryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan.RecoveryMode;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan.RecoveryState;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan.RecoveryStatus;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Auxiliary class for utility functions and constants
 */
public class PlanUtil {

   /**
    * Built by initItemTypePositionMap, which reads no other static field, so its place in the
    * static initialization order does not matter. Item types that are not listed have no entry,
    * and getRecoveryStepItemPosition returns null for them.
    */
   private static final Map<RecoveryViewport.Item.ItemType, RecoveryPlan.Position>
      ITEM_TYPE_TO_POSITION_MAP = initItemTypePositionMap();

   /**
    * Immutable per-plan result of getRecoverySitePlanStateInfo, which stores one instance for each
    * requested plan reference. All fields are final and are set only through the constructor.
    */
   public static class RecoverySitePlanStateInfo {
      public final ManagedObjectReference planMoRef;
      public final RecoveryPlan.StateInfo stateInfo;
      public final boolean isRecoverySiteLocal;

      public RecoverySitePlanStateInfo(final ManagedObjectReference planMoRef,
                                       final RecoveryPlan.StateInfo stateInfo,
                                       final boolean isRecoverySiteLocal) {
         this.planMoRef = planMoRef;
         this.stateInfo = stateInfo;
         this.isRecoverySiteLocal = isRecoverySiteLocal;
      }
   }

   /**
    * Pairs the REST PlanStatus with the raw RecoveryState it came from. Instances held in
    * TRIVIAL_STATES are shared by every caller, so the final fields keep them unchanged. The
    * constructor takes the status first and the state second, which is the reverse of the field
    * order.
    */
   public static class RecoveryStateProperties {
      public final RecoveryPlan.RecoveryState recoveryState;
      public final PlanStatus planStatus;

      public RecoveryStateProperties(
         final PlanStatus planStatus,
         final RecoveryPlan.RecoveryState recoveryState) {
         this.planStatus = planStatus;
         this.recoveryState = recoveryState;
      }
   }

   /**
    * Covers the states whose PlanStatus depends on the state alone. testInProgress,
    * failoverInProgress and failedOverSplit are left out on purpose, because
    * getPlanStateProperties derives them from flags or connectivity. rollbackInProgress and
    * rollbackInitiated are also absent, so getPlanStateProperties throws for them.
    */
   private static final Map<RecoveryState, RecoveryStateProperties>
      TRIVIAL_STATES = initTrivialStates();

   /**
    * Returns a flag indicating whether the plan state belongs to the local recovery site.
    * @param state state of the plan
    * @return true if the recovery site is local, else returns false
    * @throws IllegalArgumentException if state itself is null or unknown
    */
   public static boolean isRecoverySiteLocal (final RecoveryState state)
      throws IllegalArgumentException {

      // The explicit null check makes null fail with IllegalArgumentException, as the javadoc
      // promises. Switching on a null enum would throw NullPointerException instead.
      if (state == null) {
         throw new IllegalArgumentException("No recovery plan state provided");
      }

      final boolean result;
      // Only readySending, peerFailedOver and peerReprotectIncomplete report that the recovery
      // site is not local. Any state missing from both lists reaches the default and throws. For
      // example, rollbackInProgress and rollbackInitiated are both accepted and yield true.
      switch (state) {
         case readySending:
         case peerFailedOver:
         case peerReprotectIncomplete:
            result = false;
            break;
         case readyReceiving:
         case noProtectionGroups:
         case readyMixed:
         case deleting:
         case testInProgress:
         case groupsInUse:
         case testComplete:
         case testInterrupted:
         case cleanupInProgress:
         case cleanupIncomplete:
         case cleanupInterrupted:
         case failoverInProgress:
         case failedOver:
         case partialFailover:
         case failedOverSplit:
         case failoverIncomplete:
         case failoverInterrupted:
         case reprotectInProgress:
         case reprotectIncomplete:
         case partialReprotect:
         case reprotectInterrupted:
         case unknownState:
         case syncConflict:
         case testInitiated:
         case failoverInitiated:
         case rollbackInitiated:
         case rollbackInProgress:
         case reprotectInitiated:
            result = true;
            break;
         default:
            throw new IllegalArgumentException("Unknown recovery plan state: " + state);
      }
      return result;
   }

   /**
    * Returns whether plan is running based on stateInfo
    * @param info plan state info
    * @return true if the plan is running
    */
   public static boolean isRecoveryPlanRunning(final RecoveryPlan.StateInfo info) {
      // True for the five in-progress states. It is also true in any state when a cancel is under
      // way or user input is awaited, because the two flags are checked regardless of state. The
      // "initiated" states do not count as running. A null info throws NullPointerException on the
      // first field read.
      return info.state == RecoveryState.cleanupInProgress ||
             info.state == RecoveryState.failoverInProgress ||
             info.state == RecoveryState.reprotectInProgress ||
             info.state == RecoveryState.testInProgress ||
             info.state == RecoveryState.rollbackInProgress ||
             info.cancelingOperation ||
             info.waitingForUserInput;
   }

   /**
    * Retrieves  {@link RecoverySitePlanStateInfo} for each of the plans in the given set.
    *
    * @param planMoRefs The set of plan managed object references.
    * @param serversView Server view.
    * @param useOnlyRecoverySiteState flag indicating if only recovery site state is used.
    * @return The {@link RecoverySitePlanStateInfo} for each of the plans in the given set.
    */
   public static Promise<Map<ManagedObjectReference, RecoverySitePlanStateInfo>>
      getRecoverySitePlanStateInfo(
         final Set<ManagedObjectReference> planMoRefs,
         final ServersView serversView,
         final boolean useOnlyRecoverySiteState) {

      // Fetches the properties named by RecoverySitePlanStateInfoUtil.getProperties for all plans
      // in one property-collector call. Every per-plan result below is then built from this shared
      // PcResult rather than from separate fetches.
      final Promise<PcResult> planProps = PCUtil.retrieveProperties(
         serversView, planMoRefs, RecoverySitePlanStateInfoUtil.getProperties());

      // Runs only after the properties arrive. createResult returns its own promise for each plan,
      // and flatMap merges these into one stream of (plan, state info) pairs. reduce then gathers
      // the pairs into a HashMap that starts empty. Because planMoRefs is a Set, no key can be
      // written twice.
      return planProps.thenCompose(pcResult ->
         Streams.from(planMoRefs)
            .flatMap(planMoRef ->
               RecoverySitePlanStateInfoUtil.createResult(
                  planMoRef, pcResult, useOnlyRecoverySiteState, serversView)
               .thenApply(stateInfo -> new Tuple2<>(planMoRef, stateInfo))
            )
            .reduce(new HashMap<>(), (map, tuple) -> {
                  // Mutates and returns the single accumulator map, so the map passed to reduce is
                  // also the value the returned promise resolves to.
                  map.put(tuple.getFirst(), tuple.getSecond());
                  return map;
               }
            )
      );
   }

   /**
    * Returns a localized label corresponding to the given plan status.
    *
    * @param status The plan status.
    *
    * @return The localized plan status label.
    */
   public static String getLocalizedStatusLabel(final PlanStatus status) {
      String result;
      // A null status gets the "statusUnknown" key. This is a different key from
      // "statusUnknownState", which is used for the UNKNOWN_STATE constant.
      if (status == null) {
         result = SrmL10N.localize("statusUnknown");
      } else {
         switch (status) {
            case READY_STATE:
               result = SrmL10N.localize("statusReadyState");
               break;
            case NO_PROTECTION_GROUPS:
               result = SrmL10N.localize("statusNoProtectionGroups");
               break;
            case DIRECTION_ERROR:
               result = SrmL10N.localize("statusDirectionError");
               break;
            case DELETING:
               result = SrmL10N.localize("statusDeleting");
               break;
            case WAITING_FOR_USER_INPUT:
               result = SrmL10N.localize("statusWaitingForUserInput");
               break;
            case CANCEL_IN_PROGRESS:
               result = SrmL10N.localize("statusCancelInProgress");
               break;
            case TEST_IN_PROGRESS:
               result = SrmL10N.localize("statusTestInProgress");
               break;
            case PROTECTION_GROUPS_IN_USE:
               result = SrmL10N.localize("statusProtectionGroupsInUse");
               break;
            case TEST_COMPLETE:
               result = SrmL10N.localize("statusTestComplete");
               break;
            case TEST_INTERRUPTED:
               result = SrmL10N.localize("statusTestInterrupted");
               break;
            case CLEANUP_IN_PROGRESS:
               result = SrmL10N.localize("statusCleanupInProgress");
               break;
            case CLEANUP_INCOMPLETE:
               result = SrmL10N.localize("statusCleanupIncomplete");
               break;
            case CLEANUP_INTERRUPTED:
               result = SrmL10N.localize("statusCleanupInterrupted");
               break;
            case RECOVERY_IN_PROGRESS:
               result = SrmL10N.localize("statusRecoveryInProgress");
               break;
            case RECOVERY_COMPLETE:
               result = SrmL10N.localize("statusRecoveryComplete");
               break;
            case RECOVERY_STARTED:
               result = SrmL10N.localize("statusRecoveryStarted");
               break;
            case PARTIAL_RECOVERY:
               result = SrmL10N.localize("statusPartialRecovery");
               break;
            case RECOVERY_SPLIT_BRAIN:
               result = SrmL10N.localize("statusRecoverySplitBrain");
               break;
            case DISASTER_RECOVERY_COMPLETE:
               result = SrmL10N.localize("statusDisasterRecoveryComplete");
               break;
            case INCOMPLETE_RECOVERY:
               result = SrmL10N.localize("statusIncompleteRecovery");
               break;
            case RECOVERY_INTERRUPTED:
               result = SrmL10N.localize("statusRecoveryInterrupted");
               break;
            case REPROTECT_IN_PROGRESS:
               result = SrmL10N.localize("statusReprotectInProgress");
               break;
            case INCOMPLETE_REPROTECT:
               result = SrmL10N.localize("statusIncompleteReprotect");
               break;
            case PARTIAL_REPROTECT:
               result = SrmL10N.localize("statusPartialReprotect");
               break;
            case REPROTECT_INTERRUPTED:
               result = SrmL10N.localize("statusReprotectInterrupted");
               break;
            case UNKNOWN_STATE:
               result = SrmL10N.localize("statusUnknownState");
               break;
            case SYNC_CONFLICT:
               result = SrmL10N.localize("statusSyncConflict");
               break;
            // Every PlanStatus constant needs its own case. A constant without a label key reaches
            // this branch and throws, so adding a status means adding a case here.
            default:
               throw new IllegalArgumentException("Unknown recovery plan status: " + status);
         }
      }
      return result;
   }

   /**
    * Gets a mapping between the specified recovery plan state and status.
    *
    * @param stateInfo current stateInfo.
    * @param serversConnected specifies if the servers are connected or not
    * @return The mapping.
    */
   public static PlanUtil.RecoveryStateProperties getPlanStateProperties(
         final RecoveryPlan.StateInfo stateInfo,
         final boolean serversConnected) {

      final PlanStatus planStatus;
      final RecoveryState recoveryState;
      final PlanUtil.RecoveryStateProperties result;

      // The checks run in order: table lookup first, then the in-progress rules, then the split
      // rule. For example, readyReceiving maps to READY_STATE, and testInProgress with
      // waitingForUserInput set maps to WAITING_FOR_USER_INPUT. rollbackInProgress matches none of
      // them and throws. A null stateInfo throws NullPointerException here, before
      // getInProgressProperties can validate it.
      if (TRIVIAL_STATES.containsKey(stateInfo.state)) {
         result = TRIVIAL_STATES.get(stateInfo.state);
      } else if (stateInfo.state == RecoveryState.testInProgress ||
                 stateInfo.state == RecoveryState.failoverInProgress ) {
         result = PlanUtil.getInProgressProperties(stateInfo);
      } else if (stateInfo.state == RecoveryState.failedOverSplit) {
         // The same failedOverSplit state gives two statuses depending on connectivity. If the
         // servers are connected, it becomes RECOVERY_SPLIT_BRAIN, which isInErrorState treats as
         // an error. If they are not connected, it becomes DISASTER_RECOVERY_COMPLETE, which is
         // not an error. hasStatusIssue returns true for both.
         if (serversConnected) {
            planStatus = PlanStatus.RECOVERY_SPLIT_BRAIN;
            recoveryState = stateInfo.state;
            result = new PlanUtil.RecoveryStateProperties(planStatus, recoveryState);
         } else {
            planStatus = PlanStatus.DISASTER_RECOVERY_COMPLETE;
            recoveryState = stateInfo.state;
            result = new PlanUtil.RecoveryStateProperties(planStatus, recoveryState);
         }
      } else {
         throw new IllegalArgumentException("Unknown recovery plan state: " + stateInfo.state);
      }

      return result;
   }

   /**
    * Creates RecoverySettingsRepository stub for the specified server.
    *
    * @param view The SRM servers view.
    * @param serverGuid The server GUID.
    *
    * @return A Promise that will be resolved with the RecoverySettingsRepository stub.
    */
   public static Promise<RecoverySettingsRepository> getRecoverySettingsRepository(
         final SrmServersView view, final String serverGuid) {

      // Validate throws IllegalArgumentException straight away, so null arguments fail when the
      // method is called rather than by completing the returned promise with an error.
      Validate.notNull(view, "view");
      Validate.notNull(serverGuid, "serverGuid");

      // Looks up the server by GUID, takes its SRM service, and reads the service-instance content
      // asynchronously. It then takes the repository reference from that content and turns it into
      // a stub through the same service, so the stub is bound to the server that was looked up.
      return
         view.getSrmBy(serverGuid)
            .thenApply(Server::service)
            .thenCompose(
               srmService -> srmService
                  .getContent()
                  .thenApply(ServiceInstanceContent::getRecoverySettingsRepository)
                  .thenApply(srmService::createStub));
   }

   /**
    * Retrieves History Manager binding for the specified server.
    *
    * @param view The SRM servers view.
    * @param objectRef Object reference.
    * @return a Promise that will be resolved with the RecoveryHistoryManager stub.
    */
   public static Promise<RecoveryHistoryManager> getHistoryManager(
         final SrmServersView view,
         final ManagedObjectReference objectRef) {

      Validate.notNull(view, "view");
      Validate.notNull(objectRef, "objectRef");

      // The server is chosen by the GUID carried inside objectRef. Beyond that, objectRef plays no
      // part: the history manager always comes from that server's content. The cast fixes the
      // stub's static type to RecoveryHistoryManager.
      return
         view.getSrmBy(objectRef.getServerGuid())
            .thenApply(Server::service)
            .thenCompose(
               srmService -> srmService
                  .getContent()
                  .thenApply(siContent -> (RecoveryHistoryManager)
                     srmService.createStub(siContent.getRecoveryHistoryManager())));
   }


   /**
    * Indexed as [RecoveryStatus ordinal][RecoveryMode ordinal]. It is filled once by
    * createVmRecoveryStatusMap, which reads no other static field, so it does not depend on being
    * declared after TRIVIAL_STATES.
    */
   private static final RecoveryPlanVmRecoveryStatus[][] VM_RECOVERY_STATUS_MAP_OBJ =
         createVmRecoveryStatusMap();


   /**
    * Translates between SRM vm recovery status (vim) to the api status (REST API)
    * @param vmRecoveryStatus - see {@link RecoveryPlan.VmRecoveryStatus}
    * @return - api vm recovery status enum
    */
   public static RecoveryPlanVmRecoveryStatus translateVmRecoveryStatus(
         final RecoveryPlan.VmRecoveryStatus vmRecoveryStatus) {
      // Only a null argument gives UNKNOWN. A status and mode pair with no table row returns a
      // null array element instead.
      if (vmRecoveryStatus == null) {
         return RecoveryPlanVmRecoveryStatus.UNKNOWN;
      }
      // Two array reads replace a search. For example, status OK with mode failover gives
      // RECOVERY_SUCCEEDED, and any status with mode none gives READY_TO_RECOVER. A null status or
      // mode throws NullPointerException on ordinal().
      return VM_RECOVERY_STATUS_MAP_OBJ [vmRecoveryStatus.status.ordinal()][vmRecoveryStatus.mode.ordinal()];
   }

   private static RecoveryStateProperties getInProgressProperties(final RecoveryPlan.StateInfo stateInfo) {
      Validate.notNull(stateInfo, "stateInfo");

      final PlanStatus status;
      // The flags take priority over the state, and waitingForUserInput is checked before
      // cancelingOperation. For example, a failoverInProgress plan with both flags set gives
      // WAITING_FOR_USER_INPUT, and with only cancelingOperation set it gives CANCEL_IN_PROGRESS.
      if (stateInfo.waitingForUserInput) {
         status = PlanStatus.WAITING_FOR_USER_INPUT;
      } else if (stateInfo.cancelingOperation) {
         status = PlanStatus.CANCEL_IN_PROGRESS;
      } else if (stateInfo.state == RecoveryState.testInProgress) {
         status = PlanStatus.TEST_IN_PROGRESS;
      } else if (stateInfo.state == RecoveryState.failoverInProgress) {
         status = PlanStatus.RECOVERY_IN_PROGRESS;
      } else {
         // getPlanStateProperties only calls this for testInProgress or failoverInProgress, so
         // this branch is reached only by a new caller that passes some other state.
         throw new IllegalArgumentException(stateInfo.state + " is not an in-progress state.");
      }

      // Only the status is derived. The original state is returned unchanged, so callers can still
      // tell, for example, testInProgress from testInitiated.
      return new RecoveryStateProperties(status, stateInfo.state);
   }

   private static Map<RecoveryState, RecoveryStateProperties>
         initTrivialStates() {

      // An EnumMap keyed by RecoveryState. It is wrapped as unmodifiable before it is returned, so
      // the shared RecoveryStateProperties entries cannot be replaced by callers.
      final Map<RecoveryState, RecoveryStateProperties> map = new EnumMap<>(RecoveryState.class);

      // Some states correspond to the same plan state.
      map.put(RecoveryState.readySending,
         new RecoveryStateProperties(PlanStatus.READY_STATE, RecoveryState.readySending));
      map.put(RecoveryState.readyReceiving,
         new RecoveryStateProperties(PlanStatus.READY_STATE, RecoveryState.readyReceiving));

      map.put(RecoveryState.noProtectionGroups,
         new RecoveryStateProperties(PlanStatus.NO_PROTECTION_GROUPS, RecoveryState.noProtectionGroups));

      map.put(RecoveryState.readyMixed,
         new RecoveryStateProperties(PlanStatus.DIRECTION_ERROR, RecoveryState.readyMixed));

      map.put(RecoveryState.deleting,
         new RecoveryStateProperties(PlanStatus.DELETING, RecoveryState.deleting));

      map.put(RecoveryState.groupsInUse,
         new RecoveryStateProperties(PlanStatus.PROTECTION_GROUPS_IN_USE, RecoveryState.groupsInUse));

      map.put(RecoveryState.testComplete,
         new RecoveryStateProperties(PlanStatus.TEST_COMPLETE, RecoveryState.testComplete));
      map.put(RecoveryState.testInterrupted,
         new RecoveryStateProperties(PlanStatus.TEST_INTERRUPTED, RecoveryState.testInterrupted));

      map.put(RecoveryState.cleanupInProgress,
         new RecoveryStateProperties(PlanStatus.CLEANUP_IN_PROGRESS, RecoveryState.cleanupInProgress));
      map.put(RecoveryState.cleanupIncomplete,
         new RecoveryStateProperties(PlanStatus.CLEANUP_INCOMPLETE, RecoveryState.cleanupIncomplete));
      map.put(RecoveryState.cleanupInterrupted,
         new RecoveryStateProperties(PlanStatus.CLEANUP_INTERRUPTED, RecoveryState.cleanupInterrupted));

      // failedOver gives RECOVERY_COMPLETE, while peerFailedOver, a state that isRecoverySiteLocal
      // treats as coming from the non-local site, gives only RECOVERY_STARTED.
      map.put(RecoveryState.failedOver,
         new RecoveryStateProperties(PlanStatus.RECOVERY_COMPLETE, RecoveryState.failedOver));
      map.put(RecoveryState.peerFailedOver,
         new RecoveryStateProperties(PlanStatus.RECOVERY_STARTED, RecoveryState.peerFailedOver));
      map.put(RecoveryState.partialFailover,
         new RecoveryStateProperties(PlanStatus.PARTIAL_RECOVERY, RecoveryState.partialFailover));
      map.put(RecoveryState.failoverIncomplete,
         new RecoveryStateProperties(PlanStatus.INCOMPLETE_RECOVERY, RecoveryState.failoverIncomplete));
      map.put(RecoveryState.failoverInterrupted,
         new RecoveryStateProperties(PlanStatus.RECOVERY_INTERRUPTED, RecoveryState.failoverInterrupted));

      map.put(RecoveryState.reprotectInProgress,
         new RecoveryStateProperties(PlanStatus.REPROTECT_IN_PROGRESS, RecoveryState.reprotectInProgress));
      map.put(RecoveryState.reprotectIncomplete,
         new RecoveryStateProperties(PlanStatus.INCOMPLETE_REPROTECT, RecoveryState.reprotectIncomplete));
      // Both the local and the peer incomplete-reprotect states collapse to INCOMPLETE_REPROTECT.
      // Callers that need to tell them apart must use the recoveryState field.
      map.put(RecoveryState.peerReprotectIncomplete,
         new RecoveryStateProperties(PlanStatus.INCOMPLETE_REPROTECT, RecoveryState.peerReprotectIncomplete));
      map.put(RecoveryState.partialReprotect,
         new RecoveryStateProperties(PlanStatus.PARTIAL_REPROTECT, RecoveryState.partialReprotect));
      map.put(RecoveryState.reprotectInterrupted,
         new RecoveryStateProperties(PlanStatus.REPROTECT_INTERRUPTED, RecoveryState.reprotectInterrupted));

      map.put(RecoveryState.unknownState,
         new RecoveryStateProperties(PlanStatus.UNKNOWN_STATE, RecoveryState.unknownState));

      map.put(RecoveryState.syncConflict,
         new RecoveryStateProperties(PlanStatus.SYNC_CONFLICT, RecoveryState.syncConflict));

      // The "initiated" states already report the matching in-progress status.
      // isRecoveryPlanRunning does not count them as running, so the status and the running check
      // can disagree for them.
      map.put(RecoveryState.testInitiated,
         new RecoveryStateProperties(PlanStatus.TEST_IN_PROGRESS, RecoveryState.testInitiated));
      map.put(RecoveryState.failoverInitiated,
         new RecoveryStateProperties(PlanStatus.RECOVERY_IN_PROGRESS, RecoveryState.failoverInitiated));
      map.put(RecoveryState.reprotectInitiated,
         new RecoveryStateProperties(PlanStatus.REPROTECT_IN_PROGRESS, RecoveryState.reprotectInitiated));

      return Collections.unmodifiableMap(map);
   }

   private static RecoveryPlanVmRecoveryStatus[][] createVmRecoveryStatusMap() {
      // Each row holds a status, a mode and the API result. The rows are Object[] so all three
      // types can share one literal, which means the loop below must cast them back. Mode none
      // always gives READY_TO_RECOVER. cleanup and reprotect also give READY_TO_RECOVER when the
      // status is OK or warning.
      final Object[][] statuses =
              {
                      { RecoveryStatus.inProgress, RecoveryMode.test, RecoveryPlanVmRecoveryStatus
                              .TEST_IN_PROGRESS },

                      { RecoveryStatus.inProgress, RecoveryMode.cleanup, RecoveryPlanVmRecoveryStatus
                              .CLEANUP_IN_PROGRESS },

                      { RecoveryStatus.inProgress, RecoveryMode.failover, RecoveryPlanVmRecoveryStatus
                              .RECOVERY_IN_PROGRESS },

                      { RecoveryStatus.inProgress, RecoveryMode.reprotect, RecoveryPlanVmRecoveryStatus
                              .REPROTECT_IN_PROGRESS },

                      { RecoveryStatus.inProgress, RecoveryMode.none, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.OK, RecoveryMode.test, RecoveryPlanVmRecoveryStatus
                              .TEST_SUCCEEDED },

                      { RecoveryStatus.OK, RecoveryMode.cleanup, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.OK, RecoveryMode.failover, RecoveryPlanVmRecoveryStatus
                              .RECOVERY_SUCCEEDED },

                      { RecoveryStatus.OK, RecoveryMode.reprotect, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.OK, RecoveryMode.none, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.warning, RecoveryMode.test, RecoveryPlanVmRecoveryStatus
                              .TEST_WARNING },

                      { RecoveryStatus.warning, RecoveryMode.cleanup, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.warning, RecoveryMode.failover, RecoveryPlanVmRecoveryStatus
                              .RECOVERY_WARNING },

                      { RecoveryStatus.warning, RecoveryMode.reprotect, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.warning, RecoveryMode.none, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.error, RecoveryMode.test, RecoveryPlanVmRecoveryStatus
                              .TEST_ERROR },

                      { RecoveryStatus.error, RecoveryMode.cleanup, RecoveryPlanVmRecoveryStatus
                              .CLEANUP_ERROR },

                      { RecoveryStatus.error, RecoveryMode.failover, RecoveryPlanVmRecoveryStatus
                              .RECOVERY_ERROR },

                      { RecoveryStatus.error, RecoveryMode.reprotect, RecoveryPlanVmRecoveryStatus
                              .REPROTECT_ERROR },

                      { RecoveryStatus.error, RecoveryMode.none, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },

                      { RecoveryStatus.incomplete, RecoveryMode.test, RecoveryPlanVmRecoveryStatus
                              .TEST_INCOMPLETE },

                      { RecoveryStatus.incomplete, RecoveryMode.cleanup, RecoveryPlanVmRecoveryStatus
                              .CLEANUP_INCOMPLETE },

                      { RecoveryStatus.incomplete, RecoveryMode.failover, RecoveryPlanVmRecoveryStatus
                              .RECOVERY_INCOMPLETE },

                      { RecoveryStatus.incomplete, RecoveryMode.reprotect, RecoveryPlanVmRecoveryStatus
                              .REPROTECT_INCOMPLETE },

                      { RecoveryStatus.incomplete, RecoveryMode.none, RecoveryPlanVmRecoveryStatus
                              .READY_TO_RECOVER },
              };

      // Both dimensions come from values().length, so every ordinal is a valid index even for
      // pairs that have no row. Those elements stay null.
      final RecoveryPlanVmRecoveryStatus[][] arrayToReturn =
              new RecoveryPlanVmRecoveryStatus[RecoveryStatus.values().length][RecoveryMode.values().length];

      // If a status and mode pair appeared twice, the later row would overwrite the earlier one. A
      // row with the wrong element type would throw ClassCastException during class
      // initialization, and every use of the class would then fail.
      for (final Object[] entry : statuses) {
         arrayToReturn[((RecoveryStatus) entry[0]).ordinal()][((RecoveryMode) entry[1]).ordinal()] =
            (RecoveryPlanVmRecoveryStatus) entry[2];
      }

      return arrayToReturn;
   }

   /**
    * Determine whether the plan has a status that needs attention.
    *
    * @param status plan status
    * @return true - has an issue with a status need attention, otherwise 'false'
    */
   public static boolean hasStatusIssue(final PlanStatus status) {
      // A null status throws IllegalArgumentException from Validate. States that are steady or in
      // progress are not issues, including READY_STATE, DELETING, CANCEL_IN_PROGRESS,
      // RECOVERY_STARTED and the in-progress statuses. PROTECTION_GROUPS_IN_USE is also not an
      // issue here, even though isDirectionIssue returns true for it.
      Validate.notNull(status, "status");
      final boolean result;
      switch (status) {
         case NO_PROTECTION_GROUPS:
         case DIRECTION_ERROR:
         case WAITING_FOR_USER_INPUT:
         case TEST_COMPLETE:
         case TEST_INTERRUPTED:
         case CLEANUP_INCOMPLETE:
         case CLEANUP_INTERRUPTED:
         case RECOVERY_COMPLETE:
         case PARTIAL_RECOVERY:
         case RECOVERY_SPLIT_BRAIN:
         case DISASTER_RECOVERY_COMPLETE:
         case INCOMPLETE_RECOVERY:
         case RECOVERY_INTERRUPTED:
         case INCOMPLETE_REPROTECT:
         case PARTIAL_REPROTECT:
         case REPROTECT_INTERRUPTED:
         case UNKNOWN_STATE:
         case SYNC_CONFLICT:
            result = true;
            break;
         default:
            result = false;
            break;
      }

      return result;
   }

   /**
    * Determine whether the plan is in error state.
    * @param status plan status
    * @return true if the failover is in error - SplitBrain or Direction Error
    */
   public static boolean isInErrorState(final PlanStatus status) {
      Validate.notNull(status, "status");
      // True for the five direction statuses and for RECOVERY_SPLIT_BRAIN. For example,
      // DISASTER_RECOVERY_COMPLETE, which comes from the same failedOverSplit state while
      // disconnected, gives false.
      if (isDirectionIssue(status)) {
         return true;
      }

      if (PlanStatus.RECOVERY_SPLIT_BRAIN == status) {
         return true;
      }

      return false;
   }

   /**
    * Determine whether the plan is in interrupted states:
    * testInterrupted, recoveryInterrupted, cleanupInterrupted
    * or reprotectInterrupted.
    * @param status plan status
    * @return true if a plan is in interrupted state
    */
   public static boolean isInInterruptedState(final PlanStatus status) {
      Validate.notNull(status, "status");
      boolean result;
      // Only the four interrupted statuses return true. Incomplete and partial statuses such as
      // CLEANUP_INCOMPLETE return false here, although hasStatusIssue counts them.
      switch (status) {
         case TEST_INTERRUPTED:
         case CLEANUP_INTERRUPTED:
         case RECOVERY_INTERRUPTED:
         case REPROTECT_INTERRUPTED:
            result = true;
            break;
         default:
            result = false;
            break;
      }

      return result;
   }

   /**
    * Checks if plan is in an error state that affects the ability to test/recover the plan
    *
    * These are the following statuses:
    *    NO_PROTECTION_GROUPS,
    *    DIRECTION_ERROR,
    *    PROTECTION_GROUPS_IN_USE,
    *    UNKNOWN_STATE,
    *    SYNC_CONFLICT
    *
    * @param status plan status
    * @return true if an issue exists that needs to be resolved before plan can be tested/recovered.
    */
   public static boolean isDirectionIssue(final PlanStatus status) {
      Validate.notNull(status, "status");
      boolean result;
      // These five statuses block a test or recovery. isInErrorState reuses this set and adds
      // split brain.
      switch (status) {
         case NO_PROTECTION_GROUPS:
         case DIRECTION_ERROR:
         case PROTECTION_GROUPS_IN_USE:
         case UNKNOWN_STATE:
         case SYNC_CONFLICT:
            result = true;
            break;
         default:
            result = false;
            break;
      }
      return result;
   }

   /**
    * Checks if plan is waiting for user input.
    * @param status plan status
    * @return true if requires user input.
    */
   public static boolean isInWaitingInputState(final PlanStatus status) {
      // Unlike its sibling checks, this one does not validate its argument, so null simply returns
      // false.
      return status == PlanStatus.WAITING_FOR_USER_INPUT;
   }

   /**
    * Checks if a moRef has the value "DrRecoveryRootFolder".
    *
    * @param moRef the managed object reference to use.
    *
    * @return true if the moRef corresponds to DrRecoveryRootFolder, false otherwise.
    */
   public static boolean isRecoveryRootFolder(final ManagedObjectReference moRef) {
      Validate.notNull(moRef, "moRef");
      // Compares only the reference's value string; the reference's type and server GUID are
      // ignored. A null value compares unequal and gives false.
      return "DrRecoveryRootFolder".equals(moRef.getValue());
   }

   /**
    * Creates RecoveryManager stub for the specified server.
    *
    * @param view The servers view.
    * @param serverGuid The server GUID.
    * @return A Promise that will be resolved with the RecoveryManager stub.
    */
   public static Promise<RecoveryManager> getRecoveryManager(
         final SrmServersView view, final String serverGuid) {
      Validate.notNull(view, "view");
      // notEmpty rejects an empty GUID as well as null. The other stub getters in this class check
      // only for null.
      Validate.notEmpty(serverGuid, "serverGuid");
      final Promise<SrmServer> srmPromise = view.getSrmBy(serverGuid);
      // Uses the same lookup, content and stub chain as getRecoverySettingsRepository, but returns
      // the RecoveryManager reference.
      return srmPromise.thenCompose((SrmServer srm) -> {
         final SrmService srmService = srm.service();
         return srmService.getContent().thenApply(ServiceInstanceContent::getRecoveryManager)
               .thenApply(srmService::createStub);
      });
   }

   /**
    * Returns {@link RecoveryPlan.Position} that corresponds to the provided {@link
    * RecoveryViewport.Item.ItemType}
    * 
    * @param itemType Item type.
    * @return Recovery step item position.
    */
   public static RecoveryPlan.Position getRecoveryStepItemPosition(
      final RecoveryViewport.Item.ItemType itemType) {
      // Returns null for item types with no entry and for a null itemType, because an EnumMap
      // lookup on null finds nothing.
      return ITEM_TYPE_TO_POSITION_MAP.get(itemType);
   }

   /**
    * Each step type maps to the "before" position of its step. Some pairs do not match by name,
    * for example restorePrimaryHosts to beforeBeginPreparePrimarySiteHosts, so check each pairing
    * before you edit it.
    */
   private static Map<RecoveryViewport.Item.ItemType, RecoveryPlan.Position> initItemTypePositionMap() {
      final Map<RecoveryViewport.Item.ItemType, RecoveryPlan.Position> map =
         new EnumMap<>(RecoveryViewport.Item.ItemType.class);

      map.put(
         RecoveryViewport.Item.ItemType.presyncStorage,
         RecoveryPlan.Position.beforePresyncStorage);

      map.put(
         RecoveryViewport.Item.ItemType.shutdownProtectedSiteVms,
         RecoveryPlan.Position.beforeShutdownProtectedSiteVms);

      map.put(
         RecoveryViewport.Item.ItemType.resumeProtectedSiteVms,
         RecoveryPlan.Position.beforeResumeProtectedSiteVms);

      map.put(
         RecoveryViewport.Item.ItemType.powerOffRecoverySiteVms,
         RecoveryPlan.Position.beforePowerOffRecoverySiteVms);

      map.put(
         RecoveryViewport.Item.ItemType.resumeRecoverySiteVms,
         RecoveryPlan.Position.beforeResumeRecoverySiteVms);

      map.put(
         RecoveryViewport.Item.ItemType.beginPrepareStorage,
         RecoveryPlan.Position.beforeBeginPrepareStorage);

      map.put(RecoveryViewport.Item.ItemType.syncStorage, RecoveryPlan.Position.beforeSyncStorage);

      map.put(
         RecoveryViewport.Item.ItemType.restoreHosts,
         RecoveryPlan.Position.beforeRestoreHosts);

      map.put(
         RecoveryViewport.Item.ItemType.restorePrimaryHosts,
         RecoveryPlan.Position.beforeBeginPreparePrimarySiteHosts);

      map.put(
         RecoveryViewport.Item.ItemType.prepareStorage,
         RecoveryPlan.Position.beforePrepareStorage);

      map.put(
         RecoveryViewport.Item.ItemType.restoreStorage,
         RecoveryPlan.Position.beforeRestoreStorage);

      map.put(
         RecoveryViewport.Item.ItemType.suspendRecoverySiteVms,
         RecoveryPlan.Position.beforeSuspendRecoverySiteVms);

      map.put(
         RecoveryViewport.Item.ItemType.suspendProtectedSiteVms,
         RecoveryPlan.Position.beforeSuspendProtectedSiteVms);

      map.put(
         RecoveryViewport.Item.ItemType.recoverPriority1Vms,
         RecoveryPlan.Position.beforeRecoverPriority1Vms);

      map.put(
         RecoveryViewport.Item.ItemType.recoverPriority2Vms,
         RecoveryPlan.Position.beforeRecoverPriority2Vms);

      map.put(
         RecoveryViewport.Item.ItemType.recoverPriority3Vms,
         RecoveryPlan.Position.beforeRecoverPriority3Vms);

      map.put(
         RecoveryViewport.Item.ItemType.recoverPriority4Vms,
         RecoveryPlan.Position.beforeRecoverPriority4Vms);

      map.put(
         RecoveryViewport.Item.ItemType.recoverPriority5Vms,
         RecoveryPlan.Position.beforeRecoverPriority5Vms);

      map.put(
         RecoveryViewport.Item.ItemType.createPlaceholderVms,
         RecoveryPlan.Position.beforeCreatePlaceholderVms);

      map.put(
         RecoveryViewport.Item.ItemType.finalizeStorage,
         RecoveryPlan.Position.beforeFinalizeStorage);

      map.put(
         RecoveryViewport.Item.ItemType.reverseReplication,
         RecoveryPlan.Position.beforeReverseReplication);

      map.put(
         RecoveryViewport.Item.ItemType.discoverRuMetadata,
         RecoveryPlan.Position.beforeDiscoverRuMetadataSync);

      map.put(
         RecoveryViewport.Item.ItemType.syncRecoveryUnitMetadataOperation,
         RecoveryPlan.Position.beforeSyncMetadata);

      map.put(
         RecoveryViewport.Item.ItemType.restoreHostsBeforeMigration,
         RecoveryPlan.Position.beforeRestoringHostsForMigration);

      map.put(
         RecoveryViewport.Item.ItemType.suspendRecoverySiteVmsForMigration,
         RecoveryPlan.Position.beforeSuspendRecoverySiteVmsForMigration);

      map.put(
         RecoveryViewport.Item.ItemType.prepareStorageForVMotion,
         RecoveryPlan.Position.beforePrepareStorageForVMotion);

      // migrateRecoveryUnits maps to beforeVMotionVms, and failoverCgGroup maps to
      // beforeConfigureStorage. These positions cannot be found from the item names.
      map.put(
         RecoveryViewport.Item.ItemType.migrateRecoveryUnits,
         RecoveryPlan.Position.beforeVMotionVms);

      map.put(
         RecoveryViewport.Item.ItemType.disableRecoveryUnits,
         RecoveryPlan.Position.beforeDisableProtectedSiteVms);

      map.put(
         RecoveryViewport.Item.ItemType.deactivateRecoveryUnits,
         RecoveryPlan.Position.beforeDeactivateRecoveryUnits);

      map.put(
         RecoveryViewport.Item.ItemType.postProcessAfterDeactivate,
         RecoveryPlan.Position.beforePostProcessAfterDeactivate);

      map.put(
         RecoveryViewport.Item.ItemType.deactivateConsistencyGroups,
         RecoveryPlan.Position.beforeDeactivateConsistencyGroups);

      map.put(
         RecoveryViewport.Item.ItemType.failoverCgGroup,
         RecoveryPlan.Position.beforeConfigureStorage);

      map.put(
              RecoveryViewport.Item.ItemType.importRuGroup,
              RecoveryPlan.Position.beforeImportVms);

      map.put(
              RecoveryViewport.Item.ItemType.remediateRuGroup,
              RecoveryPlan.Position.beforeApplyingPolicies);

      map.put(
         RecoveryViewport.Item.ItemType.discoverCleanupTestPiggybackVmsGroup,
         RecoveryPlan.Position.beforeDiscoverPiggybackUnits);

      map.put(
         RecoveryViewport.Item.ItemType.cleanupTestRuGroup,
         RecoveryPlan.Position.beforeCleanupRecoveryUnits);

      map.put(
         RecoveryViewport.Item.ItemType.cleanupTestCgGroup,
         RecoveryPlan.Position.beforeCleanupConsistencyGroups);

      // Wrapped as unmodifiable, so the shared static map cannot be changed through
      // getRecoveryStepItemPosition's callers.
      return Collections.unmodifiableMap(map);
   }
}
