/*
 * Turns the rows of a recovery plan's viewport into REST RecoveryStep models, either as the whole
 * visible list or as one step looked up by id. Both public methods get viewport items from the
 * inherited retrieveAllVisibleItems. buildRecoverySteps then fetches the plan's VM properties once
 * and builds two lookup maps that every item conversion shares. Each item is copied field by
 * field, with small helpers translating VM references, callout positions, times, warnings and
 * errors. Looking up one step needs a second retrieval that opens every parent row, so nested
 * steps can be found.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers;

import static com.vmware.dr.restapi.srm.v2.handlers.plans.util.VmpgVmsUtil.getAllPropertiesForVms;
import static com.vmware.dr.restapi.srm.v2.handlers.plans.util.VmpgVmsUtil.getProtectedVmIdentityToVmRef;
import static com.vmware.dr.restapi.srm.v2.handlers.plans.util.VmpgVmsUtil.getProtectedVmRefToVmRef;
import static com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator.morefToString;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v2.models.PlanCalloutPosition;
import com.vmware.dr.restapi.srm.v2.models.Position;
import com.vmware.dr.restapi.srm.v2.models.RecoveryStep;
import com.vmware.dr.restapi.srm.v2.models.RecoveryStepRuntimeStatus;
import com.vmware.dr.restapi.srm.v2.models.RecoveryViewMode;
import com.vmware.dr.restapi.srm.v2.models.VmCalloutPosition;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.fault.MultipleFault;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan.TopLevelPositionSpec;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan.VmPositionSpec;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * Every request goes through the inherited viewport logic, which creates a new viewport on the SRM
 * server before any rows are read.
 */
public class RecoveryStepsProvider extends RecoveryViewportProvider {

   /**
    * Resolves to one RecoveryStep per visible viewport row, in the order the viewport returns
    * them. expandedStepIds must not be null, and an empty set opens nothing; expansion here is not
    * recursive.
    */
   public Promise<List<RecoveryStep>> getAllRecoverySteps(final SrmServersView serversView,
                                                          final ManagedObjectReference planMoRef,
                                                          final RecoveryViewMode recoveryViewMode,
                                                          final Set<Integer> expandedStepIds) {
      Validate.notNull(serversView);
      Validate.notNull(planMoRef);
      Validate.notNull(recoveryViewMode);

      // will retrieve all recovery steps. If passed step-ids  are valid, will expand them
      return retrieveAllVisibleItems(serversView, planMoRef, expandedStepIds, recoveryViewMode, false)
         .thenCompose(visibleItems -> buildRecoverySteps(visibleItems.items, planMoRef, serversView));
   }

   /**
    * Finds a single step among all rows, nested ones included, and fails with the
    * resource-not-found exception when no row has the requested id.
    */
   public Promise<RecoveryStep> getRecoveryStepDetails(final SrmServersView serversView,
                                                       final ManagedObjectReference planMoRef,
                                                       final RecoveryViewMode recoveryViewMode,
                                                       final String recoveryStepId) {
      Validate.notNull(serversView);
      Validate.notNull(planMoRef);
      Validate.notNull(recoveryViewMode);
      Validate.notNull(recoveryStepId);

      // will retrieve all recovery steps. If there are any steps with children, will expand them
      return retrieveAllVisibleItems(serversView, planMoRef, Collections.emptySet(), recoveryViewMode, false)
         .thenCompose(visibleItems -> {
            // Collects the ids of first-pass rows whose childCount is above zero; the helper
            // returns an empty set rather than null when there are no rows.
            Set<Integer> allItemsWithChildrenIds = getAllItemsWithChildrenIds(visibleItems);
            if (allItemsWithChildrenIds != null) {
               // expand all parent items, including the nested ones
               return retrieveAllVisibleItems(serversView, planMoRef, allItemsWithChildrenIds, recoveryViewMode, true)
                  .thenCompose(expandedVisibleItems -> buildRecoverySteps(expandedVisibleItems.items, planMoRef, serversView))
                  .thenApply(recoverySteps -> getRecoveryStep(recoveryStepId, recoverySteps));
            }
            return buildRecoverySteps(visibleItems.items, planMoRef, serversView)
               .thenApply(recoverySteps -> getRecoveryStep(recoveryStepId, recoverySteps));
         });
   }

   /**
    * VM properties are fetched once per call and both maps are derived before conversion, so each
    * item costs only map lookups; the result keeps the item order.
    */
   private Promise<List<RecoveryStep>> buildRecoverySteps(final Item[] items,
                                                          final ManagedObjectReference planMoRef,
                                                          final SrmServersView serversView) {

      return getAllPropertiesForVms(planMoRef, serversView)
         .thenApply(allVmsProps -> {
            Map<String, ManagedObjectReference> protectedVmIdentityToVmRef = getProtectedVmIdentityToVmRef(allVmsProps);
            Map<ManagedObjectReference, ManagedObjectReference> protectedVmRefToVmRef = getProtectedVmRefToVmRef(allVmsProps);

            return MixedUtil.toList(items).stream()
               .map(item -> buildRecoveryStep(item, protectedVmIdentityToVmRef, protectedVmRefToVmRef))
               .collect(Collectors.toList());
         });
   }

