/*
 * Builds issue records for recovery plans whose status signals a problem. getRecoveryPlanIssues
 * loads plan infos through RelatedPlansProvider, flattens them, maps each one through
 * createIssueInfo, and drops plans that yield null. For interrupted or waiting-input plans, the
 * timestamp is the earliest user prompt found on the plan's task, the peer task or the peer plan's
 * task. For other statuses, apart from direction issues and completed recoveries, the timestamp is
 * the stop time of the most recent recovery history result. Several of these lookups turn a
 * failure into a null time, which leaves the issue in place with no timestamp.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.models.PlanStatus;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.recovery.RecoveryHistoryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryResult;
import com.vmware.vim.binding.dr.recovery.RecoveryTask;
import com.vmware.vim.binding.dr.recovery.fault.HistoryKeyNotFound;
import com.vmware.vim.binding.dr.recovery.fault.RunKeyNotFound;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Retrieves the plan related issues
 */
public class RecoveryPlanIssuesProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(RecoveryPlanIssuesProvider.class);

   /**
    * Every plan yields one promise of an issue or of null. The nonNull filter removes plans with
    * no status issue, so the collected result can be empty even when plans exist.
    */
   public Promise<Collection<IssueInfo>> getRecoveryPlanIssues(Collection<ManagedObjectReference> planMoRefs,
         SrmPairSetup pairSetup,
         SrmServersView view) {
      Promise<Collection<RecoveryPlanInfo>> planInfosPromise =
            new RelatedPlansProvider().getRecoveryPlans(planMoRefs, pairSetup, view);
      return Streams.from(planInfosPromise)
            .flatMap(Streams::from)
            .flatMap(planInfo -> createIssueInfo(planInfo, view))
            .filter(Objects::nonNull)
            .collect();
   }

   /**
    * The checks run in a fixed order, and the first match decides the result. No status issue
    * gives null; a direction issue returns the issue with no timestamp; interrupted or
    * waiting-input uses the prompt time; recovery complete gets its own description; anything else
    * uses the last run's end time.
    */
   private Promise<IssueInfo> createIssueInfo(RecoveryPlanInfo planInfo, SrmServersView view) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(planInfo.getId());
      PlanStatus planStatus = planInfo.getStatus();
      if (!PlanUtil.hasStatusIssue(planStatus)) {
         return Promises.resolve(null);
      }
      IssueInfo issueInfo = new IssueInfo();
      issueInfo.entity = planInfo.getId();
      issueInfo.entityName = planInfo.getName();
      issueInfo.description = PlanUtil.getLocalizedStatusLabel(planStatus);
      // Only statuses that PlanUtil reports as error states become ERROR; every other issue status
      // is reported as WARNING.
      issueInfo.status = PlanUtil.isInErrorState(planStatus) ? IssueInfo.StatusEnum.ERROR
            : IssueInfo.StatusEnum.WARNING;
      issueInfo.issueType = IssueInfo.IssueTypeEnum.RECOVERY_PLAN;
      // Direction issues return before any remote lookup, so they never carry a timestamp.
      if (PlanUtil.isDirectionIssue(planStatus)) {
         return Promises.resolve(issueInfo);
      }
      // A paused plan is dated by when its prompt was raised rather than by a run end time,
      // because the run has not finished.
      if (PlanUtil.isInInterruptedState(planStatus) || PlanUtil.isInWaitingInputState(planStatus)) {
         return getPromptRaisedTime(view, planMoRef).thenApply(promptRaisedTime -> {
            if (promptRaisedTime != null) {
               issueInfo.setTimestamp(promptRaisedTime);
            }
            return issueInfo;
         });
      }
      // The generic status label is replaced by a dedicated localized message, and no timestamp is
      // fetched.
      if (planStatus == PlanStatus.RECOVERY_COMPLETE) {
         issueInfo.description = SrmL10N.localize("plan.issue.recoveryComplete");
         return Promises.resolve(issueInfo);
      }
      // When no end time can be found, the timestamp stays unset, but the issue is still returned.
      return recoveryPlanEndTime(planMoRef, view).thenApply(endTime -> {
         if (endTime != null) {
            issueInfo.setTimestamp(endTime);
         }
         return issueInfo;
      });
   }

   /**
    * Returns recovery plan execution end time
    *
    * @param planMoRef MoRef of DR recovery plan
    * @param view The servers view
    * @return Recovery plan execution end time, {@code null} if can't retrieve
    *         the data
    */
   private static Promise<Date> recoveryPlanEndTime(ManagedObjectReference planMoRef,
         SrmServersView view) {

      // The history key read and the history manager lookup start independently.
      // thenCombineCompose waits for both before the history is queried.
      Promise<PcResult> historyKeyPcResultPromise = PCUtil.retrieveProperties(
            view,
            planMoRef,
            RECOVERY_PLAN.INFO_.HISTORY_KEY);

      Promise<RecoveryHistoryManager> historyManagerPromise =
            PlanUtil.getHistoryManager(view, planMoRef);

      return historyKeyPcResultPromise.thenCombineCompose(historyManagerPromise,
            (historyKeyPcResult, historyManager) -> {

               // materialize catches any failure of the history query and turns it into a null end
               // time. A failure of the two earlier promises is not caught here.
               return endTimeHistoryData(planMoRef, historyKeyPcResult, historyManager)
                     .materialize()
                     .thenApply(result -> {
                        if (!result.isSuccessful()) {
                           return null;
                        }
                        return result.getResult();
                     });
            });
   }

   private static Promise<Date> endTimeHistoryData(ManagedObjectReference planMoRef,
         PcResult historyKeyPcResult, RecoveryHistoryManager historyManager) {
      Long historyKey = (Long) historyKeyPcResult.getProperty(planMoRef,
            RECOVERY_PLAN.INFO_.HISTORY_KEY);

      FuturePromise<RecoveryResult[]> resultPromise = new FuturePromise<>();
      // Only the first element of the returned array is used below.
      historyManager.retrieveRecoveryResult(historyKey, null, 1, resultPromise);

      return resultPromise.materialize().thenApply(result -> {
         Date stopTime = null;

         // An end time is returned only when the call succeeds, returns at least one result, and
         // that first result has a stopTime. An empty array or a missing stopTime gives null
         // without a log entry.
         if (result.isSuccessful()
               && result.getResult().length > 0
               && result.getResult()[0].stopTime != null) {
            stopTime = result.getResult()[0].stopTime.getTime();

         } else if (result.getError() instanceof RunKeyNotFound) {
            // Of all failures, only RunKeyNotFound and HistoryKeyNotFound are logged. Every other
            // error also resolves to null, but nothing is logged.
            LOGGER.warn("Getting the recent history failed for ''{}''"
                  + " with RunKeyNotFound: {}", planMoRef, result.getError().getMessage());
         } else if (result.getError() instanceof HistoryKeyNotFound) {
            LOGGER.warn("Getting the recent history failed for ''{}''"
                  + " with HistoryKeyNotFound: {}", planMoRef, result.getError().getMessage());
         }
         return stopTime;
      });
   }

   /**
    * Returns the prompt's timestamp
    *
    * @param view The servers view
    * @param planMoRef Recovery plan MoRef
    * @return Prompt's timestamp
    */
   private static Promise<Date> getPromptRaisedTime(SrmServersView view, ManagedObjectReference planMoRef) {

      // A single property read fetches the plan's own task, its peer plan and the peer task, so
      // that no second round trip is needed before a fallback is chosen.
      return PCUtil.retrieveProperties(
            view,
            planMoRef,
            "task",
            RECOVERY_PLAN.PEER_.PLAN,
            RECOVERY_PLAN.PEER_.TASK)
            .thenCompose(pcResult -> {
               // The candidate tasks are tried in order of preference: the plan's own task first,
               // then the peer task, and only then a separate query of the peer plan's task.
               ManagedObjectReference taskMoRef = pcResult.tryGetProperty(planMoRef, "task");

               if (taskMoRef != null) {
                  return getRaisedTime(view, taskMoRef);
               }
               ManagedObjectReference peerTaskRef = pcResult.tryGetProperty(planMoRef,
                     RECOVERY_PLAN.PEER_.TASK);
               if (peerTaskRef != null) {

                  return getRaisedTime(view, peerTaskRef);
               }
               return getPeerPlanPrompRaisedTime(view, planMoRef, pcResult);
            });
   }

   private static Promise<Date> getPeerPlanPrompRaisedTime(SrmServersView view,
         ManagedObjectReference planMoRef, PcResult pcResult) {
      // The peer plan is read with getProperty rather than tryGetProperty, unlike the two task
      // reads above.
      ManagedObjectReference peerPlanMoRef =
            pcResult.getProperty(planMoRef, RECOVERY_PLAN.PEER_.PLAN);

      // materialize makes a failed read of the peer plan's task resolve to null instead of failing
      // the whole issue.
      return PCUtil.retrieveProperties(view, peerPlanMoRef, "task")
            .materialize()
            .thenCompose(taskPcResult -> {
               if (!taskPcResult.isSuccessful()) {
                  return Promises.resolve(null);
               }
               ManagedObjectReference taskPeerMoRef =
                     taskPcResult.getResult().tryGetProperty(peerPlanMoRef, "task");
               if (taskPeerMoRef == null) {
                  return Promises.resolve(null);
               }
               return getRaisedTime(view, taskPeerMoRef);
            });
   }

   private static Promise<Date> getRaisedTime(
         SrmServersView view,
         ManagedObjectReference taskMoRef) {

      // The SRM server is looked up by the task's server GUID, so the task stub is created on the
      // server that owns the task. If that lookup fails, the result is null.
      return view.getSrmBy(taskMoRef.getServerGuid())
            .materialize()
            .thenCompose(srmServerResult -> {

               if (!srmServerResult.isSuccessful()) {
                  return Promises.resolve(null);
               }
               RecoveryTask task = ((SrmService) srmServerResult.getResult().service())
                     .createStub(taskMoRef);
               if (task == null) {
                  return Promises.resolve(null);
               }
               FuturePromise<RecoveryTask.PromptRecord[]> taskPromptRecordPromise =
                     new FuturePromise<>();
               task.getUserPrompt(taskPromptRecordPromise);
               return taskPromptRecordPromise.thenApply(prompts -> {
                  // A null or empty prompt array means there is no prompt time. This also keeps
                  // min().get() below from running on an empty stream.
                  if (ArrayUtils.isEmpty(prompts)) {
                     return null;
                  }
                  //get earliest prompt timestamp
                  //probably enough to take 1 prompt, but it is not always certain that there
                  // is always only one
                  return Stream.of(prompts).map(RecoveryTask.PromptRecord::getRaisedTime)
                        .map(Calendar::getTime).min(Date::compareTo).get();
               });
            });
   }
}
