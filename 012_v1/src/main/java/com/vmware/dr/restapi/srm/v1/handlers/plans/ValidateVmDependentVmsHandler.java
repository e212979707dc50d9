/*
 * Checks whether a proposed list of dependent VMs for one VM in a recovery plan is acceptable, and
 * answers with a DependentVmsValidationResult. handle runs one promise chain in a fixed order:
 * vCenter access check, empty-list shortcut, self-dependency check, plan membership check via
 * isPartOfPlan, then cycle detection. The cycle check builds a graph in isDependencyGraphValid
 * from the mappings that getFilteredVmSettingMappings reads from the plan's stored recovery
 * settings, plus the proposed edges. Self-dependency and non-member VMs fail the request as bad
 * requests. Graph failures are turned into an invalid result with an issue type.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.DependentVmsGraph;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.PlanVmInfo;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v1.models.DependentVmSpec;
import com.vmware.dr.restapi.srm.v1.models.DependentVmsValidationResult;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The endpoint name must equal the string returned by
 * ValidateVmDependentVmsHandlerFactory.getName.
 */
@ApiEndpointHandler(name = "planVirtualMachineCheckDependentVms", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(DependentVmSpec.class)
public class ValidateVmDependentVmsHandler extends AbstractVmRecoverySettingsHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(ValidateVmDependentVmsHandler.class);

   /**
    * Both ids are string forms that are later turned into managed object references with
    * VmodlTranslator.stringToMoref, and are read back as _planId and _vmId.
    */
   public ValidateVmDependentVmsHandler(String planId, String vmId) {
      super(planId, vmId);
   }

   @Override
   public Promise<DependentVmsValidationResult> handle(DrData input, SrmHandlerContext context) {

      // The cast relies on the @DrInputType declaration above to guarantee the input type.
      DependentVmSpec validationData = (DependentVmSpec) input;
      // validate all the dependent VMs and newly protected VM are on the same vcServer
      // this action guarantees the access to all VMs and their protecting vcServers

      ManagedObjectReference[] dependentVmRefs = validationData.getDependentVms() == null
            ? new ManagedObjectReference[0]
            : validationData.getDependentVms().stream()
            .map(dependentVm -> VmodlTranslator.stringToMoref(dependentVm))
            .toArray(ManagedObjectReference[]::new);

      // The dependent VM references are checked against the server guid of the target VM, so every
      // later step can assume they share one reachable vCenter.
      return ValidationUtils
            .verifyAccessibleVcServerAndObjects(VmodlTranslator.stringToMoref(_vmId).getServerGuid(),
                  false, context.pairSetup(), context.view(),
                  true, dependentVmRefs)
            .thenCompose(aVoid -> {
               // The remaining checks run only after the access check succeeds, because each one
               // is composed onto its promise.
               LOGGER.trace("Checking the dependencies of VM {}", _vmId);

               // An empty or null list can never form a cycle or reference a foreign VM, so it is
               // reported as valid and no plan data is fetched.
               if (CollectionUtils.isEmpty(validationData.getDependentVms())) {
                  DependentVmsValidationResult validationResult = new DependentVmsValidationResult();
                  validationResult.setValid(true);
                  return Promises.resolve(validationResult);
               }

               // VM cannot depend on itself
               validationData.getDependentVms().stream()
                     .filter(vm -> Objects.equals(_vmId, vm))
                     .findFirst()
                     .ifPresent(vmId -> {
                        // Throwing inside the callback ends the chain before any plan lookup; for
                        // example, a VM listing its own id is rejected and that id is quoted in
                        // the error.
                        throw RestExceptionsFactory.getBadRequestException(
                              RestExceptionsFactory.ERROR_CODE.VM_RECOVERY_SETTINGS_VM_CANNOT_BE_SELF_DEPENDENT,
                              new Object[]{vmId});
                     });

               final ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
               final ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
               // The cast is needed because PlanUtil and VmpgVmsUtil take the SRM servers view
               // rather than the generic view.
               final SrmServersView view = (SrmServersView) context.view();

               // validate that protected VM and all dependent VMs are part of the plan
               return isPartOfPlan(planRef, view, validationData.getDependentVms())
                     .thenCompose(bVoid -> getRecoveryPlanVmInfo(planRef, vmRef, context)
                           .thenCompose(unused -> getProtectedVmRefAndIdentities(planRef, view))
                           .thenCompose(vmIdentities -> {
                              // Create protected VM's unique identity using vmidentity property
                              final String targetVmIdentity = getVmIdentity(
                                    vmIdentities, vmRef);

                              // Create unique identities out of the VMODL refs of given VM's dependent VMs.
                              final String[] newDependentVms = validationData.getDependentVms()
                                    .stream()
                                    .map(VmodlTranslator::stringToMoref)
                                    .map(dependentVmRef -> getVmIdentity(vmIdentities,
                                          dependentVmRef))
                                    .toArray(String[]::new);

                              // Get recovery settings of the other VMs in the plan
                              // that have dependent VMs
                              final Promise<List<RecoverySettingsRepository.VmSettingsMapping>> filteredMappingsPromise =
                                    getFilteredVmSettingMappings(view, planRef, targetVmIdentity);

                              // Failures of the settings lookup and exceptions thrown while
                              // building or checking the graph both end up as failures of this
                              // promise.
                              final Promise<Boolean> isDependencyGraphValid = filteredMappingsPromise
                                    .thenApply(vmSettingMappings -> isDependencyGraphValid(vmSettingMappings,
                                          targetVmIdentity,
                                          newDependentVms));

                              // materialize turns success or failure into a result object, so
                              // graph problems become an invalid result rather than a failed
                              // request.
                              return isDependencyGraphValid.materialize()
                                    .thenCompose(isGraphValidResult -> {
                                       final DependentVmsValidationResult validationResult =
                                             new DependentVmsValidationResult();

                                       // On success the boolean from the graph check becomes the
                                       // validity flag, and a false value gets the UNKNOWN issue
                                       // type because no exception says why.
                                       if (isGraphValidResult.isSuccessful()) {
                                          validationResult
                                                .setValid(isGraphValidResult.getResult());

                                          if (!isGraphValidResult.getResult()) {
                                             validationResult.setIssueType(
                                                   DependentVmsValidationResult.DependentVmsIssueType.UNKNOWN);
                                          }

                                          return Promises.resolve(validationResult);
                                       } else {
                                          final Exception graphValidationError = isGraphValidResult
                                                .getError();
                                          // The issue type is chosen from the original
                                          // graphValidationError, not from the value
                                          // checkNoPermission yields, which is only logged.
                                          return ExceptionUtil.checkNoPermission(
                                                graphValidationError,
                                                context.view()
                                          ).thenApply(error -> {
                                             validationResult.setValid(false);

                                             // A detected cycle maps to CYCLE_DETECTED, a
                                             // NoPermission fault maps to NO_PERMISSION, and any
                                             // other error maps to UNKNOWN.
                                             if (graphValidationError instanceof DependentVmsGraph.CycleDetectedException) {
                                                validationResult.setIssueType(
                                                      DependentVmsValidationResult.DependentVmsIssueType.CYCLE_DETECTED);
                                             } else if (graphValidationError instanceof NoPermission) {
                                                validationResult.setIssueType(
                                                      DependentVmsValidationResult.DependentVmsIssueType.NO_PERMISSION);
                                             } else {
                                                validationResult.setIssueType(
                                                      DependentVmsValidationResult.DependentVmsIssueType.UNKNOWN);
                                             }
                                             LOGGER.warn("Dependency error found.", error);

                                             return validationResult;
                                          });
                                       }
                                    });
                           }));
            });
   }

   /**
    * Retrieve plan recovery settings and apply filter for VM identity and dependent VM list size.
    */
   private Promise<List<RecoverySettingsRepository.VmSettingsMapping>> getFilteredVmSettingMappings(
         SrmServersView view, ManagedObjectReference planRef, String protectedVmId) {
      // The repository is looked up on the server that owns the plan, taken from the plan
      // reference's server guid.
      final Promise<RecoverySettingsRepository> repositoryPromise = PlanUtil
            .getRecoverySettingsRepository(view, planRef.getServerGuid());

      return repositoryPromise
            .thenCompose(settingsRepository -> {
               // Get recovery settings of the plan
               final FuturePromise<RecoverySettingsRepository.VmSettingsMapping[]> mappingsPromise =
                     new FuturePromise<>();
               // The FuturePromise is passed as the callback, so it completes when the server
               // returns the plan's settings.
               settingsRepository.retrievePlanRecoverySettings(planRef, null,
                     mappingsPromise);

               // Mappings with no dependents would add no edges, so they are dropped. The target
               // VM's stored mapping is dropped too, so the proposed list replaces its old edges.
               // Example: stored A to B and T to C with a proposed list of B gives edges A to B
               // and T to B only.
               return mappingsPromise
                     .thenApply(allVmSettingMappings ->
                           Arrays.stream(allVmSettingMappings)
                           // Do not process VMs that do not have dependencies
                           .filter(mapping -> ArrayUtils.isNotEmpty(mapping.settings.dependentVmIds))
                           // Protected VM is added to the graph only at the end.
                           .filter(mapping -> !protectedVmId.equals(mapping.key))
                           .collect(Collectors.toList()));
            });
   }

   /**
    * Build a graph of VM's dependent VMs using the recovery settings of rest of the plan.
    * And check if the graph has a cycle.
    */
   private boolean isDependencyGraphValid(
         final List<RecoverySettingsRepository.VmSettingsMapping> vmSettingMappings,
         final String protectedVmId, final String[] dependentVmIds) {
      // With no other VM holding dependencies, the proposed edges from the target end at VMs
      // without outgoing edges, and a self-loop was already rejected, so no cycle is possible.
      if (vmSettingMappings.isEmpty()) {
         return true;
      }
      final DependentVmsGraph<String> dependencyGraph = new DependentVmsGraph<>();
      // Each stored VM gets an edge to each of its recorded dependents, keyed by the identity
      // strings held in the settings.
      vmSettingMappings.forEach(mapping ->
            dependencyGraph.addMultipleEdges(mapping.key, mapping.settings.dependentVmIds));

      // Add protected VM as the last vertex to the graph.
      dependencyGraph.addVertex(protectedVmId);
      // The proposed edges use the identity strings derived from vmidentity, the same kind of key
      // as the stored mapping keys, so matching vertices merge.
      dependencyGraph.addMultipleEdges(protectedVmId, dependentVmIds);

      // And check if the graph has a cycle.
      return dependencyGraph.isValid();
   }

   /**
    * Validate that given dependent VMs are part of the plan
    */
   private Promise<Void> isPartOfPlan(ManagedObjectReference planRef, SrmServersView view,
         List<String> dependentVms) {

      // The plan's VM properties arrive keyed by VM identity and are re-keyed by VM reference,
      // because the request carries references; Collectors.toMap throws if two entries share one
      // reference.
      return VmpgVmsUtil.getProtectedVmsProperties(planRef, view)
            .thenCompose(planVmInfoByVmIdentity -> {
               Map<ManagedObjectReference, PlanVmInfo> planVmInfoByVmRef = planVmInfoByVmIdentity
                     .values().stream()
                     .collect(Collectors.toMap(PlanVmInfo::getVmRef, Function.identity()));

               // Collecting into a set means a VM listed twice is checked and reported only once.
               Set<ManagedObjectReference> dependentVmRefs = dependentVms.stream()
                     .map(VmodlTranslator::stringToMoref)
                     .collect(Collectors.toSet());

               // Return VMs not part of plan.
               List<String> dependentVmsNotPartOfPlan = dependentVmRefs.stream()
                     .filter(dVmRef -> !planVmInfoByVmRef.containsKey(dVmRef))
                     .map(VmodlTranslator::morefToString)
                     .collect(Collectors.toList());

               // All missing VMs are reported together as one comma-joined string, for example
               // "vm-1,vm-2", along with the plan id.
               if (!dependentVmsNotPartOfPlan.isEmpty()) {
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.VM_RECOVERY_SETTINGS_NOT_ALL_DEPENDENT_VM_PART_OF_PLAN,
                        new Object[]{String.join(",", dependentVmsNotPartOfPlan), _planId});
               }
               // Resolving with null signals success, since the caller only chains on completion.
               return Promises.resolve(null);
            });
   }
}