   /**
    * item.summary, item.runtimeInfo and runtimeInfo.status are dereferenced without checks, so
    * they must all be present on every item.
    */
   private RecoveryStep buildRecoveryStep(final Item item,
                                          final Map<String, ManagedObjectReference> protectedVmIdentityToVmRef,
                                          final Map<ManagedObjectReference, ManagedObjectReference> protectedVmRefToVmRef) {
      return new RecoveryStep()
         .id(item.id)
         .title(MixedUtil.unescapeVimEntityNameSpecialChars(item.summary.title))
         .stepNumber(item.summary.stepNumber)
         .childCount(item.summary.childCount)
         .depth(item.summary.depth)
         .expanded(item.summary.expanded)
         .finishTime(getTime(item.runtimeInfo.finishTime))
         .startTime(getTime(item.runtimeInfo.startTime))
         .progress(item.runtimeInfo.progress != null ? item.runtimeInfo.progress : 0)
         .status(RecoveryStepRuntimeStatus.fromValue(item.runtimeInfo.status.name()))
         .referredObject(getReferredObject(item, protectedVmRefToVmRef))
         .warnings(getWarnings(item.runtimeInfo.warnings))
         .errors(getRecoveryStepErrors(item))
         .planCalloutPositionSpec(getCalloutPositionSpec(item))
         .vmCalloutPositionSpec(getVmPositionSpec(item, protectedVmIdentityToVmRef));
   }

   /**
    * Only a TopLevelPositionSpec position yields a plan callout; any other position, or none at
    * all, gives null.
    */
   private PlanCalloutPosition getCalloutPositionSpec(final Item item) {
      if (item.summary.position instanceof TopLevelPositionSpec) {
         TopLevelPositionSpec topLevelPositionSpec = (TopLevelPositionSpec) item.summary.position;
         PlanCalloutPosition calloutSpec = new PlanCalloutPosition();
         calloutSpec.setPositionSpecIndex(topLevelPositionSpec.index);
         // The binding's position value is matched to Position through its toString text.
         calloutSpec.setPositionSpecPosition(Position.fromValue(topLevelPositionSpec.position.toString()));
         return calloutSpec;
      }
      return null;
   }

   /**
    * The VM position spec names the VM by its DR identity, which is turned into a VM reference
    * through protectedVmIdentityToVmRef and then rendered as a string id.
    */
   private VmCalloutPosition getVmPositionSpec(final Item item,
                                               final Map<String, ManagedObjectReference> protectedVmIdentityToVmRef) {
      if (item.summary.position instanceof VmPositionSpec) {
         VmPositionSpec vmPositionSpec = (VmPositionSpec) item.summary.position;
         VmCalloutPosition vmPosition = new VmCalloutPosition();
         vmPosition.setVmId(morefToString(protectedVmIdentityToVmRef.get(vmPositionSpec.getDrVmIdentity())));
         vmPosition.setPrePowerOn(vmPositionSpec.isPrePowerOn());
         vmPosition.setIndex(vmPositionSpec.getIndex());
         return vmPosition;
      }
      return null;
   }

   /**
    * Converts to epoch milliseconds, e.g. a Calendar one second after the epoch gives 1000L; an
    * unset time stays null.
    */
   private Long getTime(final Calendar itemCalendarTime) {
      return itemCalendarTime != null ? itemCalendarTime.getTime().getTime() : null;
   }

   /**
    * The summary's reference is used as a key into protectedVmRefToVmRef, and the mapped value is
    * what gets rendered; a null reference gives null before any lookup.
    */
   private String getReferredObject(final Item item,
                                    final Map<ManagedObjectReference, ManagedObjectReference> protectedVmRefToVmRef) {
      return item.summary.referredObject == null
         ? null
         : morefToString(protectedVmRefToVmRef.get(item.summary.referredObject));
   }

   /**
    * Null or empty warnings give null rather than an empty list; otherwise each warning
    * contributes its message, in order.
    */
   private List<String> getWarnings(final Exception[] warnings) {
      if (ArrayUtils.isEmpty(warnings)) {
         return null;
      }
      return Arrays.stream(warnings)
         .map(Throwable::getMessage)
         .collect(Collectors.toList());
   }

   /**
    * A step without an error gives null, and an ordinary fault gives a one-element list.
    */
   private List<String> getRecoveryStepErrors(final Item item) {
      if (item.runtimeInfo.error == null) {
         return null;
      }
      Exception stepError = item.runtimeInfo.error;
      if (stepError instanceof MultipleFault) {
         MultipleFault mFault = (MultipleFault) stepError;
         Exception[] faults = mFault.getFaults();
         // Example: a MultipleFault holding three faults on a step with childCount 2 gives three
         // messages, while the same fault on a leaf step, or a MultipleFault holding one fault,
         // falls through to its own single message.
         if (faults.length > 1 && item.summary.childCount > 0) {
            // a step with children reports every nested fault separately
            return Arrays.stream(faults)
               .map(Throwable::getMessage)
               .collect(Collectors.toList());
         }
      }
      return Collections.singletonList(stepError.getMessage());
   }

   /**
    * Linear scan over the built steps; if ids repeat, the first match wins.
    */
   private RecoveryStep getRecoveryStep(final String stepId,
                                        final List<RecoveryStep> recoverySteps) {
      // The id is parsed once before the scan; non-numeric text throws NumberFormatException.
      final int id = Integer.parseInt(stepId);
      return recoverySteps.stream()
         .filter(recoveryStep -> id == recoveryStep.getId())
         .findFirst()
         .orElseThrow(RestExceptionsFactory::getResourceNotFoundException);
   }

}
