/*
 * Works out which site's state a recovery plan should report. createResult reads the plan's own
 * state from a property-collector result that was gathered with getProperties(). If that state
 * says the recovery site is local, it answers at once. Otherwise it asks the peer plan for its
 * current state through getPlanStateInfo, falling back to the cached peer state and then to the
 * local state.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.util;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecoverySitePlanStateInfoUtil {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(RecoverySitePlanStateInfoUtil.class);

   /**
    * Properties the caller must collect for each plan before calling createResult: the local
    * state, the peer plan reference and the cached peer state.
    */
   private static final String[] PLAN_PROPERTIES = {
         RECOVERY_PLAN.INFO_.STATE_INFO, RECOVERY_PLAN.PEER_.PLAN,
         RECOVERY_PLAN.PEER_.STATE_INFO
         };

   public static String[] getProperties() {
      // Returns the shared static array itself, so callers must not change its contents.
      return PLAN_PROPERTIES;
   }

   public static Promise<PlanUtil.RecoverySitePlanStateInfo> createResult(
         ManagedObjectReference planRef,
         PcResult pcResult,
         boolean useOnlyRecoverySiteState,
         ServersView view) {
      // Arguments validation
      Validate.notNull(planRef, "planRef");
      Validate.notNull(pcResult, "pcResult");
      Validate.notNull(view, "view");

      RecoveryPlan.StateInfo planStateInfo = (RecoveryPlan.StateInfo) pcResult
            .getProperty(planRef, RECOVERY_PLAN.INFO_.STATE_INFO);
      // The local state must be present in pcResult, because it is dereferenced here; its state
      // value alone decides whether the peer lookup is needed.
      boolean isRecoverySiteLocal = PlanUtil
            .isRecoverySiteLocal(planStateInfo.state);
      if (isRecoverySiteLocal) {
         return Promises.resolve(
               new PlanUtil.RecoverySitePlanStateInfo(
                     planRef,
                     planStateInfo,
                     isRecoverySiteLocal
               )
         );
      }

      ManagedObjectReference peerPlanRef = (ManagedObjectReference) pcResult
            .getProperty(planRef, RECOVERY_PLAN.PEER_.PLAN);
      RecoveryPlan.StateInfo planPeerStateInfo = (RecoveryPlan.StateInfo) pcResult
            .getProperty(planRef, RECOVERY_PLAN.PEER_.STATE_INFO);

      return getPlanStateInfo(peerPlanRef, planPeerStateInfo, view)
            .thenApply((RecoveryPlan.StateInfo peerPlanStateInfo) -> {
               // When useOnlyRecoverySiteState is true, the peer state is used even if it is null;
               // otherwise a null peer state falls back to the local one.
               if (useOnlyRecoverySiteState || peerPlanStateInfo != null) {
                  return new PlanUtil.RecoverySitePlanStateInfo(
                        peerPlanRef,
                        peerPlanStateInfo,
                        isRecoverySiteLocal
                  );
               }
               LOGGER.warn(
                     "Recovery site stateInfo was null for plan [{}]. "
                           + "Using local site stateInfo: '{}'.",
                     planRef, planStateInfo.state
               );
               // The reference stays the peer plan's even though the state is local; for example,
               // if the peer retrieval fails and there is no cached peer state, the result pairs
               // peerPlanRef with the local state.
               return new PlanUtil.RecoverySitePlanStateInfo(
                     peerPlanRef,
                     planStateInfo,
                     isRecoverySiteLocal
               );
            });
   }

   private static Promise<RecoveryPlan.StateInfo> getPlanStateInfo(
         ManagedObjectReference planRef,
         RecoveryPlan.StateInfo stateInfoDefault,
         ServersView view) {
      // With no peer plan reference there is nothing to query, so the cached peer state is
      // returned as is, and it may itself be null.
      if (planRef == null) {
         return Promises.resolve(stateInfoDefault);
      }
      return PCUtil
            .retrieveProperties(
                  view,
                  planRef,
                  new String[] { RECOVERY_PLAN.INFO_.STATE_INFO }
            )
            .materialize()
            .thenApply(
                  promiseResult -> {
                     // materialize turned a failed retrieval into an unsuccessful result, so a
                     // failure on the peer side yields the default instead of failing
                     // createResult.
                     if (!promiseResult.isSuccessful()) {
                        return stateInfoDefault;
                     }
                     PcResult planPcResult = (PcResult) promiseResult.getResult();
                     // tryGetProperty is used because the peer result may lack the state; a
                     // missing value also falls back to the default.
                     RecoveryPlan.StateInfo stateInfo = (RecoveryPlan.StateInfo) planPcResult
                           .tryGetProperty(
                                 planRef,
                                 RECOVERY_PLAN.INFO_.STATE_INFO
                           );
                     if (stateInfo == null) {
                        return stateInfoDefault;
                     }
                     return stateInfo;
                  }
            );
   }
}
