/*
 * Reads, adds, edits and deletes the callouts of a recovery plan by translating between REST
 * models and the plan's VMODL objects. Every change fetches the current callout array at a plan
 * position, rewrites it locally, and sends the whole array back through the recovery manager's
 * plan reconfigure call. Reads turn a recovery step into a VMODL position spec, fetch the callouts
 * there, and pick one by the spec's index. Both paths reach the plan through a stub created from
 * the SRM service resolved for the plan reference.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v2.models.CalloutCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.CalloutModifySpec;
import com.vmware.dr.restapi.srm.v2.models.CalloutStepType;
import com.vmware.dr.restapi.srm.v2.models.CalloutType;
import com.vmware.dr.restapi.srm.v2.models.Position;
import com.vmware.dr.restapi.srm.v2.models.RecoveryStep;
import com.vmware.dr.restapi.srm.v2.models.RecoveryViewMode;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.Callout;
import com.vmware.vim.binding.dr.recovery.CalloutSpec;
import com.vmware.vim.binding.dr.recovery.Command;
import com.vmware.vim.binding.dr.recovery.Prompt;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryPlanSpec;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalloutsProvider extends RecoveryStepsProvider {

   /**
    * Sentinel index that tells addCallout to append at the end of the array instead of inserting
    * at a slot.
    */
   private static final int APPEND_INDEX = -1;
   private static final Logger LOGGER = LoggerFactory.getLogger(CalloutsProvider.class);

   /**
    * Selects which of add, edit or delete triggerCalloutAction performs on the fetched callout
    * array.
    */
   public enum CalloutAction {
      ADD, EDIT, DELETE
   }

   /**
    * Resolves to the callout behind a recovery step, or rejects with a bad request when the step
    * maps to no position spec or the position holds too few callouts.
    */
   public Promise<com.vmware.dr.restapi.srm.v2.models.Callout> getRecoveryStepCalloutData(
         SrmServersView view, RecoveryViewMode viewMode,
         ManagedObjectReference planRef, String recoveryStepId) {

      return getRecoveryStepDetails(view, planRef, viewMode, recoveryStepId).thenCompose(
            recoveryStep -> {
               // The protected VM identity map is needed before building the spec, because a VM
               // callout position names its VM by moref string while the plan expects the DR VM
               // identity.
               return VmpgVmsUtil.getProtectedVmIdentityToVmRef(planRef, view)
                     .thenApply(protectedVmIdentityToVmRef ->
                           generatePositionSpec(recoveryStep, protectedVmIdentityToVmRef))
                     .thenCompose(positionSpec -> {

                        if (positionSpec == null) {
                           return Promises.reject(RestExceptionsFactory.
                                 getBadRequestException(RestExceptionsFactory.ERROR_CODE
                                       .RECOVERY_STEPS_INVALID_STEP_ID, recoveryStepId));
                        }

                        return retrieveAllCallouts(view, planRef, positionSpec).
                              thenCompose(callouts -> {
                                 // The index stays 0 unless the spec is one of the two known
                                 // kinds; the list is the one at the spec's position, so the index
                                 // picks within it. For example, index 2 against three callouts
                                 // returns the third, while index 3 rejects as a missing callout.
                                 int index = 0;
                                 if (positionSpec instanceof
                                       RecoveryPlan.TopLevelPositionSpec) {
                                    index = ((RecoveryPlan.TopLevelPositionSpec) positionSpec)
                                          .index;
                                 }
                                 if (positionSpec instanceof RecoveryPlan.VmPositionSpec) {
                                    index = ((RecoveryPlan.VmPositionSpec) positionSpec)
                                          .getIndex();
                                 }
                                 if (callouts != null && index < callouts.length) {
                                    com.vmware.dr.restapi.srm.v2.models.Callout callout =
                                          fromVmodl(callouts[index]);
                                    return Promises.resolve(callout);
                                 }
                                 return Promises.reject(RestExceptionsFactory.
                                       getBadRequestException(
                                             RestExceptionsFactory.ERROR_CODE
                                                   .RECOVERY_STEPS_ERROR_MISSING_CALLOUT,
                                             recoveryStepId));
                              });
                     });
            });
   }

   /**
    * Resolves to the task reference returned by reconfiguring the plan. Only the spec matching the
    * action is read: the create spec for ADD, the modify spec for EDIT, and neither for DELETE.
    */
   public Promise<ManagedObjectReference> triggerCalloutAction(
         SrmServersView view, ManagedObjectReference planRef,
         RecoveryViewport.Item itemToInsertBefore, CalloutCreateSpec calloutCreateSpec,
         CalloutModifySpec calloutModifySpec, CalloutAction calloutAction, boolean insertLast) {

      RecoveryPlan.TopLevelPositionSpec positionSpec =
            generateTopLevelPositionSpec(itemToInsertBefore, insertLast);

      // A null position means no slot in the plan could be derived, so the request is rejected
      // with the item's title before any server call is made.
      if (positionSpec.getPosition() == null) {
         return Promises.reject(RestExceptionsFactory
               .getBadRequestException(RestExceptionsFactory.ERROR_CODE
                     .RECOVERY_STEPS_INVALID_INSERT_POSITION, itemToInsertBefore.summary.title));
      }
      // The array is fetched fresh on every action, so the change is applied to the plan's current
      // callouts at that position.
      return retrieveAllCallouts(view, planRef, positionSpec).thenCompose(callouts -> {
         switch (calloutAction) {
            case ADD:
               return addCallout(view, planRef, positionSpec, callouts, calloutCreateSpec);
            case EDIT:
               return editCallout(view, planRef, positionSpec, callouts, calloutModifySpec);
            case DELETE:
               return deleteCallout(view, planRef, positionSpec, callouts);
            default:
               return Promises.reject(RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE
                           .GENERAL_INVALID_BODY_INVALID_ENUM, calloutAction,
                     CalloutAction.values()));
         }
      });
   }

   // Builds the top-level position spec of a callout relative to the given viewport item.
   // Without a position on the item, the position is derived from the item type and the
   // callout is appended (or placed at the end when inserting last).
   private RecoveryPlan.TopLevelPositionSpec generateTopLevelPositionSpec(
         RecoveryViewport.Item itemToInsertBefore, boolean insertLast) {
      RecoveryPlan.TopLevelPositionSpec positionSpec = new RecoveryPlan.TopLevelPositionSpec();
      positionSpec.index = 0;
      // With insertLast set, a positioned item yields its own spec object with the index raised by
      // one. An item at index 2 therefore places the callout at index 3, just after it. Because
      // the object is not copied, the item's summary sees the raised index too.
      if (insertLast) {
         if (itemToInsertBefore.summary.getPosition() == null) {
            positionSpec.position = RecoveryPlan.Position.atEnd;
            positionSpec.index = CalloutsProvider.APPEND_INDEX;
         } else {
            positionSpec = ((RecoveryPlan.TopLevelPositionSpec) itemToInsertBefore.summary
                  .position);
            positionSpec.index++;
         }
      } else {
         if (itemToInsertBefore.summary.position == null) {
            positionSpec.position =
                  PlanUtil.getRecoveryStepItemPosition(
                        itemToInsertBefore.summary.getItemType());
            // With no position on the item, the slot comes from its item type, and APPEND_INDEX
            // makes addCallout put the callout after the existing ones.
            positionSpec.index = CalloutsProvider.APPEND_INDEX;
         } else {

            positionSpec = ((RecoveryPlan.TopLevelPositionSpec) itemToInsertBefore.summary
                  .position);
         }
      }
      return positionSpec;
   }

   /**
    * A plan-level callout step becomes a top-level spec, and a VM-level step becomes a VM spec.
    * Null is returned when the step has neither, which the caller reports as an invalid step id.
    */
   private RecoveryPlan.PositionSpec generatePositionSpec(RecoveryStep step,
         Map<String, ManagedObjectReference> protectedVmIdentityToVmRef) {

      if (step.planCalloutPositionSpec != null) {
         RecoveryPlan.TopLevelPositionSpec topLevelPositionSpec = new
               RecoveryPlan.TopLevelPositionSpec();
         topLevelPositionSpec.index = step.planCalloutPositionSpec.getPositionSpecIndex();
         topLevelPositionSpec.position = toVmodl(step.planCalloutPositionSpec
               .getPositionSpecPosition());
         return topLevelPositionSpec;
      } else if (step.vmCalloutPositionSpec != null) {
         RecoveryPlan.VmPositionSpec vmPositionSpec = new RecoveryPlan.VmPositionSpec();
         // Reverse lookup of the map: the first entry whose moref string equals the step's VM id
         // supplies the identity. When nothing matches, drVmIdentity is left null.
         vmPositionSpec.drVmIdentity = protectedVmIdentityToVmRef.entrySet().stream()
               .filter(entry -> VmodlTranslator.morefToString(entry.getValue())
                     .equals(step.vmCalloutPositionSpec.getVmId()))
               .map(Map.Entry::getKey)
               .findFirst()
               .orElse(null);
         vmPositionSpec.prePowerOn = step.vmCalloutPositionSpec.isPrePowerOn();
         vmPositionSpec.index = step.vmCalloutPositionSpec.getIndex();
         return vmPositionSpec;
      } else {
         return null;
      }
   }

   /**
    * Bridges the stub's callback-style call into a promise: the FuturePromise is passed as the
    * completion handler and completes with the callouts found at the position.
    */
   private Promise<Callout[]> retrieveAllCallouts(
         SrmServersView view, ManagedObjectReference planRef,
         RecoveryPlan.PositionSpec positionSpec) {

      return TopologyUtil.getSrmService(view, planRef, false).thenCompose(srmService -> {
         RecoveryPlan plan = (RecoveryPlan) srmService.createStub(planRef);
         FuturePromise<Callout[]> calloutsPromise = new FuturePromise<>();
         plan.retrieveCallouts(positionSpec, calloutsPromise);
         return calloutsPromise;
      });
   }

   private Promise<ManagedObjectReference> addCallout(
         SrmServersView view, ManagedObjectReference planRef,
         RecoveryPlan.TopLevelPositionSpec positionSpec, Callout[] callouts,
         CalloutCreateSpec calloutCreateSpec) {

      // A position with no callouts may come back as null, so an empty array is used to let the
      // insert below work.
      if (callouts == null) {
         callouts = new Callout[0];
      }

      Callout newCallout = specToCallout(calloutCreateSpec);

      // appends the callout for APPEND_INDEX, otherwise inserts it at the given index
      if (positionSpec.index == APPEND_INDEX) {
         callouts = (Callout[]) ArrayUtils.add(callouts, newCallout);
      } else {
         // ArrayUtils.add shifts later elements up. Inserting at index 1 into [a, b] gives [a,
         // new, b].
         callouts = (Callout[]) ArrayUtils.add(callouts, positionSpec.index, newCallout);
      }

      return updateCallouts(view, planRef, callouts, positionSpec).onError(
            err -> LOGGER.error("Failed to add callout: {}", err));
   }

   private Promise<ManagedObjectReference> editCallout(
         SrmServersView view, ManagedObjectReference planRef,
         RecoveryPlan.TopLevelPositionSpec positionSpec, Callout[] callouts,
         CalloutModifySpec calloutModifySpec) {

      if (callouts == null || positionSpec.index < 0 || positionSpec.index >= callouts.length) {
         return Promises.reject(RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_ERROR_MISSING_CALLOUT,
               positionSpec.index));
      }

      Callout editedCallout = specToCallout(calloutModifySpec);

      // The callout at the spec's index is replaced in the fetched array, so the others keep their
      // order when the whole array is written back.
      callouts[positionSpec.index] = editedCallout;

      return updateCallouts(view, planRef, callouts, positionSpec).onError(
            err -> LOGGER.error("Failed to modify callout: {}", err));
   }

   private Promise<ManagedObjectReference> deleteCallout(
         SrmServersView view, ManagedObjectReference planRef,
         RecoveryPlan.TopLevelPositionSpec positionSpec, Callout[] callouts) {

      if (callouts == null || positionSpec.index < 0 || positionSpec.index >= callouts.length) {
         return Promises.reject(RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_ERROR_MISSING_CALLOUT,
               positionSpec.index));
      }

      // ArrayUtils.remove returns a shorter copy: removing index 1 from [a, b, c] gives [a, c].
      callouts = (Callout[]) ArrayUtils.remove(callouts, positionSpec.index);

      return updateCallouts(view, planRef, callouts, positionSpec).onError(
            err -> LOGGER.error("Failed to delete callout: {}", err));
   }

   /**
    * Writes the full array back as the plan's callouts for the spec's position. The index only
    * served to edit the array locally and is not sent.
    */
   private Promise<ManagedObjectReference> updateCallouts(
         SrmServersView view, ManagedObjectReference planRef,
         Callout[] callouts, RecoveryPlan.TopLevelPositionSpec positionSpec) {

      RecoveryPlanSpec planSpec = createRecoveryPlanSpec(callouts, positionSpec.position);

      return TopologyUtil.getSrmService(view, planRef, false).thenCompose(srmService -> {

         // The recovery manager is reached through the service content, so the content must be
         // fetched before reconfigurePlan can be called.
         Promise<RecoveryManager> recoveryManagerPromise =
               srmService.getContent().thenApply(siContent ->
                     (RecoveryManager) srmService.createStub(siContent.getRecoveryManager()));

         return recoveryManagerPromise.thenCompose(recoveryManager -> {
            FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
            recoveryManager.reconfigurePlan(planRef, planSpec, futurePromise);
            // The reference returned here is the started task, not the plan, and it is what
            // callers of triggerCalloutAction receive.
            return futurePromise.thenApply(task -> {
               LOGGER.trace("Started task [{}] for updating plan callouts", task);
               return task;
            });
         });
      });
   }

   /**
    * Also receives CalloutCreateSpec values from addCallout, which must therefore be a subtype of
    * CalloutModifySpec. A PROMPT type builds a Prompt, and every other type builds a Command.
    */
   private Callout specToCallout (CalloutModifySpec calloutModifySpec) {
      Callout result;
      if (calloutModifySpec.getCalloutType() == CalloutType.PROMPT) {
         result = createPrompt(calloutModifySpec.getName(), calloutModifySpec.getContent());
      } else {
         result = createCommand(calloutModifySpec.getName(), calloutModifySpec.getContent(),
               calloutModifySpec.getTimeoutSeconds(), calloutModifySpec.getCalloutType());
      }
      result.uuid = "";
      return result;
   }

   /**
    * Maps a VMODL callout to the REST model: uuid becomes the id and description becomes the name.
    */
   private com.vmware.dr.restapi.srm.v2.models.Callout fromVmodl(Callout callout) {
      com.vmware.dr.restapi.srm.v2.models.Callout newCallout = new com.vmware.dr.restapi.srm
            .v2.models.Callout();

      // The check runs after the model is built but before any field is read, so a null entry
      // fails with a localized IllegalArgumentException.
      if (callout == null) {
         throw new IllegalArgumentException(SrmL10N.localize("recovery.steps.callouts"
               + ".invalid.callout"));
      }
      newCallout.setId(callout.uuid);
      newCallout.setName(callout.description);

      // Only recovery step callouts are handled
      newCallout.setStepType(CalloutStepType.RECOVERY_STEP);

      // Any callout that is not a Command is cast to Prompt. A Command's long timeout must fit in
      // an int, or Math.toIntExact throws ArithmeticException.
      if (callout instanceof Command) {
         Command command = (Command) callout;
         // Commands with runInRecoveredVm set map to RUN_ON_VM. All others map to
         // RUN_ON_SRM_SERVER.
         newCallout.setCalloutType(command.runInRecoveredVm ? CalloutType.RUN_ON_VM : CalloutType
               .RUN_ON_SRM_SERVER);
         newCallout.setContent(command.command);
         newCallout.setTimeoutSeconds(Math.toIntExact(command.timeout));
      } else {
         Prompt prompt = (Prompt) callout;
         newCallout.setCalloutType(CalloutType.PROMPT);
         newCallout.setContent(prompt.promptText);
      }

      return newCallout;
   }


   /**
    * Finds the VMODL position whose string form equals the REST value, so a value matching atEnd's
    * string form returns atEnd. Null is returned when no constant matches.
    */
   private RecoveryPlan.Position toVmodl(Position position) {
      for (RecoveryPlan.Position pos : RecoveryPlan.Position.values()) {
         if (String.valueOf(pos).equals(position.getValue())) {
            return pos;
         }
      }
      return null;
   }

   private Prompt createPrompt(String name, String content) {
      Prompt prompt = new Prompt();
      prompt.description = name;
      prompt.promptText = content;
      return prompt;
   }


   /**
    * runInRecoveredVm is true only for RUN_ON_VM. Any other non-prompt type gives a command that
    * runs on the SRM server.
    */
   private Command createCommand(String name, String content, long timeout, CalloutType calloutType) {
      Command command = new Command();
      command.description = name;
      command.command = content;
      command.timeout = timeout;
      command.runInRecoveredVm = calloutType == CalloutType.RUN_ON_VM;
      return command;
   }


   /**
    * Wraps the array in a single CalloutSpec for one position, so a reconfigure carries only the
    * callouts of the position being changed.
    */
   private RecoveryPlanSpec createRecoveryPlanSpec(Callout [] callouts, RecoveryPlan.Position position) {
      CalloutSpec calloutSpec = new CalloutSpec();
      calloutSpec.callouts = callouts;
      calloutSpec.position = position;
      RecoveryPlanSpec result = new RecoveryPlanSpec();
      result.calloutSpecs = new CalloutSpec[] {calloutSpec};
      return result;
   }

}
