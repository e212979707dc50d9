/*
 * Reads and dismisses the outstanding user prompts of a recovery plan's running task. Every public
 * call first resolves which task to use: the plan's own task, else the task recorded for its peer
 * plan, else the task read from the peer plan itself. It then reaches that task through a stub on
 * the SRM server named by the task reference's server GUID. Prompts come back as UserPrompt
 * models. Dismissal first checks that the prompt is currently listed, then resolves the task again
 * and answers the prompt on it.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers;

import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.UserPrompt;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryTask;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

public class UserPromptsProvider {

   /**
    * Fetched for both the plan and its peer plan; when the peer plan's properties are read, only
    * "task" is used.
    */
   private static final String[] PLAN_PROPERTIES = {
         "task",
         RECOVERY_PLAN.PEER_.PLAN,
         RECOVERY_PLAN.PEER_.TASK
   };

   /**
    * Retrieves all user prompts that are related to the plan and to its peer plan.
    */
   public Promise<List<UserPrompt>> getAllUserPrompts(SrmServersView view,
         ManagedObjectReference planRef) {

      // Validate.notNull throws NullPointerException right away, so a null argument fails the call
      // itself rather than rejecting the returned promise.
      Validate.notNull(view);
      Validate.notNull(planRef);

      // The prompt list comes from the one task chosen by retrievePlanTasks, so prompts on the
      // plan's task and its peer's task are never merged.
      return retrievePlanTasks(view, planRef).thenCompose(
            taskRef -> retrievePrompts(view, taskRef));
   }

   /**
    * Retrieves full details on a particular UserPrompt that is related to a Plan
    */
   public Promise<UserPrompt> getUserPromptDetails(SrmServersView view,
         ManagedObjectReference planRef, String promptId) {

      // Only promptId is checked here; view and planRef are checked inside getAllUserPrompts.
      Validate.notNull(promptId);

      return getAllUserPrompts(view, planRef).thenApply(
            userPrompts -> isValidUserPrompt(promptId, userPrompts));
   }

   public Promise<DrData> dismissPrompt(SrmServersView view, ManagedObjectReference planRef,
         String promptId) {

      Validate.notNull(view);
      Validate.notNull(planRef);
      Validate.notNull(promptId);

      // A prompt id that is not listed rejects in getUserPromptDetails before any dismiss is sent;
      // the task is then resolved a second time instead of being reused from that lookup.
      return getUserPromptDetails(view, planRef, promptId)
            .thenCompose(userPrompt -> retrievePlanTasks(view, planRef)
                  .thenCompose(taskRef -> triggerPromptDismiss(view, taskRef, promptId)));
   }

   private Promise<List<UserPrompt>> retrievePrompts(SrmServersView view,
         ManagedObjectReference taskMoRef) {

      // The stub must be created on the server that owns the task, which is found through the task
      // reference's server GUID.
      return view.getSrmBy(taskMoRef.getServerGuid()).thenCompose(srmServer -> {
         RecoveryTask task =
               (RecoveryTask) ((SrmService) srmServer.service()).createStub(taskMoRef);

         // A missing stub yields an empty list, not an error.
         if (task == null) {
            return Promises.resolve(Collections.emptyList());
         }

         /*
          * com.vmware.vim.binding.dr.recovery.RecoveryTask.PromptRecord[]
          * getUserPrompt(): Returns array of outstanding prompts for the task.
          */
         FuturePromise<RecoveryTask.PromptRecord[]> taskPromptRecordPromise = new FuturePromise<>();
         // The call is asynchronous; the FuturePromise completes when the server replies with the
         // prompt records.
         task.getUserPrompt(taskPromptRecordPromise);

         return taskPromptRecordPromise.thenApply(this::buildUserPrompts);
      });
   }

   private Promise<ManagedObjectReference> retrievePlanTasks(SrmServersView view,
         ManagedObjectReference planRef) {
      // One property-collector round trip reads the plan's task, peer plan and peer task together.
      Promise<PcResult> pcPromise = PCUtil.retrieveProperties(view, planRef, PLAN_PROPERTIES);

      return pcPromise.thenCompose(pcResult -> {
         // tryGetProperty is used because an idle plan may have no task.
         ManagedObjectReference taskRef = (ManagedObjectReference) pcResult
               .tryGetProperty(planRef, "task");

         // return if plan task exist
         if (taskRef != null) {
            return Promises.resolve(taskRef);
         }

         // retrieve peer plan task
         ManagedObjectReference peerTaskRef = (ManagedObjectReference) pcResult
               .tryGetProperty(planRef, RECOVERY_PLAN.PEER_.TASK);

         // return if peer plan task exist
         if (peerTaskRef != null) {
            // Second choice: the peer task as recorded on this plan, which avoids another query.
            return Promises.resolve(peerTaskRef);
         }

         // get peer plan
         return retrievePeerPlanTask(view, planRef, pcResult);
      });
   }

   private Promise<ManagedObjectReference> retrievePeerPlanTask(SrmServersView view,
         ManagedObjectReference planRef, PcResult pcResult) {
      // get peer plan ref
      ManagedObjectReference peerPlanRef = (ManagedObjectReference) pcResult
            .getProperty(planRef, RECOVERY_PLAN.PEER_.PLAN);
      Promise<PcResult> pcPromisePeer = PCUtil.retrieveProperties(view, peerPlanRef, PLAN_PROPERTIES);
      // Last choice: query the peer plan directly for its own task.
      return pcPromisePeer.thenCompose(peerPropertiesResult -> {
         ManagedObjectReference peerTaskRef = (ManagedObjectReference) peerPropertiesResult
               .tryGetProperty(peerPlanRef, "task");

         if (peerTaskRef == null) {
            // All three sources are empty, so the request fails as an internal server error
            // carrying the plan reference.
            return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                  RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_MISSING_PLAN_TASK, planRef));
         }

         return Promises.resolve(peerTaskRef);
      });
   }

   private List<UserPrompt> buildUserPrompts(RecoveryTask.PromptRecord[] promptRecords) {
      // Records keep the server's order; each becomes one UserPrompt.
      return MixedUtil.toList(promptRecords).stream().map(this::buildUserPrompt).collect(Collectors.toList());
   }

   private UserPrompt buildUserPrompt(RecoveryTask.PromptRecord promptRecord) {
      // The prompt key becomes the REST id that getUserPromptDetails and dismissPrompt match on,
      // and the prompt's uuid becomes calloutId.
      return new UserPrompt().id(promptRecord.getKey())
            .raisedTime(promptRecord.getRaisedTime().getTime().getTime())
            .description(promptRecord.prompt.description).promptText(promptRecord.prompt.promptText)
            .calloutId(promptRecord.prompt.uuid);
   }

   private UserPrompt isValidUserPrompt(String promptId, List<UserPrompt> userPrompts) {
      // Calling promptId.equals keeps prompts with a null id from throwing; if nothing matches,
      // the lookup fails as resource-not-found.
      return userPrompts.stream().filter(userPrompt -> promptId.equals(userPrompt.getId()))
            .findFirst().orElseThrow(RestExceptionsFactory::getResourceNotFoundException);
   }

   private Promise<DrData> triggerPromptDismiss(SrmServersView view,
         ManagedObjectReference taskRef, String promptId) {

      return view.getSrmBy(taskRef.getServerGuid()).thenCompose(srmServer -> {
         RecoveryTask task = (RecoveryTask) ((SrmService) srmServer.service()).createStub(taskRef);

         FuturePromise<Void> dismissPromise = new FuturePromise<>();
         // The false flag and empty text are what this code sends as a dismissal.
         task.answerUserPrompt(promptId, false, "", dismissPromise);

         // materialize lets a server failure be turned into a rejection with the localized
         // "cannot.dismiss.prompt" message wrapped around the original error.
         return dismissPromise.materialize().thenCompose(result -> {
            if (!result.isSuccessful()) {
               RuntimeException e = ExceptionUtil.getRuntimeException(
                     SrmL10N.localize("cannot.dismiss.prompt"),
                     result.getError());
               return Promises.reject(e);
            }

            // A successful dismiss returns no payload.
            return Promises.resolve(new VoidDrData());
         });
      });
   }
}
